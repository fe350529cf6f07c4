/*
 * Adapts the activity's notifyItemRemoved to the two-argument function interface for taps in the
 * unselected grid, casting the first argument to Integer and passing the second through unchanged.
 */
package com.prisalin.agentapp2.function.main.activity.more;

import com.prisalin.agentapp2.TwoArgFunction;

public final class RemoveItemCallback implements TwoArgFunction {
    public final SSMAddApplicationActivity1 activity;

    public RemoveItemCallback(SSMAddApplicationActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object from, Object extra) {
        return activity.notifyItemRemoved((Integer) from, extra);
    }
}

/*
 * Adapts the activity's notifyItemAdded to the two-argument function interface for taps in the
 * selected grid, casting the first argument to Integer and passing the second through unchanged.
 */
package com.prisalin.agentapp2.function.main.activity.more;

import com.prisalin.agentapp2.TwoArgFunction;

public final class SelectItemCallback implements TwoArgFunction {
    public final SSMAddApplicationActivity1 activity;

    public SelectItemCallback(SSMAddApplicationActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object from, Object extra) {
        return activity.notifyItemAdded((Integer) from, extra);
    }
}

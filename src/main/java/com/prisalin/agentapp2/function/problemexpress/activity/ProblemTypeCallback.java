/*
 * Adapts a two-argument function to SSMProblemExpressActivity1.onProblemTypeSelected, casting the
 * first argument to Integer and the second to DataBean2 and returning null; arguments of other
 * types throw ClassCastException.
 */
package com.prisalin.agentapp2.function.problemexpress.activity;

import com.prisalin.agentapp2.TwoArgFunction;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeRes;

public final class ProblemTypeCallback implements TwoArgFunction {
    public final SSMProblemExpressActivity1 activity;

    public ProblemTypeCallback(SSMProblemExpressActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        activity.onProblemTypeSelected((Integer) obj, (GetProblemTypeRes.Response.DataBean.DataBean2) obj2);
        return null;
    }
}

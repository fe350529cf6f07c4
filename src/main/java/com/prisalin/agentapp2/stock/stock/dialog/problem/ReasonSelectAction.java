/*
 * Adapts the reason adapter's two-argument click callback to the dialog. It casts the arguments to
 * a position and a ProblemTypeBean and calls selectReasonFromDialog.
 */
package com.prisalin.agentapp2.stock.stock.dialog.problem;

import com.prisalin.agentapp2.TwoArgFunction;
import com.prisalin.agentapp2.stock.bean.ProblemTypeBean;

public final class ReasonSelectAction implements TwoArgFunction {
    public final ProblemRegisterDialog owner;

    public ReasonSelectAction(ProblemRegisterDialog owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object pos, Object item) {
        owner.selectReasonFromDialog((Integer) pos, (ProblemTypeBean) item);
        return null;
    }
}

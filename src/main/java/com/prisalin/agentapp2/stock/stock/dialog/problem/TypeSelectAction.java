/*
 * Adapts the type adapter's two-argument click callback to the dialog. It casts the arguments to a
 * position and a ProblemTypeBean and calls selectTypeFromDialog.
 */
package com.prisalin.agentapp2.stock.stock.dialog.problem;

import com.prisalin.agentapp2.TwoArgFunction;
import com.prisalin.agentapp2.stock.bean.ProblemTypeBean;

public final class TypeSelectAction implements TwoArgFunction {
    public final ProblemRegisterDialog owner;

    public TypeSelectAction(ProblemRegisterDialog owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object pos, Object item) {
        owner.selectTypeFromDialog((Integer) pos, (ProblemTypeBean) item);
        return null;
    }
}

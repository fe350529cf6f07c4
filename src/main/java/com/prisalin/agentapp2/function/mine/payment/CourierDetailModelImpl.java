/*
 * Declares the model contract for a courier operation whose result comes back through a
 * CourierDetailModelInterface callback.
 */
package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.modulemarketbase.mvp.IModel;

public interface CourierDetailModelImpl extends IModel {
    void operationSalesman (String agentId, String courierId, String status, CourierDetailModel.CourierDetailModelInterface callback);
}

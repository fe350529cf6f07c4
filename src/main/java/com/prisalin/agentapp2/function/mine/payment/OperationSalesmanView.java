/*
 * Contract through which OperationSalesmanPresenter reports the outcome of an operation.
 */
package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.modulemarketbase.mvp.MvpView;

public interface OperationSalesmanView extends MvpView {
    void onOperationResult(String data, int code, String message, String serialNumber);
}

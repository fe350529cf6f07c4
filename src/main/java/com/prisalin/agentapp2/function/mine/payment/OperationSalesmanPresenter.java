/*
 * Passes a courier operation from the view to OperationSalesmanModel and relays the result to
 * OperationSalesmanView.onOperationResult, dropping it if the view has gone.
 */
package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.modulemarketbase.mvp.BasePresenter;

public class OperationSalesmanPresenter
        extends BasePresenter<OperationSalesmanModel, OperationSalesmanView> {

    private void notifyView(String data, int code, String message, String serialNumber) {
        if (getView() != null) {
            getView().onOperationResult(data, code, message, serialNumber);
        }
    }

    public void submitOperation(String courierId, String operation, String value) {
        if (model == null || getView() == null) {
            return;
        }

        // The submitted value becomes the view's data argument, and the response's data becomes
        // serialNumber.
        model.operateSalesman(courierId, operation, value,
                (code, message, data) -> notifyView(value, code, message, data));
    }

    @Override
    protected void releaseResources() {
    }
}

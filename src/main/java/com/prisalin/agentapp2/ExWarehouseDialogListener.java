/*
 * Reacts to the dialog raised by ExWarehouseCheckCallback. Both buttons clear the shared shown
 * flag, and confirm resubmits the failed items through the same presenter and listener with
 * isChangeTime set to true.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.stock.stock.widget.UnsupportedConfirmDialog;

import java.util.List;

class ExWarehouseDialogListener implements UnsupportedConfirmDialog.ConfirmListener{

    final ExWarehouseCheckCallback callback;

    final List items;

    ExWarehouseDialogListener(ExWarehouseCheckCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onConfirm() {
        UnsupportedConfirmDialog.shown = false;
        callback.presenter.checkExWarehouseStock(items, callback.listener,true);
    }

    @Override
    public void onCancel() {
        UnsupportedConfirmDialog.shown = false;
    }
}

package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.stock.widget.UnsupportedConfirmDialog;

import java.util.List;

/**
 * Answers the dialog listing the parcels the server would not sign out: confirm sends them again
 * past the time check, cancel ends the run.
 */
class ExWarehouseDialogListener implements UnsupportedConfirmDialog.ConfirmListener {

    private final ExWarehouseCheckCallback callback;

    private final List<SignScanReq.Request.ItemsBean> ships;

    ExWarehouseDialogListener(ExWarehouseCheckCallback callback, List<SignScanReq.Request.ItemsBean> ships) {
        this.callback = callback;
        this.ships = ships;
    }

    @Override
    public void onConfirm() {
        UnsupportedConfirmDialog.shown = false;
        callback.presenter.checkExWarehouseStock(ships, callback.listener, true);
    }

    @Override
    public void onCancel() {
        UnsupportedConfirmDialog.shown = false;
        callback.listener.onFinish();
    }
}

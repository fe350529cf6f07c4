/*
 * Handles the buttons of the failed-ships dialog opened by SignScanCallback. Both buttons clear
 * UnsupportedConfirmDialog.shown. Confirm resends the failed ships with the first call's Context,
 * notify flag and Handler, and cancel hides the loading state on OutWarehouseActivity3.
 */
package com.prisalin.agentapp2.stock.stock;

import com.prisalin.agentapp2.stock.out.OutWarehouseActivity3;
import com.prisalin.agentapp2.stock.stock.widget.UnsupportedConfirmDialog;

import java.util.List;

class SignScanDialogListener implements
        UnsupportedConfirmDialog.ConfirmListener {

    final SignScanCallback outer;
    final UnsupportedConfirmDialog dialog;
    final List ships;

    SignScanDialogListener(SignScanCallback outer, UnsupportedConfirmDialog dialog, List ships){
        this.outer = outer;
        this.dialog = dialog;
        this.ships = ships;
    }

    @Override
    public void onConfirm() {
        UnsupportedConfirmDialog.shown = false;
        // isSelectAll is false here, so the retry's callback has partial off and its reply goes
        // straight to what 1. In the retry request, sendSignScan sets selectAll to true.
        StockRequests.signScanShips(outer.dialogContext, ships, false,outer.notify,outer.handler);
    }

    @Override
    public void onCancel() {
        UnsupportedConfirmDialog.shown = false;
        // The loading state is dismissed only when the dialog's context is an
        // OutWarehouseActivity3; any other host keeps whatever it shows.
        if (dialog.getContext() instanceof OutWarehouseActivity3) {
            ((OutWarehouseActivity3) dialog.getContext()).dismissLoading();
        }
    }
}

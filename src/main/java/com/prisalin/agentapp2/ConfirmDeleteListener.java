/*
 * Handles the confirm button of the delete dialog. It records the row in the adapter's
 * selectedPosition, sends the delete request for that row's address id, then dismisses the dialog.
 */
package com.prisalin.agentapp2;

import android.view.View;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

@Instrumented
class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteClickListener deleteListener;
    final MaterialDialog dialog;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener, MaterialDialog materialDialog) {
        this.deleteListener = deleteClickListener;
        this.dialog = materialDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, AddressAdapter2.class);
        // This is set before the request so the adapter's deleteCallback removes this row when the
        // response arrives.
        this.deleteListener.adapter.selectedPosition = this.deleteListener.position;
        AddressAdapter2 addressAdapter2 = this.deleteListener.adapter;
        // The id is read when the button is clicked, from whatever item is at the position
        // captured when the row was bound.
        addressAdapter2.deleteAddress(addressAdapter2.items.get(this.deleteListener.position).getId());
        // The dialog closes at once, without waiting for the server's answer.
        this.dialog.dismiss();
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

/*
 * Handles the cancel button of the delete confirmation dialog built by DeleteClickListener. It
 * only dismisses the dialog, so the address list and the adapter's selectedPosition stay as they
 * were.
 */
package com.prisalin.agentapp2;

import android.view.View;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

@Instrumented
class CancelDeleteListener implements View.OnClickListener {
    final DeleteClickListener deleteListener;
    final MaterialDialog dialog;

    CancelDeleteListener(DeleteClickListener deleteClickListener, MaterialDialog materialDialog) {
        this.deleteListener = deleteClickListener;
        this.dialog = materialDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The click is recorded under AddressAdapter2.class, like the adapter's own click
        // handlers.
        MethodInfo.onClickEventEnter(view, AddressAdapter2.class);
        this.dialog.dismiss();
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

/*
 * Handles a row's delete button in AddressAdapter2 by showing a confirmation dialog built from the
 * adapter's context. The confirm and cancel buttons get ConfirmDeleteListener and
 * CancelDeleteListener, each given this listener and the dialog. That lets confirm reach the
 * adapter and the row position.
 */
package com.prisalin.agentapp2;

import android.view.View;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

@Instrumented
class DeleteClickListener implements View.OnClickListener {
    final AddressAdapter2 adapter;
    /**
     * The row position fixed when the adapter bound this row.
     */
    final int position;

    DeleteClickListener(AddressAdapter2 addressAdapter2, int n) {
        this.adapter = addressAdapter2;
        this.position = n;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, AddressAdapter2.class);
        MaterialDialog materialDialog = new MaterialDialog(this.adapter.context);
        materialDialog.setTitle("是否删除此地址?");
        // Touching outside does not close the dialog, so it ends only through one of its two
        // buttons.
        materialDialog.setCanceledOnTouchOutside(false);
        materialDialog.setMessage("");
        materialDialog.setPositiveButton("确定", new ConfirmDeleteListener(this, materialDialog));
        materialDialog.setNegativeButton("取消", new CancelDeleteListener(this, materialDialog));
        materialDialog.show();
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

/*
 * Shows a full-width, centered dialog with a waybill number and three buttons: jump, to-warehouse
 * and cancel. Each button dismisses the dialog, then calls the matching DeliverListener method.
 * Create it with newInstance, because onViewCreated reads shipId from the arguments. Call
 * setListener before the dialog is shown, because the click handlers call the listener without a
 * null check.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

public class DeliverAndSendDialog extends BaseDialogFragment {

    private DeliverListener listener;

    /**
     * Puts the width-match and gravity entries in the arguments next to shipId.
     */
    public static DeliverAndSendDialog newInstance(String shipId) {
        DeliverAndSendDialog fragment = new DeliverAndSendDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        bundle.putString("shipId", shipId);
        bundle.putInt("BUNDLE_KEY_GRAVITY", Gravity.CENTER);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_deliver_and_send, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is non-null only when the dialog was built by newInstance.
        String shipId = getArguments().getString("shipId");
        // findViewById here is the BaseDialogFragment helper, not the View method.
        TextView shipIdTv = (TextView) findViewById(R.id.ship_id);
        shipIdTv.setText(String.format("运单号：%s", shipId));
        findViewById(R.id.btn_jump).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeliverAndSendDialog.class);
                // The dialog is dismissed before the callback, as in the two handlers below.
                dismiss();
                listener.onJump();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.btn_to_ware).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeliverAndSendDialog.class);
                dismiss();
                listener.onToWare();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DeliverAndSendDialog.class);
                dismiss();
                listener.cancel();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setListener(DeliverListener listener) {
        this.listener = listener;

    }

    /**
     * Each method is called from exactly one button after the dialog is dismissed.
     */
    public interface DeliverListener {
        public void onJump();

        public void onToWare();

        void cancel();
    }
}

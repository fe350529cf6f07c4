/*
 * Shows a dialog with three buttons for a pick-code choice. tv_ok, tv_ok2 and tv_cancel each
 * dismiss the dialog, then call close, onOkTwo or cancel respectively. setListener must be called
 * before the user can press a button, because onClick calls the listener without a null check.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

/**
*@description：取件码操作
*/
@Instrumented
public class PickCodeConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    TextView okButton;
    TextView okTwoButton;
    TextView cancelButton;
    private PickCodeConfirmListener listener;

    /**
     * 接口回调
     */
    public interface PickCodeConfirmListener {
        void close();
        void cancel();
        void onOkTwo();
    }

    public void setListener(PickCodeConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public PickCodeConfirmDialog() {
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, PickCodeConfirmDialog.class);
        int i = view.getId();
        if (i == R.id.tv_cancel) {
            dismiss();
            listener.cancel();
        } else if (i == R.id.tv_ok) {
            dismiss();
            // The tv_ok button maps to close, not to a confirm-style callback.
            listener.close();
        }else if (i == R.id.tv_ok2) {
            dismiss();
            listener.onOkTwo();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smm_dialog_fragment_multiple_pick_code2, container, false);
    }

    /**
     * This override only calls super.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        okButton = ((TextView) findViewById(R.id.tv_ok));
        okTwoButton = ((TextView) findViewById(R.id.tv_ok2));
        cancelButton = ((TextView) findViewById(R.id.tv_cancel));
        okButton.setOnClickListener(this);
        okTwoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }
}

/*
 * A dialog fragment that inflates the send-message layout and forwards its cancel and confirm taps
 * to an optional OnEventListener. The views are looked up in onViewCreated before listeners are
 * attached, so findViewById must run before setListener. Cancel dismisses the dialog itself and
 * then notifies the listener; confirm only notifies, leaving dismissal to the listener. The
 * listener lives only in a field, and the null checks turn taps into no-ops when none is set.
 */
package com.prisalin.agentapp2.stock.stock.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

/**
 * 发送短信展示
 */
public class StockSendMessageDialog extends BaseDialogFragment {
    private TabItemView tab_sms;
    private TabItemView tab_voice;
    private TextView tv_cancel;
    private TextView tv_ok;
    private OnEventListener listener;


    private void findViewById() {
        tab_sms = (TabItemView) findViewById(R.id.tab_sms);
        tab_voice = (TabItemView) findViewById(R.id.tab_voice);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
    }

    /**
     * A null bundle is replaced with an empty one, so instances built here always have arguments.
     */
    public static StockSendMessageDialog newInstance(Bundle bundle) {
        StockSendMessageDialog fragment = new StockSendMessageDialog();
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setListener() {
        tv_cancel.setOnClickListener(view -> {
            // The dialog is dismissed before onCancel runs; dismissAllowingStateLoss avoids an
            // exception if this happens after state has been saved.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        // Confirm does not dismiss the dialog; the listener must close it.
        tv_ok.setOnClickListener(view -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smm_stock_dialog_send_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setListener();
    }


    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public StockSendMessageDialog setOnEventListener(OnEventListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnEventListener {

        void onCancel();

        void onConfirm();
    }
}

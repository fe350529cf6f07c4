/*
 * Step 0 waiting page of the transfer flow, with back as its only control. Back reports
 * onEvent(false, null) to the step listener to cancel the flow. It sends no requests, so it keeps
 * no detachment flag, and step-switch events change nothing.
 */
package com.prisalin.agentapp2.stock.transfer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;

/**
 * 转网第0步-等待View.
 */
public class TransferZeroWaitView extends RelativeLayout implements TransferStepView {
    private final Context context;
    private TransferStepListener stepListener;
    private TextView backButton;

    public TransferZeroWaitView(Context context) {
        this(context, null);
    }

    public TransferZeroWaitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransferZeroWaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    public int getStep() {
        // Step 0. The page has no progress bar, unlike steps 2 and 3.
        return 0;
    }

    /**
     * 取消申请
     */
    private void notifyCancel() {
        // With no listener set, a back tap only reports click tracking.
        if (stepListener != null) {
            stepListener.onEvent(false, null);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        inflate(context, R.layout.transfer_0_wait_view, this);
        backButton = findViewById(R.id.tv_back);

        bindListeners();
    }

    /**
     * 返回按钮事件
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // 取消转网申请
        notifyCancel();

        // 埋点上报
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 绑定相关事件
     */
    private void bindListeners() {
        backButton.setOnClickListener(this::onBackClick);
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the view.
     */
    public TransferZeroWaitView setStepListener(TransferStepListener listener) {
        stepListener = listener;
        return this;
    }

    /**
     * There is no server state to refresh on entry, so forward and backward arrivals leave the
     * page unchanged.
     */
    @Override
    public void onStepEvent(boolean fromGo, Bundle bundle) {
        // Do nothing.
    }
}

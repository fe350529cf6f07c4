/*
 * Shows the final success screen of the transfer flow. Tapping its button reports a forward step
 * with no data, which the activity maps to step 6 and treats as the end of the flow.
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

public class TransferFiveSuccessView extends RelativeLayout implements TransferStepView {

    private final Context context;
    private TextView nextButton;
    private TransferStepListener stepListener;

    public TransferFiveSuccessView(Context context) {
        this(context, null);
    }

    public TransferFiveSuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransferFiveSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    // ===================== 初始化 =====================

    private void initViews() {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        inflate(context, R.layout.transfer_5_success_view, this);

        // The id comes from com.prisalin.AgentApp.R, not this package's R. If the layout lacks it,
        // nextButton is null and bindClickListeners throws.
        nextButton = findViewById(com.prisalin.AgentApp.R.id.tv_next);
        bindClickListeners();
    }

    // ===================== 事件绑定 =====================

    private void bindClickListeners() {
        nextButton.setOnClickListener(this::onNextClick);
    }

    // ===================== 事件处理 =====================


    @SensorsDataInstrumented
    private void onNextClick(View v) {
        // The listener is notified before the click is recorded for analytics.
        notifyStepDone();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void notifyStepDone() {
        if (stepListener != null) {
            stepListener.onEvent(true, null);
        }
    }

    // ===================== 外部设置 =====================

    public TransferFiveSuccessView setStepListener(TransferStepListener listener) {
        this.stepListener = listener;
        return this;
    }

    @Override
    public void onStepEvent(boolean forfard, Bundle data) {

    }

    @Override
    public int getStep() {
        return 5;
    }
}

/*
 * Shows the first step of the transfer flow, a notice screen with the progress indicator on its
 * first node. The next button reports a forward step with no data, which the activity maps to step
 * 2. This view raises no backward event itself; the activity's step-1 handler maps any backward
 * event to leaving the flow.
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

public class TransferOneReadKnowView extends RelativeLayout implements TransferStepView {

    private final Context context;
    private TransferProgressView progressView;
    private TextView nextButton;
    private TransferStepListener stepListener;

    public TransferOneReadKnowView(Context context) {
        this(context, null);
    }

    public TransferOneReadKnowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransferOneReadKnowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    // ===================== 初始化 =====================

    private void initViews() {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        inflate(context, R.layout.transfer_1_read_know_view, this);

        progressView = findViewById(R.id.tp);
        // The id comes from com.prisalin.AgentApp.R; if the layout lacks it, nextButton is null
        // and the listener setup throws.
        nextButton = findViewById(com.prisalin.AgentApp.R.id.tv_next);

        bindClickListeners();
    }

    // ===================== 事件绑定 =====================

    private void bindClickListeners() {
        // At index 0, only the first node and its description are active. The line list has null
        // at index 0, so no line is coloured.
        progressView.setStep(0);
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

    public TransferOneReadKnowView setStepListener(TransferStepListener listener) {
        this.stepListener = listener;
        return this;
    }

    @Override
    public void onStepEvent(boolean forfard, Bundle data) {

    }

    @Override
    public int getStep() {
        return 1;
    }
}

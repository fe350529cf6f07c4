/*
 * Second step of the transfer flow: it checks whether the agent still has a merchant bound and, if
 * so, lets the user unbind it before going on. Arriving with fromGo true queries the merchant
 * status. A true result shows the close tip and disables the gray next button; false shows the
 * next tip and enables the button. Tapping close sends the unbind request, and a reply code of 0
 * hides the close button and enables next. Next reports onEvent(true, null) and back reports
 * onEvent(false, null) to the step listener, and replies that arrive after detachment are dropped.
 */
package com.prisalin.agentapp2.stock.transfer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.transfer.net.TransferMerchantStatusReq;
import com.prisalin.agentapp2.stock.transfer.net.TransferMerchantUnbindReq;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

/**
 * 步骤2-关闭商户
 */
public class TransferTwoCloseView extends LinearLayout implements TransferStepView {
    private final Context context;
    private TransferStepListener stepListener;
    private TransferProgressView progressView;
    private TextView backButton;
    private TextView nextButton;
    private TextView nextTipView;
    private LinearLayout closeTipLayout;
    private TextView closeView;
    /**
     * Read by both response callbacks, so replies that arrive after removal do not touch the
     * widgets.
     */
    private boolean detached = false;


    public TransferTwoCloseView(Context context) {
        this(context, null);
    }

    public TransferTwoCloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransferTwoCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    public int getStep() {
        // This page is step 2; its progress bar is set to 1.
        return 2;
    }


    /**
     * 取消申请
     */
    private void notifyCancel() {
        if (stepListener != null) {
            stepListener.onEvent(false, null);
        }
    }

    /**
     * 解绑商户
     */
    private void unbindMerchant() {
        TransferRequests.unbindMerchant(new ResponseCallback2<TransferMerchantUnbindReq, ResponseSimpleBean<String>>(context) {
            @Override
            public void onTrueMsg(TransferMerchantUnbindReq req, ResponseSimpleBean<String> response) {
                if (isDetached()) {
                    return;
                }
                if (response != null && response.getBody() != null) {
                    // Any code other than 0 shows the server message if present and leaves the
                    // close button visible for another try.
                    boolean isSuccess = response.getBody().code == 0; // 0=成功
                    if (isSuccess) {
                        showClosed();
                    } else {
                        if (!StringUtils.isEmpty(response.getBody().message)) {
                            ToastUtils.showToast(response.getBody().message);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Orientation is set first so the inflated children stack vertically in this LinearLayout.
        setOrientation(VERTICAL);

        inflate(context, R.layout.transfer_2_close_view, this);
        progressView = findViewById(R.id.tp);
        backButton = findViewById(R.id.tv_back);
        nextButton = findViewById(com.prisalin.AgentApp.R.id.tv_next);
        nextTipView = findViewById(R.id.tv_next_tip);
        closeTipLayout = findViewById(R.id.lin_close_tip);
        closeView = findViewById(R.id.tv_close);

        bindListeners();
    }

    /**
     * 查询是否已有商户
     */
    private void getMerchantStatus() {
        TransferRequests.queryMerchantStatus(new ResponseCallback2<TransferMerchantStatusReq, ResponseSimpleBean<Boolean>>(context) {
            @Override
            public void onTrueMsg(TransferMerchantStatusReq req, ResponseSimpleBean<Boolean> response) {
                if (isDetached()) {
                    return;
                }

                // A missing data value is checked explicitly before unboxing, so a null result
                // leaves the tips and next button as they were.
                if (response != null && response.getBody() != null && response.getBody().data != null) {
                    // No reply body or data leaves the buttons in their layout state.
                    final boolean hasMerchant = response.getBody().data;
                    updateButtons(hasMerchant);
                }
            }
        });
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
     * 下一步按钮事件
     */
    @SensorsDataInstrumented
    private void onNextClick(View v) {
        notifyNext();

        // 埋点上报
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 关闭按钮事件
     */
    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        unbindMerchant();

        // 埋点上报
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 通知下一步
     */
    private void notifyNext() {
        if (stepListener != null) {
            stepListener.onEvent(true, null);
        }
    }

    /**
     * 商户已解绑: 隐藏关闭按钮并启用下一步.
     */
    private void showClosed() {
        // The tip views are left as they were. Next is enabled and turned yellow whatever the
        // earlier status query returned.
        closeView.setVisibility(View.GONE);
        nextButton.setEnabled(true);
        nextButton.setBackgroundResource(R.drawable.bg_yellow_radius5);
    }

    /**
     * 绑定相关事件
     */
    private void bindListeners() {
        // The progress index is one less than getStep().
        progressView.setStep(1);
        backButton.setOnClickListener(this::onBackClick);
        nextButton.setOnClickListener(this::onNextClick);
        closeView.setOnClickListener(this::onCloseClick);
    }

    /**
     * 是否已经移除Window(已经脱离界面)
     *
     * @return true 已经脱离
     */
    private boolean isDetached() {
        return detached;
    }


    /**
     * 更新界面
     *
     * @param hasMerchant 是否已有商户
     */
    private void updateButtons(boolean hasMerchant) {
        nextTipView.setVisibility(hasMerchant ? View.GONE : View.VISIBLE);
        closeTipLayout.setVisibility(hasMerchant ? View.VISIBLE : View.GONE);
        // Example: hasMerchant true hides the next tip, shows the close tip, and makes next
        // disabled and gray; false does the reverse, with next enabled and yellow.
        nextButton.setEnabled(!hasMerchant);
        nextButton.setBackgroundResource(hasMerchant ? R.drawable.smm_stock_corner_solid_656 : R.drawable.bg_yellow_radius5);
    }

    public TransferTwoCloseView setStepListener(TransferStepListener listener) {
        stepListener = listener;
        return this;
    }

    @Override
    public void onStepEvent(boolean fromGo, Bundle bundle) {
        // Only a forward arrival queries the server. Otherwise the page keeps the state from its
        // last query or from its layout.
        if (fromGo) //切换到此处, 获取商户状态
        {
            getMerchantStatus();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared on re-attach, so replies are handled again after the view returns to the window.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before super runs, so later callbacks stop before touching views.
        detached = true;
        super.onDetachedFromWindow();
    }
}

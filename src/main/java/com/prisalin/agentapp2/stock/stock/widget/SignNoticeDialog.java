/*
 * Fetches the notice template in current use and shows its content as the message text in a sign
 * dialog. The fetch runs once the host activity is created, again after any activity result, and
 * again on the first resume after startNoticeTemplate opens the template editor. A request error,
 * a false response or a null template shows a failure toast and dismisses the dialog. A usable
 * template fills the views, and only then are the click handlers attached. The confirm button
 * dismisses first and then hands the click and the dialog to the registered OnConfirmListener.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.StockNoticeTemplateBean;
import com.prisalin.agentapp2.stock.bean.req.StockNoticeTemplateReq;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.templatemodel.ui.NoticeTemplateKotlinActivity;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

public class SignNoticeDialog extends BaseDialogFragment {

    private String pickCode;

    /**
     * Set when the template editor is opened, so the next onResume refetches the template; it is
     * cleared there so later resumes do not fetch again.
     */
    private boolean reloadOnResume;

    public static SignNoticeDialog newInstance() {
        return newInstance(null);
    }

    /**
     * Copies any given extras into a fresh arguments bundle; a null bundle gives empty arguments,
     * so a dialog made here always has a non-null arguments bundle.
     */
    public static SignNoticeDialog newInstance(Bundle delivery) {
        SignNoticeDialog dialog = new SignNoticeDialog();
        Bundle arguments = new Bundle();
        if (delivery != null) {
            arguments.putAll(delivery);
        }
        dialog.setArguments(arguments);
        return dialog;
    }

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvCancel;
    private TextView tvOk;
    private TextView tvChange;
    private TextView tvEnsure;
    private TextView tvSms;

    private LinearLayout buttonLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_stock_just_sign, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound here, before getData can reach showTemplate, which writes to
        // them.
        findViewById();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetching starts only after onViewCreated has bound the views, so a quick response still
        // finds them set.
        getData();
    }

    private void startNoticeTemplate() {
        reloadOnResume = true;
        NoticeTemplateKotlinActivity.startActivity(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before fetching, so that resumes caused by anything other than the template editor
        // do not trigger another request.
        if (reloadOnResume) {
            reloadOnResume = false;
            getData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result refetches the template, whatever the request or result code.
        getData();
    }

    private void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvSms = (TextView) findViewById(R.id.tv_sms);
        tvEnsure = (TextView) findViewById(R.id.tv_ensure);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvChange = (TextView) findViewById(R.id.tv_change);
        buttonLayout = (LinearLayout) findViewById(R.id.lin_button);
    }

    /**
     * Requests the template in use; each outcome either shows it or toasts and dismisses, except a
     * successful response with no body or data, which leaves the dialog as inflated with no click
     * handlers.
     */
    private void getData() {
        StockRequests.getUsingNoticeTemplate(new ResponseCallback2<StockNoticeTemplateReq, ResponseSimpleBean<StockNoticeTemplateBean>>(
                mContext
        ) {
            @Override
            public void onErrorMsg(StockNoticeTemplateReq stockReq) {
                super.onErrorMsg(stockReq);
                ToastUtils.showToast(R.string.stock_get_just_sign_template_failed);
                dismissAllowingStateLoss();
            }

            @Override
            public void onFalseMsg(
                    StockNoticeTemplateReq stockReq, ResponseSimpleBean<StockNoticeTemplateBean> stockNoticeTempBackResponse
            ) {
                super.onFalseMsg(stockReq, stockNoticeTempBackResponse);
                ToastUtils.showToast(R.string.stock_get_just_sign_template_failed);
                dismissAllowingStateLoss();
            }

            @Override
            public void onTrueMsg(
                    StockNoticeTemplateReq stockReq, ResponseSimpleBean<StockNoticeTemplateBean> stockNoticeTempBackResponse
            ) {
                // If the response, its body or its data is null, nothing happens here: no toast,
                // no dismiss.
                if (stockNoticeTempBackResponse != null && stockNoticeTempBackResponse.getBody() != null &&
                        stockNoticeTempBackResponse.getBody().data != null) {
                    StockNoticeTemplateBean stockNoticeTemplateBean = stockNoticeTempBackResponse.getBody().data;
                    if (stockNoticeTemplateBean != null) {
                        showTemplate(stockNoticeTemplateBean);
                    } else {
                        ToastUtils.showToast(R.string.stock_get_just_sign_template_failed);
                        dismissAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Fills in the fixed title and tip, puts the template text in tvSms, and hides the ensure and
     * change views.
     */
    private void showTemplate(StockNoticeTemplateBean noticeTemplate) {
        tvTitle.setText(R.string.stock_more_just_sign);
        tvMessage.setText(R.string.stock_just_sign_tip);
        String content = noticeTemplate.templateContent;
        tvSms.setText(content);
        tvEnsure.setVisibility(View.GONE);

        // The cast requires the button row to sit inside a LinearLayout; any other parent would
        // throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        tvSms.setVisibility(View.VISIBLE);
        tvChange.setVisibility(View.GONE);
        layoutParams.topMargin = ToastUtils.dpToPx(12);
        // Setting the params again is what applies the new 12dp top margin, converted to pixels.
        buttonLayout.setLayoutParams(layoutParams);
        // Handlers are attached only here, so before a template arrives the buttons do nothing.
        setListener();
    }

    private OnConfirmListener listener;

    private void setListener() {
        tvCancel.setOnClickListener(v -> onCancelClick(v));
        // The dialog is dismissed before the listener runs, so the listener gets a dialog that is
        // already closing; trackViewOnClick records the click for analytics.
        tvOk.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirm(v, this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvChange.setOnClickListener(v -> onChangeClick(v));
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onChangeClick(View v) {
        startNoticeTemplate();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * With no listener set, confirming only dismisses; returns this so calls can be chained after
     * newInstance.
     */
    public SignNoticeDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * orderDetail must not be null, or reading pickCode throws NullPointerException.
     */
    public SignNoticeDialog setOrderDetail(OrderDetailInfoExp orderDetail) {
        return setPickCode(orderDetail.pickCode);
    }

    public SignNoticeDialog setPickCode(String pickCode) {
        this.pickCode = pickCode;
        return this;
    }

    /**
     * Callback for the confirm button, given the clicked view and this dialog.
     */
    public interface OnConfirmListener {

        void onConfirm(View view, DialogFragment dialog);
    }
}

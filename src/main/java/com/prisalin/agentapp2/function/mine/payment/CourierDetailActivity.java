/*
 * Detail screen for one courier. init reads the courier's fields and cooperation state from the
 * intent, initData fills the views, and two action rows submit state-change operation codes
 * through the presenter. onOperationResult applies each status-0 result to agreeState and redraws
 * through updateStateView, or finishes with a result for operation "2". When the server answers
 * with status 100102, it shows a dialog whose confirm button resubmits as "4". A separate eye
 * toggle fetches the decrypted phone number through TakeExpressManager once, caches it, and goes
 * back to the intent phone text on any failure.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.send.net.PhoneDecodeReq;
import com.prisalin.agentapp2.send.net.PhoneDecodeRes;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

/**
 * 类描述：小件员管理 详情
 */
public class CourierDetailActivity extends BaseMvpActivity<OperationSalesmanModel, OperationSalesmanView, OperationSalesmanPresenter> implements OperationSalesmanView {
    private String courierId = "";
    private String courierName = "";
    private String courierPhone = "";
    private String courierPrice = "";
    private String company = "";
    private String courierCompany = "";
    /**
     * This holds the cooperation state code; updateStateView draws "0", "1", "2" and "3". It
     * changes locally after operations succeed.
     */
    private String agreeState = "";
    /**
     * This is a snapshot of the state the screen opened with, returned to the caller when
     * operation "2" finishes the screen.
     */
    private String originalAgreeState = "";
    private TextView okButton;
    private LinearLayout agreeLayout;
    private LinearLayout stopLayout;
    private TextView stateText;
    private TextView debitStatusText;
    /**
     * The value is read once from the intent with a default of 0. A value of 1 shows the debited
     * text. A value of 0 also opens the QR screen after operation "3" and shows the authorization
     * tip after "0" or "4".
     */
    private int debitAlipayStatus;
    /**
     * The flag is flipped before the decode request is sent, so a late response can check whether
     * the number should still be shown.
     */
    private boolean phoneVisible = false;
    /**
     * This caches the first successful decode, so later toggles need no further request.
     */
    private String decryptedPhone;
    private String encryptedPhone;

    @Override
    public OperationSalesmanPresenter createPresenter() {
        return new OperationSalesmanPresenter();
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(StringUtils.getString(R.string.courier_manager_detail));
    }

    @Override
    protected void initData() {
        TextView name = (TextView) findViewById(R.id.tv_courier_detail_base_info_name);
        TextView iphone = (TextView) findViewById(R.id.tv_courier_detail_base_info_iphone);
        TextView price = (TextView) findViewById(R.id.tv_courier_detail_courier_price);
        TextView companyTv = (TextView) findViewById(R.id.tv_courier_detail_courier_company);
        ImageView ivEye = (ImageView) findViewById(R.id.iv_eyes);
        stateText = (TextView) findViewById(R.id.tv_courier_detail_courier_current_state);

        // All these texts come from fields that init fills from the intent, so init must already
        // have run.
        name.setText(courierName);
        iphone.setText(courierPhone);
        price.setText(courierPrice);
        companyTv.setText(courierCompany);
        // The eye is hidden when there is no encrypted phone, so the toggle cannot send a decode
        // request without one.
        if (StringUtils.isEmpty(encryptedPhone)) {
            ivEye.setVisibility(View.GONE);
        } else {
            ivEye.setVisibility(View.VISIBLE);
        }
        debitStatusText = (TextView) findViewById(R.id.tv_courier_detail_courier_debit_alipay_status_hint);
        agreeLayout = (LinearLayout) findViewById(R.id.ll_courier_detail_1);
        stopLayout = (LinearLayout) findViewById(R.id.ll_courier_detail_2);
        agreeLayout.setOnClickListener(this::onAgreeLayoutClick);
        stopLayout.setOnClickListener(this::onStopLayoutClick);
        ivEye.setOnClickListener(v -> {
            onPhoneToggleClick(iphone, ivEye, v);
        });
        okButton = (TextView) findViewById(R.id.tv_courier_detail_ok);
        updateStateView(agreeState, debitAlipayStatus);
    }

    @SensorsDataInstrumented
    private void onAgreeLayoutClick(View v) {
        // In state "1" this row asks for confirmation and then submits "2". In any other state it
        // submits "0" directly. Example: in state "0" a tap sends "0", and success sets state "1",
        // which hides the stop row.
        if (agreeState.equals("1")) {
            showStopCooperationDialog();
        } else {
            submitState(courierId, company, "0");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onStopLayoutClick(View v) {
        // Operation "1" is always submitted here; if it succeeds, the state becomes "2".
        submitState(courierId, company, "1");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPhoneToggleClick(TextView iphone, ImageView ivEye, View v) {
        // The flag is flipped first because the decode callback reads phoneVisible and hidePhone
        // resets it on failure.
        phoneVisible = !phoneVisible;
        if (phoneVisible) {
            // The first reveal has no cached number, so a request is sent and the number is
            // written when it returns. The eye already shows as open in the meantime.
            if (StringUtils.isEmpty(decryptedPhone)) {
                TakeExpressManager.decodePhone(createPhoneDecodeCallback(), encryptedPhone);
            } else {
                iphone.setText(decryptedPhone);
            }
            ivEye.setImageResource(R.drawable.icon_eye_01_open);
        } else {
            // Hiding restores the intent phone text, and the cached decrypted number is kept.
            iphone.setText(courierPhone);
            ivEye.setImageResource(R.drawable.icon_eye_01_close);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void hidePhone() {
        // Views are looked up again because the decode callback holds no references to them.
        phoneVisible = false;
        TextView iphone = (TextView) findViewById(R.id.tv_courier_detail_base_info_iphone);
        ImageView ivEye = (ImageView) findViewById(R.id.iv_eyes);
        iphone.setText(courierPhone);
        ivEye.setImageResource(R.drawable.icon_eye_01_close);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_courier_detail);
        courierId = getIntent().getStringExtra("courierId");
        courierName = getIntent().getStringExtra("courierName");
        courierPhone = getIntent().getStringExtra("courierIphone");
        courierPrice = getIntent().getStringExtra("courierPrice");
        company = getIntent().getStringExtra("company");
        courierCompany = getIntent().getStringExtra("courierCompany");
        agreeState = getIntent().getStringExtra("agreeState");
        encryptedPhone = getIntent().getStringExtra("courierEncryptPhone");
        debitAlipayStatus = getIntent().getIntExtra("debitAlipayStatus", 0);
        // This copy stays unchanged, while agreeState moves with later results.
        originalAgreeState = agreeState;
    }

    private void submitState(String courierId, String company, String opertion) {
        presenter.submitOperation(courierId, company, opertion);
    }

    @Override
    public void onOperationResult(String operation, int status, String message, String qrCodeUrl) {
        // Status 0 applies the operation, 100102 opens the confirm dialog, and any other status
        // changes nothing.
        if (status == 0) {
            // Operation "3" opens the QR screen with type 1 only while debitAlipayStatus is 0.
            // With any other debit status it does nothing.
            if (operation.equals("3") && debitAlipayStatus == 0) {
                Intent intent = new Intent(this, CourierQrCodeActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("qrCodeUrl", qrCodeUrl);
                startActivity(intent);
            } else if (operation.equals("2")) {
                // For operation "2", the caller receives RESULT_OK with the original state under
                // "state", and then the screen closes.
                Intent intent = new Intent();
                intent.putExtra("state", originalAgreeState);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (operation.equals("0") || operation.equals("4")) {
                agreeState = "1";
                updateStateView(agreeState, debitAlipayStatus);
                if (debitAlipayStatus == 0) {
                    showAuthorizationTip();
                }
            } else if (operation.equals("1")) {
                // Operation "1" ends in state "2", which hides both action rows.
                agreeState = "2";
                updateStateView(agreeState, debitAlipayStatus);
            }
        } else if (status == 100102) {
            // The server message is shown, and confirming it resubmits as operation "4", which on
            // success follows the same path as "0".
            showErrorDialog(message);
        }
    }

    private void showErrorDialog(String message) {
        final MaterialDialog alert = new MaterialDialog(activity);
        alert.setTitle("提示");
        final String sizeconfim = activity.getString(R.string.bt_confirm);
        final String sizecancel = activity.getString(R.string.bt_cancel);
        alert.setMessage(message);
        alert.setPositiveButton(sizeconfim, v -> confirmCloseAgreement(alert, v));
        alert.setNegativeButton(sizecancel, v -> {
            alert.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        alert.show();

    }

    @SensorsDataInstrumented
    private void confirmCloseAgreement(MaterialDialog alert, View v) {
        alert.dismiss();
        submitState(courierId, company, "4");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showStopCooperationDialog() {
        final MaterialDialog alert = new MaterialDialog(activity);
        alert.setTitle("提示");
        final String sizeconfim = activity.getString(R.string.bt_confirm);
        final String sizecancel = activity.getString(R.string.bt_cancel);
        alert.setMessage(activity.getString(R.string.stop_cooperation_tip));
        // Confirming submits "2", and its success finishes the screen with a result.
        alert.setPositiveButton(sizeconfim, v -> confirmStopCooperation(alert, v));
        alert.setNegativeButton(sizecancel, v -> {
            alert.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        alert.show();
    }

    @SensorsDataInstrumented
    private void confirmStopCooperation(MaterialDialog alert, View v) {
        alert.dismiss();
        submitState(courierId, company, "2");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showAuthorizationTip() {
        final MaterialDialog alert = new MaterialDialog(activity);
        alert.setTitle(getString(R.string.tip));
        alert.setMessage("请告知业务员在支付宝小程序内授权免密支付，若未授权则将无法完成派费扣款");
        // The dialog is made non-cancelable, so it is closed through its confirm button.
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.bt_confirm), (v) -> {
            alert.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        alert.show();
    }

    private void updateStateView(String agreeState, int debitAlipayStatus) {
        // States "2" and "3" hide both rows. Only "0" and "1" set the button text. An unrecognized
        // state leaves the rows and texts unchanged, but the debit text below is still set.
        if (agreeState.equals("0")) {
            stateText.setText(getString(R.string.courier_state_to_agree));
            agreeLayout.setVisibility(View.VISIBLE);
            stopLayout.setVisibility(View.VISIBLE);
            okButton.setText(getString(R.string.courier_start_agree));
        } else if (agreeState.equals("1")) {
            stateText.setText(getString(R.string.courier_state_agreeing));
            agreeLayout.setVisibility(View.VISIBLE);
            stopLayout.setVisibility(View.GONE);
            okButton.setText(getString(R.string.courier_end_agree));
        } else if (agreeState.equals("2")) {
            stateText.setText(getString(R.string.courier_state_disagree));
            agreeLayout.setVisibility(View.GONE);
            stopLayout.setVisibility(View.GONE);
        } else if (agreeState.equals("3")) {
            stateText.setText(getString(R.string.courier_state_close));
            agreeLayout.setVisibility(View.GONE);
            stopLayout.setVisibility(View.GONE);
        }
        // Only 1 counts as debited; every other value shows the undebited text.
        if (debitAlipayStatus == 1) {
            debitStatusText.setText(getString(R.string.courier_debited));
        } else {
            debitStatusText.setText(getString(R.string.courier_undebit));
        }
    }

    @Override
    public OperationSalesmanModel getModel() {
        return new OperationSalesmanModel(this);
    }

    @Override
    public OperationSalesmanView getView() {
        return this;
    }

    private ResponseCallback2<PhoneDecodeReq, PhoneDecodeRes> createPhoneDecodeCallback() {
        // A new callback is built on each call. Every failure path ends in hidePhone, so the flag
        // and eye return to closed.
        return new ResponseCallback2<PhoneDecodeReq, PhoneDecodeRes>() {

            @Override
            public void onFalseMsg(PhoneDecodeReq request, PhoneDecodeRes response) {
                super.onFalseMsg(request, response);
                hidePhone();
            }

            @Override
            public void onTrueMsg(PhoneDecodeReq request, PhoneDecodeRes result) {
                // Three checks run in order: a missing body, a false result flag (which shows the
                // server message if it is non-empty), and empty data. Each one hides the number
                // again.
                if (result.getBody() == null) {
                    ToastUtils.showToast("请求失败");
                    hidePhone();
                    return;
                }
                if (!result.getBody().isResult()) {
                    if (!StringUtils.isEmpty(result.getBody().getMessage()))
                        ToastUtils.showToast(result.getBody().getMessage());
                    hidePhone();
                    return;
                }
                if (StringUtils.isEmpty(result.getBody().getData())) {
                    ToastUtils.showToast("数据异常");
                    hidePhone();
                    return;
                }
                // The number is cached even if the user closed the toggle in the meantime, so the
                // next reveal needs no request.
                decryptedPhone = result.getBody().getData();
                // The number is written only if it is still meant to be shown.
                if (!phoneVisible) return;
                TextView iphone = (TextView) findViewById(R.id.tv_courier_detail_base_info_iphone);
                iphone.setText(decryptedPhone);

            }

            @Override
            public void onErrorMsg(PhoneDecodeReq request) {
                super.onErrorMsg(request);
                hidePhone();
            }
        };
    }
}

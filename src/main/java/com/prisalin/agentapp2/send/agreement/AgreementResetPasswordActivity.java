/*
 * Lets the agent set a new password for one agreement customer after SMS verification. launch
 * passes the customer bean as a serializable extra; initView reads it back and, only when it is
 * present, fills in the name and phone and subscribes the two buttons. The send-code button
 * requests an SMS to the displayed phone. The reset button validates the inputs in checkInput,
 * then submits the customer id, new password, code, phone and name. registerCallback closes the
 * screen once the server reports success.
 */
package com.prisalin.agentapp2.send.agreement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ActivityAgreementResetPasswordBinding;
import kotlin.Unit;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.send.agreement.net.AgreementRegisterReq;
import com.prisalin.agentapp2.send.agreement.net.AgreementSendSmsReq;
import com.prisalin.agentapp2.send.agreement.net.CommonCheckRes;
import com.prisalin.agentapp2.send.bean.AgreementCustomerListBean;
import com.prisalin.agentapp2.send.net.SendExpressManager;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

import java.util.concurrent.TimeUnit;

public class AgreementResetPasswordActivity extends BaseActivitys<ActivityAgreementResetPasswordBinding, BaseViewModel> {

    /**
     * Read from the intent. It stays null if the extra is missing or of another type, and then the
     * buttons are never wired.
     */
    private AgreementCustomerListBean customer;

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_agreement_reset_password;
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    /**
     * The extra key must match the one read back in initView.
     */
    public static void launch(Activity activity, AgreementCustomerListBean bean) {
        Intent intent;
        intent = new Intent(activity, AgreementResetPasswordActivity.class);
        Bundle bundle;
        bundle = new Bundle();
        bundle.putSerializable("key_detail_data", bean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // Any failure reading the extra, such as absent extras or a wrong type, is caught. The
        // screen still opens and shows a "data error" toast.
        try {
            customer = (AgreementCustomerListBean) getIntent().getExtras()
                .getSerializable("key_detail_data");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("数据异常");
        }
        binding.titleBar.title.setText("修改密码");
        binding.titleBar.back.setOnClickListener(this::onBackClick);
        // Without a customer the back button still works, but nothing else is filled in or
        // clickable.
        if (customer == null) {
            return;
        }
        fillData();
        bindClicks();
    }

    private void bindClicks() {
        // throttleFirst passes only the first click in each 2-second window, so rapid taps do not
        // send duplicate SMS or reset requests.
        ViewObservables.viewClicks(binding.btnSendSms).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(this::onSendSmsClick);
        ViewObservables.viewClicks(binding.btnReset).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(this::onResetClick);
    }

    private void fillData() {
        binding.tvName.setText(customer.name);
        binding.tvPhone.setText(customer.phone);
        // HideReturnsTransformationMethod makes both password fields show the typed text in plain
        // form.
        binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        binding.etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSendSmsClick(Unit event) throws Throwable {
        CharSequence phone = binding.tvPhone.getText();
        // The phone comes from the label filled in by fillData. Anything shorter than 11
        // characters is rejected before the server is called.
        if (phone == null || phone.length() < 11) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        SendExpressManager.sendAgreementSms(smsCallback, phone.toString());
    }

    ResponseCallback2<AgreementSendSmsReq, CommonCheckRes> smsCallback = new ResponseCallback2<AgreementSendSmsReq, CommonCheckRes>() {
        @Override
        public void onTrueMsg(AgreementSendSmsReq request, CommonCheckRes resBodyCommon) {
            if (resBodyCommon.getBody() == null) {
                ToastUtils.show("请求失败");
                return;
            }
            if (!resBodyCommon.getBody().isResult()) {
                if (!StringUtils.isEmpty(resBodyCommon.getBody().getMessage())) {
                    ToastUtils.show(resBodyCommon.getBody().getMessage());
                }
                return;
            }
            ToastUtils.show("发送成功");
        }

        @Override
        public boolean isShowLoading() {
            return true;
        }

    };

    /**
     * customer is non-null here, because the buttons are subscribed only after the null check in
     * initView.
     */
    private void onResetClick(Unit event) throws Throwable {
        if(!checkInput()){
            return;
        }
        SendExpressManager.resetAgreement(registerCallback, customer.id,
            binding.etPassword.getText().toString(), binding.etVerifyCode.getText().toString(), customer.phone, customer.name);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast. The password
     * must be present and pass PasswordValidator, the confirmation must be non-empty and equal to
     * it, and the code must be non-empty. For example, a valid password with a mismatched
     * confirmation shows the "check password" toast and no request is sent.
     */
    private boolean checkInput(){
        CharSequence newPassword = binding.etPassword.getText();
        CharSequence confirmPassword = binding.etConfirmPassword.getText();
        CharSequence verifyCode = binding.etVerifyCode.getText();
        if (newPassword == null) {
            ToastUtils.show("请输入密码");
            return false;
        }

        if (!PasswordValidator.isValid(newPassword.toString())) {
            // The toast states the expected rule: 8 to 16 characters, with at least three of upper
            // case, lower case, digits and symbols.
            ToastUtils.show("密码长度为8-16位，需包含大写字母，小写字母，数字，特殊符号中的至少三种");
            return false;
        }

        if (confirmPassword == null || StringUtils.isEmpty(confirmPassword.toString())
                || !confirmPassword.toString().equals(newPassword.toString())) {
            ToastUtils.show("请核对密码");
            return false;
        }
        if (verifyCode == null || StringUtils.isEmpty(verifyCode.toString())) {
            ToastUtils.show("请输入验证码");
            return false;
        }
        return true;
    }

    ResponseCallback2<AgreementRegisterReq, CommonCheckRes> registerCallback = new ResponseCallback2<AgreementRegisterReq, CommonCheckRes>() {
        @Override
        public void onTrueMsg(AgreementRegisterReq request, CommonCheckRes resBodyCommon) {
            if (resBodyCommon.getBody() == null) {
                ToastUtils.show("请求失败");
                return;
            }
            if (!resBodyCommon.getBody().isResult()) {
                if (!StringUtils.isEmpty(resBodyCommon.getBody().getMessage())) {
                    ToastUtils.show(resBodyCommon.getBody().getMessage());
                }
                return;
            }
            // Only a true result reaches here. The screen then finishes and returns to the caller.
            ToastUtils.show("重置成功");
            AgreementResetPasswordActivity.this.finish();
        }

        @Override
        public boolean isShowLoading() {
            return true;
        }

    };
}

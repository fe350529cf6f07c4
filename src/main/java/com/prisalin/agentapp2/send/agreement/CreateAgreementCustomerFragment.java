/*
 * Lets the user register a new agreement customer from a form holding name, phone, password,
 * password confirmation and an SMS code. initView wires throttled click streams to the send-code
 * and register buttons. Send-code checks the phone length and calls
 * SendExpressManager.sendAgreementSms; register runs validateRegisterInput and then
 * SendExpressManager.registerAgreement. Both requests answer through the two callback fields,
 * which toast the server result. A successful registration empties every input and raises
 * AgreementCustomerListFragment.needRefresh.
 */
package com.prisalin.agentapp2.send.agreement;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.Unit;
import com.prisalin.agentapp2.CreateAgreementCustomerBinding;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.send.agreement.net.AgreementRegisterReq;
import com.prisalin.agentapp2.send.agreement.net.AgreementSendSmsReq;
import com.prisalin.agentapp2.send.agreement.net.CommonCheckRes;
import com.prisalin.agentapp2.send.net.SendExpressManager;
import com.prisalin.agentapp2.templatemodel.base.BaseFragment;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

import java.util.concurrent.TimeUnit;

public class CreateAgreementCustomerFragment extends BaseFragment<CreateAgreementCustomerBinding, BaseViewModel> {
    /**
     * Handles the registration reply in three cases: a missing body toasts a generic failure, a
     * false result toasts the server message only when it is non-empty, and only a true result
     * clears the form and sets the flag.
     */
    ResponseCallback2<AgreementRegisterReq, CommonCheckRes> registerCallback = new ResponseCallback2<AgreementRegisterReq, CommonCheckRes>() {
        @Override
        public void onTrueMsg(AgreementRegisterReq request, CommonCheckRes response) {
            if (response.getBody() == null) {
                ToastUtils.showToast("请求失败");
                return;
            }
            if (!response.getBody().isResult()) {
                if (!StringUtils.isEmpty(response.getBody().getMessage())) {
                    ToastUtils.showToast(response.getBody().getMessage());
                }
                return;
            }
            ToastUtils.showToast("注册成功");
            // All five fields are cleared, including the code, so a second registration needs
            // every value typed again.
            binding.etName.setText("");
            binding.etPhone.setText("");
            binding.etPassword.setText("");
            binding.etConfirmPassword.setText("");
            binding.etVerifyCode.setText("");

            // Static flag shared with AgreementCustomerListFragment; nothing in this fragment
            // resets it.
            AgreementCustomerListFragment.needRefresh = true;
        }

        @Override
        public boolean isShowLoading() {
            return true;
        }
    };

    /**
     * Makes the same body checks as registerCallback, but success only toasts and leaves the form
     * as it is, so the user can type the code that arrives.
     */
    ResponseCallback2<AgreementSendSmsReq, CommonCheckRes> sendSmsCallback = new ResponseCallback2<AgreementSendSmsReq, CommonCheckRes>() {
        @Override
        public void onTrueMsg(AgreementSendSmsReq request, CommonCheckRes response) {
            if (response.getBody() == null) {
                ToastUtils.showToast("请求失败");
                return;
            }
            if (!response.getBody().isResult()) {
                if (!StringUtils.isEmpty(response.getBody().getMessage())) {
                    ToastUtils.showToast(response.getBody().getMessage());
                }
                return;
            }
            ToastUtils.showToast("发送成功");
        }

        @Override
        public boolean isShowLoading() {
            return true;
        }
    };

    /**
     * Checks the fields in order and stops at the first failure with a single toast, so one click
     * shows at most one message. The phone needs at least 11 characters, and longer input passes.
     * The confirmation must equal the password exactly.
     */
    private boolean validateRegisterInput() {
        CharSequence name = binding.etName.getText();
        CharSequence phone = binding.etPhone.getText();
        CharSequence pwd = binding.etPassword.getText();
        CharSequence pwdRepeat = binding.etConfirmPassword.getText();
        CharSequence verificationCode = binding.etVerifyCode.getText();

        if (name == null || StringUtils.isEmpty(name.toString())) {
            ToastUtils.showToast("请输入姓名");
            return false;
        }
        if (phone == null || StringUtils.isEmpty(phone.toString()) || phone.length() < 11) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        }
        // An empty password is not stopped here; it goes on to PasswordValidator.
        if (pwd == null) {
            ToastUtils.showToast("请输入密码");
            return false;
        }
        if (!PasswordValidator.isValid(pwd.toString())) {
            ToastUtils.showToast("密码长度为8-16位，需包含大写字母，小写字母，数字，特殊符号中的至少三种");
            return false;
        }
        if (pwdRepeat == null || StringUtils.isEmpty(pwdRepeat.toString()) || !pwdRepeat.toString().equals(pwd.toString())) {
            ToastUtils.showToast("请核对密码");
            return false;
        }
        if (verificationCode == null || StringUtils.isEmpty(verificationCode.toString())) {
            ToastUtils.showToast("请输入验证码");
            return false;
        }
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // throttleFirst passes the first click and drops further clicks on the same button for two
        // seconds, so a double tap sends one request; each button keeps its own window.
        ViewObservables.viewClicks(binding.btnRegister)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(event -> onRegisterClick(event));

        ViewObservables.viewClicks(binding.btnSendCode)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(event -> onSendSmsClick(event));

        // HideReturnsTransformationMethod only hides carriage returns, so both password fields
        // show their characters as typed rather than as dots.
        binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        binding.etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    /**
     * Takes the click's Unit and declares Throwable to match the RxJava Consumer used by
     * subscribe. The field text is read again after validation, so the values sent are the ones
     * just checked.
     */
    private void onRegisterClick(Unit event) throws Throwable {
        if (validateRegisterInput()) {
            SendExpressManager.registerAgreement(registerCallback,
                    binding.etName.getText().toString(),
                    binding.etPhone.getText().toString(),
                    binding.etPassword.getText().toString(),
                    binding.etVerifyCode.getText().toString());
        }
    }

    private void onSendSmsClick(Unit event) throws Throwable {
        CharSequence phone = binding.etPhone.getText();
        // The length check alone also covers empty input: a 10-character entry is rejected, while
        // an 11-character one is sent with no name or password checks.
        if (phone == null || phone.length() < 11) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        SendExpressManager.sendAgreementSms(sendSmsCallback, phone.toString());
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_creat_agreement_customer;
    }

    @Override
    public int getVariableId() {
        return 1;
    }
}

/*
 * First step of a password reset: the user enters a phone number, requests an SMS code, types it
 * in and verifies it. onCreate sets up the code view and can lock in a phone number passed by the
 * caller. onResume attaches text watchers that enable the code button and the verify button as the
 * fields fill. The code view's send listener calls requestSendCode, and the verify button goes
 * through onClick to submitVerify; both check input with validateInputs. The server replies arrive
 * in sendCodeCallback, which starts the countdown, and in verifyPhoneCallback, which opens
 * ResetPwdActivity with the verified phone.
 */
package com.prisalin.loginmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.R;
import com.prisalin.loginmodule.bean.FindPwdRes;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeRes;
import com.prisalin.loginmodule.bean.VerifyPhoneReq;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.VerifyCodeView;

@Instrumented
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etVerifyCode;
    private VerifyCodeView codeView;
    private Button btnVerifyPhone;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.login_activity_find_password);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.login_tab_find_password));
    }

    @Override
    protected void initData() {
        super.initData();
        etPhone = findViewById(R.id.et_phone);
        etVerifyCode = findViewById(R.id.et_verify_code);
        btnVerifyPhone = findViewById(R.id.btn_verify_phone);
        codeView = findViewById(R.id.vcv_code);
        btnVerifyPhone.setOnClickListener(this);
    }

    /**
     * setupCodeView and the phone prefill use codeView and etPhone, so both views must already be
     * bound by initData by the time super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupCodeView();
        String phone = getIntent().getStringExtra("phone");
        // A caller-supplied phone is shown read-only, and the code button is enabled by hand
        // because the text watchers are not attached until onResume.
        if (!StringUtils.isEmpty(phone)) {
            etPhone.setEnabled(false);
            etPhone.setText(phone);
            codeView.setClickable(true);
            codeView.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
        }
    }

    @Override
    protected void onDestroy() {
        // The code view is reset before the base teardown runs.
        codeView.reset();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Watchers are attached here rather than in initData; every onResume call adds another
        // pair, and all attached watchers run on each change.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The verify button becomes active only when both fields have text, and
                // afterTextChanged turns it off again once either field is empty.
                if (etVerifyCode.getText().toString().length() > 0 && etPhone.getText().toString().length() > 0) {
                    btnVerifyPhone.setTextColor(getResources().getColor(R.color.text_main_brown));
                    btnVerifyPhone.setSelected(true);
                }
                // Because of trim, whitespace-only input does not enable the code button, but the
                // button is disabled again only when the text is exactly empty.
                if (etPhone.getText().toString().trim().length() > 0) {
                    codeView.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
                    codeView.setClickable(true);
                }

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Clearing the phone disables both the code button and the verify button.
                if ("".equals(text.toString())) {
                    codeView.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
                    codeView.setClickable(false);
                    btnVerifyPhone.setTextColor(getResources().getColor(R.color.text_main_gray));
                    btnVerifyPhone.setSelected(false);
                }
            }
        });
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (etVerifyCode.getText().toString().length() > 0 && etPhone.getText().toString().length() > 0) {
                    btnVerifyPhone.setTextColor(getResources().getColor(R.color.text_main_brown));
                    btnVerifyPhone.setSelected(true);
                }

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Clearing the code disables only the verify button; the code button keeps its
                // state.
                if ("".equals(text.toString())) {
                    btnVerifyPhone.setTextColor(getResources().getColor(R.color.text_main_gray));
                    btnVerifyPhone.setSelected(false);
                }

            }
        });

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The click is bracketed by the MethodInfo enter and end calls, and the Sensors click is
        // tracked after them; only the verify button's id leads to submitVerify.
        MethodInfo.onClickEventEnter(v, FindPwdActivity.class);
        if (v.getId() == R.id.btn_verify_phone) {
            submitVerify();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passing null for a field skips its check, which is how requestSendCode validates the phone
     * alone. The checks run in order (phone empty, phone format, code empty) and stop at the first
     * failure with a toast and focus on that field; e.g. an empty phone plus an empty code reports
     * only the phone.
     */
    private boolean validateInputs(EditText etPhone, EditText etVerifyCode) {
        if (etPhone != null) {
            String phone = etPhone.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showToast("请输入手机号");
                etPhone.requestFocus();
                return false;
            }

            if (!ClickUtil.isMobileNumber(phone, false)) {
                ToastUtils.showToast("无效电话号码");
                etPhone.requestFocus();
                return false;
            }
        }

        if (etVerifyCode != null) {
            String code = etVerifyCode.getText().toString().trim();
            if (StringUtils.isEmpty(code)) {
                ToastUtils.showToast("验证码不能为空");
                etVerifyCode.requestFocus();
                return false;
            }
        }

        return true;
    }

    private void setupCodeView() {
        // The code button starts unclickable; it is enabled later by the phone watcher or by a
        // phone extra in onCreate.
        codeView.setMaxTime(60);
        codeView.setClickable(false);
        codeView.setSendCodeListener(new VerifyCodeView.OnSendCodeListener() {
            @Override
            public void onStartSend() {
                // The keyboard is hidden before the phone is validated and the request is sent.
                KeyboardUtils.hideSoftInput(getWindow());
                requestSendCode();
            }
        });
    }

    private void requestSendCode() {
        if (!validateInputs(etPhone, null)) {
            return;
        }
        final String phone = etPhone.getText().toString().trim();
        // The countdown does not start here; sendCodeCallback starts it only after a successful
        // response.
        AgentRequests.requestValidationCode(sendCodeCallback, "message_Request02", phone);
    }

    private void submitVerify() {
        if (!validateInputs(etPhone, etVerifyCode)) {
            return;
        }
        final String phone = etPhone.getText().toString().trim();
        final String verifycode = etVerifyCode.getText().toString().trim();
        // Navigation happens only in verifyPhoneCallback, after the server accepts the code.
        AgentRequests.verifyPhoneForReset(verifyPhoneCallback, phone, verifycode);
    }

    private void navigateToReset(String phone) {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

    /**
     * Built with the activity at construction. On a successful result it starts the code view's
     * countdown; otherwise it shows the server message or a fallback text.
     */
    private ResponseCallback2 sendCodeCallback = new ResponseCallback2<GetVerifyCodeReq, GetVerifyCodeRes>(this) {
        @Override
        public void onTrueMsg(GetVerifyCodeReq reqInfo, GetVerifyCodeRes responseInfo) {
            GetVerifyCodeRes.Response response = responseInfo.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
            } else {
                if (response.isResult()) {
                    codeView.startToCountDown();
                    ToastUtils.showToast("发送短信成功");
                } else {
                    String msg = response.getMessage();
                    msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
                    ToastUtils.showToast(msg);
                }
            }
        }
    };

    private ResponseCallback2 verifyPhoneCallback = new ResponseCallback2<VerifyPhoneReq, FindPwdRes>(this) {
        @Override
        public void onTrueMsg(VerifyPhoneReq reqInfo, FindPwdRes responseInfo) {
            FindPwdRes.Response response = responseInfo.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
            } else {
                if (response.isResult()) {
                    // Uses the phone from the request that was verified, not the field's current
                    // text, so an edit made after submitting does not change what ResetPwdActivity
                    // receives.
                    navigateToReset(reqInfo.getData().getPhone());
                } else {
                    String msg = response.getMessage();
                    // Uses a generic error text when the server message is reported empty.
                    msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
                    ToastUtils.showToast(msg);
                }
            }
        }
    };
}

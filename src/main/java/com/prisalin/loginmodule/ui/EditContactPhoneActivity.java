/*
 * Changes the agent's contact phone by showing the current number, taking a new number and an SMS
 * code, and submitting both. init reads the login data and a type code from the launching Intent.
 * initData finds the views, fills the old number and wires the clear icon, the focus check, the
 * throttled submit button and the code-sending view. Both the code request and the submit require
 * at least 11 characters and ClickUtil.isPhoneNumber. The countdown starts only after the server
 * confirms the SMS was sent. A successful save marks AgentInfoFragment for reload and finishes.
 */
package com.prisalin.loginmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeRes;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.loginmodule.bean.StoreAgentAddressReq;
import com.prisalin.loginmodule.bean.StoreAgentApplyRes;
import com.prisalin.loginmodule.widget.MidLineView;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.VerifyCodeView;

import java.util.concurrent.TimeUnit;

public class EditContactPhoneActivity extends BaseActivity {

    private AppCompatTextView prePhoneText;
    private AppCompatEditText newPhoneInput;

    private AppCompatTextView submitButton;
    private LoginRes.Response.DataBean loginInfo;
    /**
     * Stays -1 unless the Intent carries KEY_NORM_TYPE, and is passed unchanged to
     * saveStoreCaptcha.
     */
    private int normType = -1;

    private MidLineView newPhoneLine;
    private AppCompatImageView clearNewPhoneIcon;


    /**
     * Only a true result starts the code view's countdown, so a failed send leaves the button
     * usable for another try. A null body and a false result only show toasts.
     */
    private ResponseCallback2<GetVerifyCodeReq, GetVerifyCodeRes> codeCallback = new ResponseCallback2<GetVerifyCodeReq, GetVerifyCodeRes>(this) {
        @Override
        public void onTrueMsg(GetVerifyCodeReq request, GetVerifyCodeRes response) {
            GetVerifyCodeRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
            } else if (body.isResult()) {
                EditContactPhoneActivity.this.codeView.startToCountDown();
                ToastUtils.show("发送短信成功");
            } else {
                String msg = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }
    };
    /**
     * Closes the loading dialog first. Only a true result marks AgentInfoFragment for reload and
     * finishes; the other outcomes show a toast and keep the screen open.
     */
    ResponseCallback2<StoreAgentAddressReq, StoreAgentApplyRes> submitCallback = new ResponseCallback2<StoreAgentAddressReq, StoreAgentApplyRes>() {
        @Override
        public void onTrueMsg(StoreAgentAddressReq request, StoreAgentApplyRes response) {
            EditContactPhoneActivity.this.dismissLoadingDialog();
            StoreAgentApplyRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
            } else if (body.isResult()) {
                ToastUtils.show("提交成功");
                AgentInfoFragment.needsReload = true;
                EditContactPhoneActivity.this.finish();
            } else {
                String msg = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }
    };

    private AppCompatEditText codeInput;
    /**
     * Read by codeCallback, so codeView must be found in initData before any code request.
     * Requests only start from this view's send listener.
     */
    private VerifyCodeView codeView;


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("修改联系电话");
    }


    @Override
    protected void initData() {
        super.initData();
        prePhoneText = findViewById(R.id.tv_pre_phone);
        newPhoneInput = findViewById(R.id.et_new_phone);
        codeInput = findViewById(R.id.et_vcv_code);
        codeView = findViewById(R.id.vcv_code);
        submitButton = findViewById(R.id.tv_bottom_btn);

        newPhoneLine = (MidLineView) findViewById(R.id.line_new_phone);
        clearNewPhoneIcon = findViewById(R.id.iv_clear_new_phone);


        fillPrePhone();
        // Ties the clear icon to the new-number field: it shows only while the field is focused
        // and not empty.
        bindClearButton(newPhoneInput, clearNewPhoneIcon);
        bindListeners();
        setupVerifyCode();

    }


    private void bindListeners() {
        // throttleFirst drops taps for 2 seconds after the first, so a double tap submits once.
        ViewObservables.clicks(submitButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onSubmitClick);

        newPhoneInput.setOnFocusChangeListener((view, hasFocus) -> onPhoneFocusChanged(view, hasFocus));
    }

    private void fillPrePhone() {
        if (loginInfo != null) {
            // An empty stored number shows as an empty label. With no login data, the label keeps
            // its layout text.
            prePhoneText.setText(StringUtils.isNotEmpty(loginInfo.getContactPhone()) ? loginInfo.getContactPhone() : "");
        }
    }

    private void setupVerifyCode() {
        codeView.setMaxTime(60);
        codeView.setClickable(true);
        codeView.setSendCodeListener(this::onCodeSendRequested);
    }

    private void onSubmitClick(Object click) throws Throwable {
        if (validateInput())
            submitPhone();
    }

    private void onPhoneFocusChanged(View v, boolean focused) {
        // Every focus change clears the old error. Gaining focus shows the clear icon only if
        // there is text.
        newPhoneLine.clearError();
        if (focused) {
            if (newPhoneInput.getText() == null || newPhoneInput.getText().length() <= 0) {
                clearNewPhoneIcon.setVisibility(View.GONE);
            } else {
                clearNewPhoneIcon.setVisibility(View.VISIBLE);
            }
        } else {
            clearNewPhoneIcon.setVisibility(View.GONE);
            // Leaving the field checks the number at once, so an empty or malformed entry is
            // flagged before submit.
            if (!ClickUtil.isPhoneNumber(newPhoneInput.getText().toString(), false)) {
                newPhoneLine.setErrorMsg("请输入正确的11位联系电话");
                ToastUtils.show("请输入正确的11位联系电话");
            }
        }
    }

    private void onCodeSendRequested() {
        requestCode();
    }

    /**
     * 跳入提交页面
     */
    public static void launch(Context context, LoginRes.Response.DataBean loginInfo, int normType) {
        Intent intent = new Intent(context, EditContactPhoneActivity.class);
        intent.putExtra("KEY_LOGIN_INFO", loginInfo);
        intent.putExtra("KEY_NORM_TYPE", normType);
        context.startActivity(intent);
    }

    private void bindClearButton(final AppCompatEditText input, final AppCompatImageView clearIcon) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the icon for empty text and when the text changes while the field is
                // unfocused.
                if (s.length() <= 0 || !input.isFocused()) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearIcon.setOnClickListener(v -> {
            // Setting empty text fires onTextChanged with length 0, which hides the icon again.
            input.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    //验证输入框
    private boolean validateInput() {
        // Checks run in order and stop at the first failure. For example, "1234567890" has 10
        // characters and fails the length check before the format check runs.
        if (newPhoneInput.getText() == null || newPhoneInput.getText().length() < 11) {
            newPhoneLine.setErrorMsg("请输入正确的11位联系电话");
            ToastUtils.show("请输入正确的11位联系电话");
            return false;
        } else if (!ClickUtil.isPhoneNumber(newPhoneInput.getText().toString(), false)) {
            newPhoneLine.setErrorMsg("请输入正确的11位联系电话");
            ToastUtils.show("请输入正确的11位联系电话");
            return false;
        } else if (StringUtils.isEmpty(codeInput.getText().toString())) {
            ToastUtils.show("验证码不能为空");
            return false;
        }
        return true;
    }

    private void submitPhone() {
        // Sends the untrimmed number and code. The outcome arrives in submitCallback.
        AgentRequests.saveStoreCaptcha(submitCallback, normType, newPhoneInput.getText().toString(), codeInput.getText().toString());
    }

    private void requestCode() {
        // The length check uses the raw text, but the request sends the trimmed number.
        String phone = newPhoneInput.getText().toString().trim();
        if (newPhoneInput.getText().length() < 11) {
            ToastUtils.show("请输入正确的手机号");
        } else if (!ClickUtil.isPhoneNumber(newPhoneInput.getText().toString(), false)) {
            ToastUtils.show("请输入正确的手机号");
        } else {
            KeyboardUtils.hideSoftInput(getWindow());
            // Hides the keyboard before the request. codeCallback starts the countdown if the SMS
            // is sent.
            AgentRequests.requestValidationCode(codeCallback, "updatePhone_dynamic", phone);
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_edit_contact_phone);
        // The layout is set before initData looks up views. Missing extras leave loginInfo null
        // and normType at -1.
        if (getIntent().hasExtra("KEY_LOGIN_INFO") && getIntent().getSerializableExtra("KEY_LOGIN_INFO") != null) {
            loginInfo = (LoginRes.Response.DataBean) getIntent().getSerializableExtra("KEY_LOGIN_INFO");
        }
        if (getIntent().hasExtra("KEY_NORM_TYPE") && getIntent().getSerializableExtra("KEY_NORM_TYPE") != null) {
            normType = getIntent().getIntExtra("KEY_NORM_TYPE", -1);
        }
    }
}

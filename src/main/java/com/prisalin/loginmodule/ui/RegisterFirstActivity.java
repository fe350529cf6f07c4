/*
 * Collects a phone number, SMS code, password and password confirmation for account registration,
 * checking each field as it loses focus and all of them again on submit. initData binds the views,
 * then wires the listeners and the verify-code view. The verify-code view's send action runs
 * sendVerifyCode, which checks the phone and calls requestRegisterCode. Its callback then starts
 * the countdown, shows an error or opens the result page. The bottom button runs doRegister, which
 * validates the inputs, checks that both passwords match, saves the phone and processed password
 * to PreferenceHelper, then asks the server to check the SMS code. On success, registerCallback
 * opens RegisterSecActivity; every field error appears both on that field's MidLineView and as a
 * toast.
 */
package com.prisalin.loginmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.Md5Utils;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeRes;
import com.prisalin.loginmodule.bean.Register1Res;
import com.prisalin.loginmodule.bean.RegisterInfo;
import com.prisalin.loginmodule.widget.MidLineView;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.VerifyCodeView;

/**
 * 注册页面
 * 说明：完成（手机号、密码、确认密码、验证码）填写，跳转至RegisterSecActivity
 */
@Route(path = "/login/register_account_activity")
public class RegisterFirstActivity extends BaseActivity {

    /**
     * 开启注册界面
     */
    public static void launch(Context context, String from) {
        Intent intent = new Intent(context, RegisterFirstActivity.class);
        // The source tag goes under KEY_FROM; init reads it back into fromSource, and
        // onBackPressed compares it with "register_failure".
        intent.putExtra("KEY_FROM", from);
        context.startActivity(intent);
    }

    private AppCompatEditText phoneInput, phoneCodeInput, passwordInput, repeatPasswordInput;
    private VerifyCodeView verifyCodeView;
    private AppCompatImageView passwordEyeIcon, repeatPasswordEyeIcon,
            clearPhoneIcon;// 清除手机号内容
    /**
     * Each MidLineView belongs to one input and receives that field's error text through
     * setErrorMsg, which clearErrorMsg removes.
     */
    private MidLineView phoneLine, phoneCodeLine, passwordLine, repeatPasswordLine;
    private AppCompatTextView bottomButton;

    /**
     * Launch source from the KEY_FROM extra; only the value "register_failure" changes what back
     * does.
     */
    private String fromSource;

    /**
     * 是否需要展示密码明文
     */
    boolean passwordVisible;

    /**
     * 是否需要展示确认密码明文
     */
    boolean repeatPasswordVisible;


    /************************ 以下是控件动作 *************************/

    /**
     * 获取短信验证码
     */
    private ResponseCallback2<GetVerifyCodeReq, GetVerifyCodeRes> requestCodeCallback = new ResponseCallback2<GetVerifyCodeReq, GetVerifyCodeRes>(this) {
        @Override
        public void onTrueMsg(GetVerifyCodeReq request, GetVerifyCodeRes response) {// 发送短信
            // The reply is handled in this order: a null body, a true result, error code -8, then
            // any other failure.
            GetVerifyCodeRes.Response data = response.getBody();
            if (data == null) {
                ToastUtils.show("暂无数据");
            } else if (data.isResult()) {
                // The resend countdown starts only after the server reports a successful send, not
                // when the button is tapped.
                verifyCodeView.startToCountDown();
                ToastUtils.show("发送短信成功");
            } else if (data.getCode() == -8) {
                // Code -8 opens RegisterResultActivity with status 2, which that page shows as an
                // already-registered account; the user is not told through a toast here.
                RegisterResultActivity.launch(RegisterFirstActivity.this, 2);
            } else {
                // Falls back to a generic error text when the server sends no message.
                String errorText = data.getMessage();
                if (StringUtils.isEmpty(errorText)) {
                    errorText = "接口异常";
                }
                ToastUtils.show(errorText);
            }
        }
    };

    /**
     * 注册首步
     */
    private ResponseCallback2<GetVerifyCodeReq, Register1Res> registerCallback = new ResponseCallback2<GetVerifyCodeReq, Register1Res>(this) {
        @Override
        public void onTrueMsg(GetVerifyCodeReq request, Register1Res response) {
            // A true result moves on to RegisterSecActivity with source "register_account", which
            // becomes the form fragment's KEY_FROM argument there. Otherwise the server message,
            // or a generic one, is toasted and the user stays on this page.
            Register1Res.Response data = response.getBody();
            if (data == null) {
                ToastUtils.show("暂无数据");
            } else if (data.isResult()) {
                RegisterSecActivity.launch(RegisterFirstActivity.this, "register_account");
            } else {
                String errorText = data.getMessage();
                if (StringUtils.isEmpty(errorText)) {
                    errorText = "接口异常";
                }
                ToastUtils.show(errorText);
            }
        }

        @Override
        public void onFalseMsg(GetVerifyCodeReq getVerifyCodeReq, Register1Res register1Res) {
            // Leaves failure handling entirely to ResponseCallback2's default.
            super.onFalseMsg(getVerifyCodeReq, register1Res);
        }
    };

    /**
     * 手机号、短信验证码、密码、确认密码状态监听处理
     */
    private void bindListeners() {
        // 手机号有内容且有焦点时显示清除按钮
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only when the field has text and focus. clearPhoneInput's
                // setText("") also passes through here with length 0 and hides it.
                if (s.length() > 0 && phoneInput.isFocused()) {
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneIcon.setVisibility(View.GONE);
                }
            }
        });

        // 手机号：点击外部时，校验是否合法
        phoneInput.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChanged(v, hasFocus));

        // 短信验证码：点击外部时，校验是否合法
        phoneCodeInput.setOnFocusChangeListener((v, hasFocus) -> onPhoneCodeFocusChanged(v, hasFocus));

        // 密码：点击外部时，校验是否合法
        passwordInput.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));

        // 确认密码：点击外部时，校验是否合法
        repeatPasswordInput.setOnFocusChangeListener((v, hasFocus) -> onRepeatPasswordFocusChanged(v, hasFocus));

        // 开启、关闭密文
        passwordEyeIcon.setOnClickListener(v-> togglePasswordVisibility(v));

        // 开启、关闭确认密码明文
        repeatPasswordEyeIcon.setOnClickListener(v-> toggleRepeatPasswordVisibility(v));

        // 点击清除手机号
        clearPhoneIcon.setOnClickListener(v-> clearPhoneInput(v));

        // 点击注册
        bottomButton.setOnClickListener(v-> submitRegister(v));
    }

    private void initVerifyCodeView() {
        // Gives the widget a maximum time of 60 and routes its send action to requestVerifyCode;
        // the countdown itself is started from requestCodeCallback.
        verifyCodeView.setMaxTime(60);
        verifyCodeView.setClickable(true);
        verifyCodeView.setSendCodeListener(() -> {
            //点击获取短信验证码,校验手机号输入是否合法，如果不合法，禁止发送验证码
            requestVerifyCode();
        });
    }

    /**
     * 手机号获取焦点、失去焦点时
     * @param v 内容
     * @param hasFocus 是否有焦点
     */
    private void onPhoneFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // Regaining focus re-shows the clear icon when there is text, matching the
            // TextWatcher's rule.
            if (phoneInput.getText() != null && phoneInput.getText().length() > 0) {
                clearPhoneIcon.setVisibility(View.VISIBLE);
            }
        } else {
            clearPhoneIcon.setVisibility(View.GONE);
            // Leaving the field requires at least 11 characters and a ClickUtil.isMobile match.
            // For example, a 10-digit entry fails the length test before isMobile runs, so it gets
            // the error line and the toast.
            if (phoneInput.getText().length() >= 11 && ClickUtil.isMobile(phoneInput.getText().toString(), false)) {
                phoneLine.clearErrorMsg();
            } else {
                phoneLine.setErrorMsg("请检查手机号输入信息是否正确");
                ToastUtils.show("请检查手机号输入信息是否正确");
            }
        }
    }

    /**
     * 短信验证码获取焦点、失去焦点时
     * @param v 内容
     * @param hasFocus 是否有焦点
     */
    private void onPhoneCodeFocusChanged(View v, boolean hasFocus) {
        // Focus clears the old error so it does not stay up while the user is correcting the
        // field.
        if (hasFocus) {
            phoneCodeLine.clearErrorMsg();
        } else {
            if (phoneCodeInput.getText() == null || phoneCodeInput.getText().length() == 0) {
                phoneCodeLine.setErrorMsg("不能为空");
                ToastUtils.show("验证码不能为空");
            } else {
                phoneCodeLine.clearErrorMsg();
            }
            // Leaving the code field also flags an empty phone field, independent of the code
            // check above.
            if (phoneInput.getText() == null || phoneInput.getText().length() == 0) {
                phoneLine.setErrorMsg("请输入手机号后再获取验证码");
                ToastUtils.show("请输入手机号后再获取验证码");
            }
        }
    }

    /**
     * 密码获取焦点、失去焦点时
     * @param v 内容
     * @param hasFocus 是否有焦点
     */
    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            passwordLine.clearErrorMsg();
        } else {
            // On blur only emptiness is checked; the strength rule is applied by PasswordValidator
            // in validateInputs on submit.
            if (passwordInput.getText() == null || passwordInput.getText().length() == 0) {
                passwordLine.setErrorMsg("不能为空");
                ToastUtils.show("密码不能为空");
            } else {
                passwordLine.clearErrorMsg();
            }
        }
    }

    /**
     * 确认密码获取焦点、失去焦点时
     * @param v 内容
     * @param hasFocus 是否有焦点
     */
    private void onRepeatPasswordFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            repeatPasswordLine.clearErrorMsg();
        } else {
            // Only emptiness is checked on blur; whether it matches the password is checked in
            // doRegister.
            if (repeatPasswordInput.getText() == null || repeatPasswordInput.getText().length() == 0) {
                repeatPasswordLine.setErrorMsg("不能为空");
                ToastUtils.show("确认密码不能为空");
            } else {
                repeatPasswordLine.clearErrorMsg();
            }
        }
    }

    /**
     * 开启、关闭密文
     */
    @SensorsDataInstrumented
    private void togglePasswordVisibility(View v) {
        // passwordVisible holds the current mode. PasswordTransformationMethod masks the
        // characters, HideReturnsTransformationMethod shows them, and the eye icon follows the
        // mode.
        if (passwordVisible) {
            passwordVisible = false;
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEyeIcon.setImageResource(R.drawable.icon_eye_close_reg);
        } else {
            passwordVisible = true;
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEyeIcon.setImageResource(R.drawable.icon_eye_open_reg);
        }

        // Reports the click to SensorsData after the handler's own work, as each
        // @SensorsDataInstrumented handler in this class does.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 开启、关闭确认密码明文
     */
    @SensorsDataInstrumented
    private void toggleRepeatPasswordVisibility(View v) {
        // Same toggle as togglePasswordVisibility, but for the confirmation field, with its own
        // flag and icon.
        if (repeatPasswordVisible) {
            repeatPasswordVisible = false;
            repeatPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            repeatPasswordEyeIcon.setImageResource(R.drawable.icon_eye_close_reg);
        } else {
            repeatPasswordVisible = true;
            repeatPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            repeatPasswordEyeIcon.setImageResource(R.drawable.icon_eye_open_reg);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 清除手机号
     */
    @SensorsDataInstrumented
    private void clearPhoneInput(View v) {
        // Emptying the text also fires the TextWatcher, which hides the icon; setting GONE here
        // keeps it hidden whatever the focus state.
        phoneInput.setText("");
        clearPhoneIcon.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 提交注册
     */
    @SensorsDataInstrumented
    private void submitRegister(View v) {
        // doRegister returns nothing, so the analytics call runs even when validation stops the
        // registration.
        doRegister();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /************************ 以下是私有方法 *************************/

    /**
     * 调用获取短信验证码接口
     */
    private void requestVerifyCode() {
        // Delegates to sendVerifyCode, which checks the phone before any request is sent.
        sendVerifyCode();
    }

    /**
     * 提交注册
     */
    private void doRegister() {
        // validateInputs gets the code field as its third argument and checks the phone, then the
        // code, then the password. The confirmation field is not one of its inputs, so its
        // emptiness is checked here.
        if(!validateInputs(phoneInput, passwordInput, phoneCodeInput)) {
            return;
        } else if(StringUtils.isEmpty(repeatPasswordInput.getText().toString())){
            repeatPasswordLine.setErrorMsg("不能为空");
            ToastUtils.show("确认密码不能为空");
            return;
        }

        // Phone and code are trimmed, but both passwords are compared and stored untrimmed, while
        // validateInputs trims the password only for its strength check. For example, "Abc12345 "
        // is validated as "Abc12345" but must be confirmed with the trailing space.
        String mobile = phoneInput.getText().toString().trim();
        String phoneCode = phoneCodeInput.getText().toString().trim();
        String newPassword = passwordInput.getText().toString();
        String confirmPassword = repeatPasswordInput.getText().toString();
        // A mismatch is reported on the confirmation line, not the password line.
        if (!StringUtils.isEqual(newPassword, confirmPassword)) {
            String errorText = "两次输入的密码需要一致";
            repeatPasswordLine.setErrorMsg(errorText);
            ToastUtils.show(errorText);
            return;
        }

        // Phone and processed password are saved to PreferenceHelper before the SMS check request
        // is sent, so they are stored whatever that request returns.
        PreferenceHelper.getInstance().put(PreferenceHelper.BluetoothKeys.PHONE, mobile);
        // The password is turned into bytes with the platform default charset, Base64-encoded,
        // then passed through Md5Utils.md5; only that result is written under the PASSWORD key.
        String txtAfterHandle = Md5Utils.md5(Base64Utils.encode(newPassword.getBytes()));
        PreferenceHelper.getInstance().put(PreferenceHelper.BluetoothKeys.PASSWORD, txtAfterHandle);
        // Sends the SMS code and phone to checkSmsCaptcha; registerCallback decides whether the
        // flow moves on.
        AgentRequests.checkSmsCaptcha(registerCallback, phoneCode, mobile);
    }

    /**
     * 校验
     * @param phoneInput 手机号
     * @param newPasswordInput 新密码
     * @param repeatPasswordEdit 验证码
     * @return boolean
     */
    private boolean validateInputs(AppCompatEditText phoneInput,
                                   AppCompatEditText newPasswordInput,
                                   AppCompatEditText repeatPasswordEdit) {
        // Checks stop at the first failure. That failure sets the field's MidLineView error, shows
        // a toast and requests focus so the cursor lands on the bad field. A null phone or code
        // argument skips its check.
        String mobile;

        if (phoneInput != null) {
            mobile = phoneInput.getText().toString().trim();
            if (StringUtils.isEmpty(mobile)) {
                String errorText = "不能为空";
                phoneLine.setErrorMsg(errorText);
                ToastUtils.show("手机号不能为空");
                phoneInput.requestFocus();
                return false;

            } else {
                if (!ClickUtil.isMobile(mobile, false)) {
                    String errorText = "请检查手机号输入信息是否正确";
                    phoneLine.setErrorMsg(errorText);
                    ToastUtils.show(errorText);
                    phoneInput.requestFocus();
                    return false;
                }
            }
        }
        // doRegister passes phoneCodeInput as this argument, so an empty value is reported on
        // phoneCodeLine.
        if (repeatPasswordEdit != null) {
            String verificationCode = repeatPasswordEdit.getText().toString().trim();
            if (StringUtils.isEmpty(verificationCode)) {
                String errorText = "不能为空";
                phoneCodeLine.setErrorMsg(errorText);
                ToastUtils.show("验证码不能为空");
                repeatPasswordEdit.requestFocus();
                return false;
            }
        }
        if (newPasswordInput != null) {
            String newPassword = newPasswordInput.getText().toString().trim();
            // PasswordValidator decides what is accepted; the message states the rule as 8 to 16
            // characters using three of four character kinds.
            if (!PasswordValidator.isValid(newPassword)) {
                String errorText = "密码8-16位，必须包含大写字母、小写字母、数字、特殊符号中的三种";
                passwordLine.setErrorMsg(errorText);
                ToastUtils.show(errorText);
                newPasswordInput.requestFocus();
                return false;
            }
        } else {
            ToastUtils.show("密码不能为空");
            passwordLine.setErrorMsg("不能为空");
        }
        return true;
    }

    private void sendVerifyCode() {
        String mobile = phoneInput.getText().toString().trim();

        // Length is measured on the raw text, but the request sends the trimmed mobile. Under 11
        // characters gets the "enter phone first" message; 11 or more must still pass
        // ClickUtil.isMobile.
        if (phoneInput.getText().length() < 11) {
            String errorText = "请输入手机号后再获取验证码";
            phoneLine.setErrorMsg(errorText);
            ToastUtils.show(errorText);
            return;
        } else if (!ClickUtil.isMobile(phoneInput.getText().toString(), false)) {
            String errorText = "请检查手机号输入信息是否正确";
            phoneLine.setErrorMsg(errorText);
            ToastUtils.show(errorText);
            return;
        } else {
            // Removes any error left by an earlier blur or failed send once the phone passes.
            phoneLine.clearErrorMsg();
        }

        // Hides the soft keyboard before the request goes out.
        KeyboardUtils.hideSoftInput(getWindow());

        // Passes the fixed string "message_Request01" with the trimmed phone; requestCodeCallback
        // handles the reply.
        AgentRequests.requestRegisterCode(requestCodeCallback, "message_Request01", mobile);
    }

    /**
     * actionBar
     */
    @Override
    protected void initActionBar() {
        // Installs the shared top bar, titles it from tab_register, makes the title bold and sets
        // the left arrow icon.
        super.initActionBar();
        // 添加自定义布局
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.tab_register));
        titleText.setTypeface(
                Typeface.defaultFromStyle(Typeface.BOLD));
        setLeftIcon(R.drawable.icon_left_arrow);
    }

    @Override
    protected void initData() {
        super.initData();
        // These lookups only find views once init() has set login_activity_register_first as the
        // content view.
        phoneInput = (AppCompatEditText) findViewById(R.id.et_phone);
        phoneCodeInput = (AppCompatEditText) findViewById(R.id.et_phone_code);
        passwordInput = (AppCompatEditText) findViewById(R.id.et_password);
        repeatPasswordInput = (AppCompatEditText) findViewById(R.id.et_repeat_password);
        verifyCodeView = (VerifyCodeView) findViewById(R.id.vcv_code);

        passwordEyeIcon = (AppCompatImageView) findViewById(R.id.iv_eye_password);
        repeatPasswordEyeIcon = (AppCompatImageView) findViewById(R.id.iv_eye_repeat_password);
        clearPhoneIcon = (AppCompatImageView) findViewById(R.id.iv_clear_phone_num);

        phoneLine = findViewById(R.id.line_phone);
        phoneCodeLine = findViewById(R.id.line_phone_code);
        passwordLine = findViewById(R.id.line_password);
        repeatPasswordLine = findViewById(R.id.line_repeat_password);
        bottomButton = findViewById(R.id.tv_bottom_btn);

        // Prefix and suffix text the verify-code view shows in its message.
        verifyCodeView.setPreMessageText("重新获取(");
        verifyCodeView.setSufMessageText(")");

        // bindListeners calls methods on each view field, so it must come after all the lookups
        // above.
        bindListeners();
        initVerifyCodeView();

    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.login_activity_register_first);
        // Reads the source put by launch(); it stays null when the extra is absent.
        fromSource = getIntent().getStringExtra("KEY_FROM");
    }

    @Override
    public void onBackPressed() {
        // From "register_failure", back opens LoginActivity with the phone held in RegisterInfo
        // and does not call finish here. FLAG_ACTIVITY_CLEAR_TOP closes the activities above an
        // existing LoginActivity in the task. Any other source simply finishes this page.
        if(StringUtils.isEqual("register_failure", fromSource)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("extra_user_mobile", RegisterInfo.getRegisterInfo().getPhone());
            startActivity(intent);
        } else {
            finish();
        }
    }
}

/*
 * Runs the first registration step, which collects a name, phone, SMS code, password and its
 * confirmation, then moves on to RegisterDotActivity once the server accepts the code. Tapping the
 * code button calls sendVerifyCode, and sendCodeCallback starts the countdown only when the send
 * succeeds. The next button runs submitRegistration, which checks the fields in a fixed order and
 * puts the name, phone and hashed password on the request object. It then calls checkSmsCaptcha,
 * and registerCallback opens step two. Back navigation depends on the "from" extra that
 * initStepViews stores in registerFrom.
 */
package com.prisalin.loginmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.EditTextHasEyeLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.CharacterCheckUtils;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.ClickUtils;
import com.prisalin.agentapp2.DigestUtils;
import com.prisalin.agentapp2.HexUtils;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeRes;
import com.prisalin.loginmodule.bean.Register1Res;
import com.prisalin.loginmodule.bean.RegisterBranch3ReqReq;
import com.prisalin.loginmodule.bean.RegisterInfo;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.VerifyCodeView;

/**
 * 第一步注册  输入个人信息
 */
@Instrumented
public class RegisterAccountActivity extends BaseActivity implements View.OnClickListener{
    private EditText accountEdit;//手机号
    private EditTextHasEyeLayout passwordEdit;//密码
    private EditTextHasEyeLayout confirmPasswordEdit;//确认密码
    private EditText verifyCodeEdit;//验证码
    private VerifyCodeView verifyCodeView;//获取验证码
    private ImageView stepOneImage,stepTwoImage,stepThreeImage;
    private EditText nameEdit;//姓名
    private TextView stepOneText,stepTwoText,stepThreeText;
    private Button nextButton;//下一步按钮
    /**
     * Holds the "from" intent extra, or null when there is no intent. Only "register_failure"
     * changes what back does.
     */
    private String registerFrom;

    @Override
    protected void init() {
        super.init();
        // Every view id looked up in initData comes from this layout, so it must be set before
        // those lookups run.
        setContentView(R.layout.login_activity_register_account);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls use fields that initData assigns, so they depend on initData having run
        // first.
        setupVerifyCodeView();
        initStepViews();

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.tab_register));
    }

    @Override
    protected void initData() {
        super.initData();
        accountEdit=findViewById(R.id.et_account);
        passwordEdit=findViewById(R.id.et_password);
        verifyCodeEdit=findViewById(R.id.et_verify_code);
        verifyCodeView=findViewById(R.id.vcv_code);
        stepOneImage=findViewById(R.id.iv_step1);
        stepTwoImage=findViewById(R.id.iv_step2);
        stepThreeImage=findViewById(R.id.iv_step3);
        nameEdit  = findViewById(R.id.et_name);
        stepOneText = findViewById(R.id.tv_step1);
        stepTwoText = findViewById(R.id.tv_step2);
        stepThreeText = findViewById(R.id.tv_step3);
        confirmPasswordEdit=findViewById(R.id.et_password2);
        nextButton=findViewById(R.id.btn_next_step);
        nextButton.setTextColor(getResources().getColor(R.color.text_main_brown));
        // The button is shown as selected from the start and never changes with the input. Empty
        // or invalid fields are caught when it is clicked instead.
        nextButton.setSelected(true);
        nextButton.setOnClickListener(this);
    }
    //第一步
    private void initStepViews() {
        // Marks step one as current with its _h drawable and black text. Steps two and three use
        // _n drawables and gray text.
        stepOneImage.setImageResource(R.drawable.register_step1_h);
        stepTwoImage.setImageResource(R.drawable.register_step2_n);
        stepThreeImage.setImageResource(R.drawable.register_step3_n);
        stepOneText.setTextColor(ContextCompat.getColor(this,R.color.black));
        stepOneText.setText(getResources().getString(R.string.text_account_info));
        stepTwoText.setTextColor(ContextCompat.getColor(this,R.color.text_gray_b));
        stepTwoText.setText(getResources().getString(R.string.text_dot_info));
        stepThreeText.setTextColor(ContextCompat.getColor(this,R.color.text_gray_b));
        stepThreeText.setText(getResources().getString(R.string.text_store_info));
        if (getIntent() != null) {
            // This value is read later only by handleBackNavigation.
            registerFrom = getIntent().getStringExtra("from");
        }

    }

    private void setupVerifyCodeView() {
        // Sets 60 as VerifyCodeView's maximum countdown time.
        verifyCodeView.setMaxTime(60);
        verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
        verifyCodeView.setClickable(true);
        // The listener only sends the request. The countdown starts in sendCodeCallback on
        // success, so a failed send leaves the button free to be tapped again.
        verifyCodeView.setSendCodeListener(new VerifyCodeView.OnSendCodeListener() {
            @Override
            public void onStartSend() {
                sendVerifyCode();
            }
        });

    }
    //发送验证码
    private void sendVerifyCode() {
        // Only emptiness is checked here. The phone format is checked later, in validateInputs,
        // when the user submits.
        String phone = accountEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast("手机号不能为空");
            return;
        }
        KeyboardUtils.hideSoftInput(getWindow());
        // The result arrives in sendCodeCallback, the field declared below.
        AgentRequests.requestRegisterCode(sendCodeCallback, "message_Request01", phone);
    }

    /**
     * A null body shows "暂无数据". A false result shows the server's message, or "接口异常" when that
     * message is empty. Only a true result starts the countdown.
     */
    private ApiCallback<GetVerifyCodeReq, GetVerifyCodeRes> sendCodeCallback = new ApiCallback<GetVerifyCodeReq, GetVerifyCodeRes>(this) {
        @Override
        public void onTrueMsg(GetVerifyCodeReq request, GetVerifyCodeRes result) {
            GetVerifyCodeRes.Response response = result.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            boolean ret = response.isResult();
            if (ret) {
                verifyCodeView.startToCountDown();
                ToastUtils.showToast("发送短信成功");
            } else {
                String msg = response.getMessage();
                msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
                ToastUtils.showToast(msg);
            }
        }

    };

    @Override
    public void onBackPressed() {
        // The system back key and the top bar's iv_left button both go through
        // handleBackNavigation, so they behave the same.
        handleBackNavigation();
    }

    private void handleBackNavigation() {
        // When coming from a failed registration, this opens LoginActivity with CLEAR_TOP and
        // prefills the phone stored in RegisterInfo, not the text in accountEdit. This activity is
        // not finished explicitly; CLEAR_TOP removes it only if a LoginActivity already sits below
        // it in the task.
        if (StringUtils.isEqual("register_failure", registerFrom)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_user_mobile", RegisterInfo.getRegisterInfo().getPhone());
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(verifyCodeEdit.getText().toString().length()>0 &&
                        accountEdit.getText().toString().length()>0 &&
                        passwordEdit.getText().toString().length()>0
                        ){

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if("".equals(editable.toString())){
                }else{
                }
            }
        });
        verifyCodeEdit.addTextChangedListener(textWatcher);

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if("".equals(editable.toString())){
            }else{
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if(verifyCodeEdit.getText().toString().length()>0 &&
                    accountEdit.getText().toString().length()>0 &&
                    passwordEdit.getText().toString().length()>0
                    ){

            }
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // MethodInfo enter and end bracket the dispatch, and SensorsData tracking follows it. New
        // click branches belong between these calls so they are recorded.
        MethodInfo.onClickEventEnter(v, R.class);
        int id = v.getId();
        if (id == R.id.btn_next_step) {
            submitRegistration();
        } else if (id == R.id.iv_left) {
            handleBackNavigation();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitRegistration() {
        //判断姓名是否正确
        String userName = nameEdit.getText().toString();
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.showToast("请输入姓名");
            return;
        } else {
            int length = userName.length();
            // The name is rejected whenever the count of valid characters differs from its length.
            // For example, "张三!" has length 3; if only 2 characters count as valid, 3 != 2 and the
            // toast appears.
            int charLength = CharacterCheckUtils.INSTANCE.countValidCharacters(userName);
            if (length != charLength) {
                ToastUtils.showToast("姓名不能包含特殊字符");
                return;
            }
        }
        //验证手机号 密码 验证码是否正确
        if (!validateInputs(accountEdit, passwordEdit, verifyCodeEdit)) {
            return;
        }
        //确认密码是否为空
        String confirmPassword = confirmPasswordEdit.getText().toString();
        // The confirmation is checked for emptiness only after the main fields pass. Its match
        // against the password is checked after that.
        if (StringUtils.isEmpty(confirmPassword)) {
            ToastUtils.showToast("请输入确认密码");
            return;
        }
        String account = accountEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        //判断密码有和确认密码是否相同
        if (!StringUtils.isEqual(password, confirmPassword)) {
            ToastUtils.showToast("密码和确认密码不同");
            return;
        }
        RegisterBranch3ReqReq.Request request = RegisterBranch3ReqReq.Request.getInstance();
        // The password is turned into bytes with String.getBytes() in the platform default
        // charset, digested and hex-encoded. Only this hex string is put on the request.
        request.setPassword(HexUtils.toHexString(DigestUtils.digest(password.getBytes())));
        request.setPhone(account);
        request.setUserName(userName);
        // Only the code and phone are sent. The name, phone and hashed password stay on the object
        // returned by getInstance.
        AgentRequests.checkSmsCaptcha(registerCallback, verifyCode,account);
    }

    /**
     * Handles the captcha check. onFalseMsg only delegates to ApiCallback's default handling.
     */
    private ApiCallback<GetVerifyCodeReq, Register1Res> registerCallback = new ApiCallback<GetVerifyCodeReq, Register1Res>(this) {
        @Override
        public void onFalseMsg(GetVerifyCodeReq request, Register1Res result) {
            super.onFalseMsg(request, result);
        }

        @Override
        public void onTrueMsg(GetVerifyCodeReq request, Register1Res result) {
            Register1Res.Response response = result.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            boolean ret = response.isResult();
            // Only a true result moves on to step two.
            if (ret) {
                // This activity is not finished, so going back from step two returns here with the
                // fields still filled in.
                Intent intent = new Intent(RegisterAccountActivity.this, RegisterDotActivity.class);
                // The "register_account" value tells RegisterDotActivity that it was opened from
                // this step.
                intent.putExtra("register_from","register_account");
                startActivity(intent);

            } else {
                String msg = response.getMessage();
                msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
                ToastUtils.showToast(msg);
            }
        }
    };


    /**
     * Any null argument skips that field's check. The first invalid field gets focus, so the user
     * lands where the fix is needed.
     */
    private boolean validateInputs(EditText phoneEdit, EditTextHasEyeLayout passwordEdit, EditText verifyCodeEdit) {
        if (phoneEdit != null) {
            String phoneName = phoneEdit.getText().toString().trim();
            if (StringUtils.isEmpty(phoneName)) {
                ToastUtils.showToast("请输入手机号");
                phoneEdit.requestFocus();
                return false;
            }
            // The phone must pass ClickUtils.isValidPhone, with false as its second argument, in
            // addition to being non-empty.
            if (!ClickUtils.isValidPhone(phoneName, false)) {
                ToastUtils.showToast("无效电话号码");
                phoneEdit.requestFocus();
                return false;
            }
        }

        if (verifyCodeEdit != null) {
            if (StringUtils.isEmpty(verifyCodeEdit.getText().toString().trim())) {
                ToastUtils.showToast("验证码不能为空");
                verifyCodeEdit.requestFocus();
                return false;
            }
        }
        if (passwordEdit != null) {
            // The password is checked after trimming, and the user gets focus back on it if it
            // fails.
            if (!PasswordValidator.checkPassword(passwordEdit.getText().toString().trim())) {
                passwordEdit.requestFocus();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // verifyCodeView is reset before super.onDestroy runs.
        verifyCodeView.reset();
        super.onDestroy();
    }

}

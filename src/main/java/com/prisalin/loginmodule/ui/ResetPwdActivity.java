/*
 * Lets a user set a new password for the phone number handed over by the previous screen. The
 * layout is set in init and its views are bound in initData, and a watcher added in onResume ties
 * the confirm button's color and selected state to the inputs. A click on confirm hides the
 * keyboard and runs checkInputs. If the phone is present, it sends the reset through AgentRequests
 * with resetCallback, which on a positive result shows a toast and goes back to the login screen.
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
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.FindPwdRes;
import com.prisalin.loginmodule.bean.ResetPasswordReq;
import com.prisalin.modulemarketbase.BaseActivity;

@Instrumented
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    
    private EditText newPwdInput;
    private EditText againPwdInput;
    private Button ensureButton;
    private String phone="";
    
    /**
     * Handles the reset reply. A missing body or a false result stops here with a toast, which
     * uses the server message when it is non-empty and a generic error text otherwise. Only a true
     * result reaches jumpToLogin.
     */
    private ResponseCallback2<ResetPasswordReq, FindPwdRes> resetCallback = new ResponseCallback2<ResetPasswordReq, FindPwdRes>(this) {
        @Override
        public void onTrueMsg(ResetPasswordReq resetPasswordRequest, FindPwdRes findPasswordResponse) {

            FindPwdRes.Response body = findPasswordResponse.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            jumpToLogin();
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.tab_reset_password));
    }
    
    @Override
    protected void initData() {
        super.initData();
        // findViewById only finds these views after the layout from init has been set, so the base
        // class has to call init before initData.
        newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
        againPwdInput = (EditText) findViewById(R.id.et_again_pwd);
        ensureButton = (Button) findViewById(R.id.btn_ensure);
        ensureButton.setOnClickListener(this);
    }
    
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.login_activity_reset_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getStringExtra returns null when the caller added no "phone" extra, which replaces the
        // empty default held by the field.
        phone = intent.getStringExtra("phone");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Click handling sits between the monitoring agent's enter and end hooks, and the
        // analytics tracker is called afterwards, so both see every click, not only the confirm
        // button.
        MethodInfo.onClickEventEnter(v, R.class);
        if (v.getId() == R.id.btn_ensure) {
            KeyboardUtils.hideKeyboard(v);
            submitReset();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

   

    @Override
    protected void onResume() {
        super.onResume();
        // Only the second field is watched, so the button's look changes only while that field is
        // edited. Once both fields hold text it turns brown and selected, and when the second
        // field is emptied it turns gray and unselected. onClick never reads the selected state,
        // so checkInputs does the actual gating.
        againPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (newPwdInput.getText().toString().length() > 0 && againPwdInput.getText().toString().length() > 0) {
                    ensureButton.setTextColor(getResources().getColor(R.color.text_main_brown));
                    ensureButton.setSelected(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(s.toString())) {
                    ensureButton.setTextColor(getResources().getColor(R.color.text_main_gray));
                    ensureButton.setSelected(false);
                }
            }
        });
    }

    private void  jumpToLogin(){
        ToastUtils.showToast("密码修改成功，请重新登录");
        Intent intent = new Intent(this,LoginActivity.class);
        // When a LoginActivity is already in this task, the activities above it are closed, this
        // one included. Otherwise a new login screen is pushed on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 输入校验
     */
    private boolean checkInputs(EditText objEdtNew, EditText objEdtAgain) {

        // 安全密码
        if (objEdtNew != null) {

            // Either argument may be null, in which case its checks are skipped. The new password
            // is checked here as typed, untrimmed.
            String s = objEdtNew.getText().toString();
            if (StringUtils.isEmpty(s)) {
                ToastUtils.showToast("请输入新密码");
                objEdtNew.requestFocus();
                return false;
            }

            // 密码验证
            if (!PasswordValidator.checkPassword(s)) {
                // A failed PasswordValidator check only refocuses the field; this method shows no
                // toast of its own for it.
                objEdtNew.requestFocus();
                return false;
            }

        }

        // 再次输入密码
        if (objEdtAgain != null) {

            if (StringUtils.isEmpty(objEdtAgain.getText().toString())) {
                ToastUtils.showToast("再次输入密码不能为空");
                objEdtAgain.requestFocus();
                return false;
            }

            // EditText.length() counts the raw characters, so "abc12" (5 characters) is rejected
            // here, while 6 to 16 characters pass on to the match check.
            if (objEdtAgain.length() < 6 || objEdtAgain.length() > 16) {
                ToastUtils.showToast("密码长度为8-16位，需包含大写字母，小写字母，数字，特殊符号中的至少三种");
                objEdtAgain.requestFocus();
                return false;
            }
        }

        // 密码一致性验证
        if (objEdtNew != null && objEdtAgain != null) {

            // Both values are trimmed before comparing, so "Abc123!x" and "Abc123!x " count as
            // equal. submitReset still sends the untrimmed text of the first field.
            String newPwd = objEdtNew.getText().toString().trim();
            String againPwd = objEdtAgain.getText().toString().trim();

            // 密码验证
            if (!PasswordValidator.checkPassword(newPwd)) {
                return false;
            }

            if (!StringUtils.isEqual(newPwd, againPwd)) {
                ToastUtils.showToast("两次输入密码不一致");
                objEdtAgain.requestFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * Validation runs first. The request goes out only with a non-empty phone; otherwise a toast
     * asks the user to go back and retry.
     */
    private void submitReset(){
        if (!checkInputs(newPwdInput, againPwdInput)){
            return;
        }
        if (!StringUtils.isEmpty(phone)){
            String newPwd = newPwdInput.getText().toString();
            AgentRequests.resetPassword(resetCallback, phone,newPwd);
        }else {
            ToastUtils.showToast("手机号错误,请返回上一级界面重试");
        }
    }

}

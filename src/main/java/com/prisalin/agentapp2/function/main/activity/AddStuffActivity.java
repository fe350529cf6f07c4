/*
 * Collects a new staff member's code, password, phone and SMS code and creates the account.
 * initData binds the four fields and the two buttons. sendCode checks the phone and requests a
 * code of type sub_user. save checks all inputs in order before calling
 * MineNetManager.subUserSave, and closes the screen only when the reply's result is true. Both
 * paths share phone(), which validates the number and shows the error toast itself.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.mine.net.StuffListReq;
import com.prisalin.agentapp2.function.mine.net.StuffListRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeRes;

/**
 * Adds a staff account to the store: its code, password and phone, confirmed by the code sent to
 * that phone.
 */
public class AddStuffActivity extends BaseActivity {
    /**
     * Bound in initData, which is also where the button listeners are attached, so the fields are
     * set whenever a handler runs.
     */
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText phoneEdit;
    private EditText smsEdit;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("添加员工");
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_add_stuff);
    }

    @Override
    protected void initData() {
        super.initData();
        codeEdit = findViewById(R.id.et_stuff_code);
        passwordEdit = findViewById(R.id.et_stuff_password);
        phoneEdit = findViewById(R.id.et_stuff_phone);
        smsEdit = findViewById(R.id.et_stuff_sms);
        TextView sendCode = findViewById(R.id.tv_stuff_send_code);
        sendCode.setOnClickListener(v -> sendCode());
        findViewById(R.id.btn_stuff_save).setOnClickListener(v -> save());
    }

    /**
     * Returns the trimmed phone, or null after showing a toast when ClickUtil rejects it. Callers
     * just stop on null, because the toast has already been shown.
     */
    private String phone() {
        String phone = phoneEdit.getText().toString().trim();
        if (!ClickUtil.isPhoneNumber(phone, false)) {
            ToastUtils.showToast("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = phone();
        if (phone == null) return;
        AgentRequests.requestValidationCode(new ResponseCallback2<GetVerifyCodeReq, GetVerifyCodeRes>(this) {
            @Override
            public void onTrueMsg(GetVerifyCodeReq req, GetVerifyCodeRes res) {
                GetVerifyCodeRes.Response response = res.getBody();
                // A missing body and a false result both count as failure. The server's message is
                // shown when it is present, otherwise a generic error text.
                if (response == null || !response.isResult()) {
                    String msg = response == null ? null : response.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }
                ToastUtils.showToast("发送短信成功");
            }
        }, "sub_user", phone);
    }

    private void save() {
        String code = codeEdit.getText().toString().trim();
        // The password is not trimmed, so spaces in it are kept; code, phone and SMS code are
        // trimmed.
        String password = passwordEdit.getText().toString();
        String sms = smsEdit.getText().toString().trim();
        // Checks run in this order and only the first problem is shown. For example, an empty code
        // together with a bad phone shows just the empty-field message.
        if (StringUtils.isEmpty(code) || StringUtils.isEmpty(password)) {
            ToastUtils.showToast("账号和密码不能为空");
            return;
        }
        String phone = phone();
        if (phone == null) return;
        if (StringUtils.isEmpty(sms)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
        MineNetManager.subUserSave(code, password, phone, sms, new ResponseCallback2<StuffListReq, StuffListRes>(this) {
            @Override
            public void onTrueMsg(StuffListReq req, StuffListRes res) {
                StuffListRes.Response body = res.getBody();
                // A missing body is reported as "no data" rather than as an error.
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                if (!body.isResult()) {
                    String message = body.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                // The screen closes only on success; after a failure the inputs stay in place for
                // another try.
                ToastUtils.showToast("添加成功");
                finish();
            }
        });
    }
}

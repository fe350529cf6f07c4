/*
 * Provides the change-password screen, which sends the old and new password to the server. init
 * sets the layout and loads the current user, and initData then binds the three input fields and
 * the confirm button. A tap on the confirm button runs submitUpdatePwd, which stops at the first
 * failed local check in checkInputs. Only a request that passes every check reaches
 * UserNetManager. The request's result comes back through updatePwdCallback, which shows a toast
 * and closes the screen only when the server reports success.
 */
package com.prisalin.agentapp2.function.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.user.net.ModifyPwdReq;
import com.prisalin.agentapp2.function.user.net.ModifyPwdRes;
import com.prisalin.agentapp2.function.user.net.manager.UserNetManager;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 修改密码
 */

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Loaded from UserManager in init.
     */
    private UserInfo userInfo;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText newPwdAgainEdit;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("修改密码");
    }

    /**
     * findViewById only finds these views after init has set activity_modify_pwd as the content
     * view.
     */
    @Override
    protected void initData() {
        super.initData();
        Button true_btn = (Button) findViewById(R.id.btn_true);
        oldPwdEdit = (EditText) findViewById(R.id.editText_old);
        newPwdEdit = (EditText) findViewById(R.id.editText_new);
        newPwdAgainEdit = (EditText) findViewById(R.id.editText_new_again);
        true_btn.setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        userInfo = UserManager.getUser();
        setContentView(R.layout.activity_modify_pwd);//设置布局
    }

    /**
     * The MethodInfo enter and end calls bracket the handling, and the Sensors tracking runs after
     * it. Ids other than btn_true pass through with no action.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_true) {
            submitUpdatePwd();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The Bonree trace calls wrap super.onCreate so that the whole creation is timed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }


    /**
     * Bound to this Activity when it is constructed and reused for every submit.
     */
    ResponseCallback2<ModifyPwdReq, ModifyPwdRes> updatePwdCallback = new ResponseCallback2<ModifyPwdReq, ModifyPwdRes>(ModifyPwdActivity.this) {
        @Override
        public void onTrueMsg(ModifyPwdReq req, ModifyPwdRes res) {
            // A normal reply can still mean failure; only isResult true counts as success.
            if (res.getBody().isResult()) {
                ToastUtils.show("修改成功");
                ModifyPwdActivity.this.finish();
            } else {
                String message = res.getBody().getMessage();
                // If the server sends an empty or null message, the generic fallback text is
                // shown.
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }

        @Override
        public void onFalseMsg(ModifyPwdReq req, ModifyPwdRes res) {
            super.onFalseMsg(req, res);

            // Shows the response's top-level msg after the superclass has handled the failed
            // reply.
            ToastUtils.show(res.getMsg());

        }
    };

    /**
     * Runs the checks in a fixed order, and each failure except the password-rule check shows its
     * own toast. The PasswordValidator check returns false without a toast from this method.
     */
    private boolean checkInputs() {
        if (StringUtils.isEmpty(oldPwdEdit.getText().toString())) {
            ToastUtils.show("请输入旧密码");
            return false;
        }
        if (StringUtils.isEmpty(newPwdEdit.getText().toString())) {
            ToastUtils.show("请输入新密码");
            return false;
        }
        if (!PasswordValidator.isValid(newPwdEdit.getText().toString())) {
            return false;
        }
        if (StringUtils.isEmpty(newPwdAgainEdit.getText().toString())) {
            ToastUtils.show("请再次输入新密码");
            return false;
        }

        // Uses an exact String comparison with no trimming, so "abc1 " and "abc1" count as
        // different.
        if (!newPwdEdit.getText().toString().equals(newPwdAgainEdit.getText().toString())) {
            ToastUtils.show("两次输入的不一致");
            return false;
        }


        return true;
    }

    /**
     * Does nothing unless every check in checkInputs passes.
     */
    private void submitUpdatePwd() {
        if (!checkInputs()) {
            return;
        }

        //修改密码请求
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        // Sends only the old and new password; the repeated entry is used only for the local match
        // check.
        UserNetManager.updatePasswordRequest(updatePwdCallback, oldPwd, newPwd);

    }


}

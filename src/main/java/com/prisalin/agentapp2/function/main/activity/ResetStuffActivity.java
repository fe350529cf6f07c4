/*
 * Lets the holder of a main account reset the password of the staff account identified by the
 * "idx" extra. The main password is first checked with the server, and only then is the new
 * password sent. passwordVerified is the shared state between these steps: it is cleared whenever
 * the main-password field loses focus and set only when a check reply succeeds. The reset button
 * either runs the check with submit=true, which continues into updatePassword on success, or calls
 * updatePassword directly when an earlier check has already passed.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.view.View;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.EditTextHasEyeLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.mine.net.StuffListReq;
import com.prisalin.agentapp2.function.mine.net.StuffListRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

public class ResetStuffActivity extends BaseActivity {
    private EditTextHasEyeLayout confirmPasswordEdit;
    /**
     * True only after the most recent checkPassword reply succeeded. Losing focus on the
     * main-password field resets it, so an edited password must be checked again.
     */
    private boolean passwordVerified;
    private EditTextHasEyeLayout newPasswordEdit;
    private EditTextHasEyeLayout passwordEdit;
    /**
     * Staff account identifier from the "idx" extra, passed unchanged to the update request.
     */
    private String idx;

    public ResetStuffActivity() {
        this.passwordVerified = false;
    }

    /**
     * Local checks run before any request. A mismatch between new and confirm shows a toast and
     * stops. A password that fails PasswordValidator stops here without a toast from this method.
     */
    private void updatePassword() {
        final String newPassword = newPasswordEdit.getText().toString();
        final String confirmPassword = confirmPasswordEdit.getText().toString();
        if (!StringUtils.isEqual(newPassword, confirmPassword)) {
            ToastUtils.showToast("两个密码不同");
            return;
        }
        if (!PasswordValidator.isValid(newPassword)) {
            return;
        }

        MineNetManager.updatePassword(idx, newPassword, new ResponseCallback2<StuffListReq, StuffListRes>() {
            @Override
            public void onTrueMsg(StuffListReq req, StuffListRes res) {
                // Three outcomes: a missing body shows "no data", a false result shows the server
                // message (or a fallback text when it is empty), and success shows a toast and
                // closes the screen.
                StuffListRes.Response response = res.getBody();
                if (null == response) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                if (!response.isResult()) {
                    String message = response.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }

                ToastUtils.showToast("密码重置成功");
                ResetStuffActivity.this.finish();
            }
        });
    }

    /**
     * submit chooses whether a successful check continues into updatePassword (button path) or
     * only records the flag (focus-loss path).
     */
    private void verifyMainPassword(final boolean submit) {
        String password = passwordEdit.getText().toString();
        // An empty password stops before any request and leaves passwordVerified as the caller set
        // it, which is false on both calling paths.
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast("主账号密码不能为空");
            return;
        } else {
            MineNetManager.checkPassword(password, new ResponseCallback2<StuffListReq, StuffListRes>() {
                @Override
                public void onTrueMsg(StuffListReq req, StuffListRes res) {
                    // The flag is cleared first, so a missing body or a false result leaves it
                    // false.
                    passwordVerified = false;
                    StuffListRes.Response response = res.getBody();
                    if (null == response) {
                        ToastUtils.showToast("暂无数据");
                        return;
                    }

                    if (!response.isResult()) {
                        String message = response.getMessage();
                        ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                        return;
                    }

                    passwordVerified = true;
                    if (submit) {
                        updatePassword();
                    }
                }
            });
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.setImmersiveActionBar(R.layout.common_top_bar);
        this.setLeftBack("重置密码");
    }

    @Override
    protected void initData() {
        super.initData();
        passwordEdit = findViewById(R.id.password_edit);
        confirmPasswordEdit = findViewById(R.id.password_edit3);
        newPasswordEdit = findViewById(R.id.password_edit2);
        idx = getIntent().getStringExtra("idx");

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only losing focus triggers a background check. It never submits, so leaving the
                // field does not reset the staff password.
                if (!hasFocus) {
                    passwordVerified = false;
                    verifyMainPassword(false);
                }
            }
        });

        findViewById(R.id.btn_rest).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ResetStuffActivity.class);
                // When not yet verified, verification runs with submit=true and calls
                // updatePassword itself on success. Returning here keeps the update from being
                // sent twice.
                if (!passwordVerified) {
                    verifyMainPassword(true);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Reached only when an earlier focus-loss check succeeded and the field has not
                // lost focus since.
                updatePassword();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // initData looks up views that exist only in this layout, so the layout must be set here
        // first.
        this.setContentView(R.layout.activity_stuff_reset);
    }
}

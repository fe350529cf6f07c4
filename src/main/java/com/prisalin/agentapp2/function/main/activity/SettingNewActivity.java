/*
 * Builds the settings screen: each row opens another screen or changes a stored setting. The log
 * switch and the network line label read saved preferences when the screen is set up. Turning
 * logging off takes effect at once, while turning it on needs confirmation in a dialog. Log-out
 * clears the stored login data and replaces the whole task with the login screen. The
 * account-cancellation row first asks the server for the cancellation state, then opens a page
 * that depends on the reply.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.LogConfig2;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RealNameDialogHelper;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UploadController;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.mine.activity.OfflineModeActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.ChangeMachineActivity;
import com.prisalin.agentapp2.function.user.activity.ModifyPwdActivity;
import com.prisalin.agentapp2.function.user.net.manager.UserNetManager;
import com.prisalin.agentapp2.function.zhuxiao.ZhuxiaoAccountExplainActivity;
import com.prisalin.agentapp2.function.zhuxiao.ZhuxiaoAccountStateActivity;
import com.prisalin.loginmodule.bean.GetZhuxiaoAccountStateDetailReq;
import com.prisalin.loginmodule.bean.GetZhuxiaoAccountStateDetailRes;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.service.DetectGatewayService;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

public class SettingNewActivity extends BaseActivity {
    private TextView netSwitchView;
    private TextView logSwitchText;
    /**
     * Mirrors the saved "check_data_open" preference; the button text is always derived from it,
     * so it must be updated before the text is set.
     */
    private boolean logEnabled;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_top_bar, -1, R.color.white);
        setImmersive(true);
        setLeftBack(getString(R.string.setting));
    }

    @Override
    protected void initData() {
        super.initData();
        findViewById(R.id.rl_setting_1).setOnClickListener(SettingNewActivity.this::openModifyPwd);
        RelativeLayout zhuxiaoRl = findViewById(R.id.asn_zhuxiao_root_rl);
        logSwitchText = findViewById(R.id.tv_setting_5);
        // The flag defaults to false when nothing is stored, so a fresh install shows the "turn on
        // log" label.
        logEnabled = PreferenceHelper.getInstance().getBoolean("check_data_open", false);
        logSwitchText.setText(logEnabled ? "关闭日志" : "开启日志");
        View view = findViewById(R.id.asn_zhuxiao_bottom_line_v);
        zhuxiaoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, SettingNewActivity.class);
                checkZhuxiaoState();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //非父账号隐藏注销账号入口
        if (!"acctype_parent".equals(UserManager.getUser().accountType)) {
            zhuxiaoRl.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        findViewById(R.id.rl_setting_2).setOnClickListener(SettingNewActivity.this::openOfflineMode);
        findViewById(R.id.rl_setting_3).setOnClickListener(v -> {
            RouterHelper.getInstance().build("/login/net_activity").navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.rl_setting_5).setOnClickListener(SettingNewActivity.this::toggleLogSwitch);
        netSwitchView = findViewById(R.id.tv_setting_net_switch);
        initNetSwitch();
        findViewById(R.id.rl_setting_4).setOnClickListener(SettingNewActivity.this::openChangeMachine);
        findViewById(R.id.tv_setting_logout).setOnClickListener(SettingNewActivity.this::logout);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_setting_new);
    }

    @SensorsDataInstrumented
    private void openModifyPwd(View view) {
        Intent intent = new Intent(activity, ModifyPwdActivity.class);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openOfflineMode(View view) {
        startActivity(new Intent(activity, OfflineModeActivity.class));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void toggleLogSwitch(View view) {
        // Switching off needs no confirmation: the flag, the stored preference and the global log
        // status all go to the off state together. Switching on goes through showEnableLogDialog,
        // which does the same with the on values only when confirmed.
        if (logEnabled) {
            logEnabled = false;
            PreferenceHelper.getInstance().putBoolean("check_data_open", false);
            LogConfig2.logStatus = 0;
            // logEnabled is false here, so this always shows the "turn on log" label.
            logSwitchText.setText(logEnabled ? "关闭日志" : "开启日志");
        } else {
            showEnableLogDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows which network line is in use and, in automatic mode, starts the gateway detection
     * service.
     */
    private void initNetSwitch() {
        // Automatic mode is the default when no value has been saved.
        boolean autoPingIp = PreferenceHelper.getInstance().getBoolean("autoPingIp", true);
        if (autoPingIp) {
            netSwitchView.setText("自动");
        } else {
            // A manual choice is shown by its stored position, so a saved "2" displays as "线路2",
            // and a missing value displays as "线路1".
            String pos = PreferenceHelper.getInstance().getString("newSingle_pos", "1");
            netSwitchView.setText("线路" + pos);
        }
        // The detection service runs only outside test mode and only in automatic mode.
        if (!EnvironmentConfig.isTestMode && autoPingIp) {
            Intent intent = new Intent(activity, DetectGatewayService.class);
            // From Android 8.0 on, a service started from the background has to be started as a
            // foreground service, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    @SensorsDataInstrumented
    private void openChangeMachine(View view) {
        Intent intent = new Intent(activity, ChangeMachineActivity.class);
        // The next screen is told through the "type" extra whether this device counts as a mobile
        // device: "mobile" if so, "no_mobile" otherwise.
        if (DeviceType.getTypeIgnore() == DeviceType.Mobile) {
            intent.putExtra("type", "mobile");
        } else {
            intent.putExtra("type", "no_mobile");
        }
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void logout(View view) {
        showLogoutDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showLogoutDialog() {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("确定退出登录状态？");
        // On confirm, the stored login data is cleared before logout and the upload queue and
        // real-name state are reset, so the next user starts clean.
        dialog.setPositiveButton(getString(R.string.bt_confirm), view -> {
            //清除自动登录和手机号信息
            UserManager.getPrefs().putBoolean("public_auto_login", false);
            UserManager.getPrefs().putString("user_phone", "");
            UserManager.getInstance().logout();
            UploadController.getInstance().clearAll();
            RealNameDialogHelper.realNameState = 0;
            // NEW_TASK together with CLEAR_TASK removes every existing activity, so the back
            // button cannot return to screens of the logged-out user.
            RouterHelper.getInstance().build("/login/login_activity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), view -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.show();
    }

    private void showEnableLogDialog() {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("该日志仅供开发者查看,确定要打开吗?");
        // Here the confirm label sits on the negative button and the cancel label on the positive
        // one; only the confirm button turns logging on.
        dialog.setNegativeButton(getString(R.string.bt_confirm), view -> enableLog(dialog, view));
        dialog.setPositiveButton(getString(R.string.bt_cancel), view -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.show();
    }

    @SensorsDataInstrumented
    private void enableLog(MaterialDialog dialog, View view) {
        logEnabled = true;
        PreferenceHelper.getInstance().putBoolean("check_data_open", true);
        LogConfig2.logStatus = 1;
        logSwitchText.setText(logEnabled ? "关闭日志" : "开启日志");
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void checkZhuxiaoState() {
        // The callback takes this activity; the server reply decides which cancellation screen
        // opens.
        UserNetManager.getZhuxiaoAccountStateDetail(new ResponseCallback2<GetZhuxiaoAccountStateDetailReq, GetZhuxiaoAccountStateDetailRes>(this) {
            @Override
            public void onTrueMsg(GetZhuxiaoAccountStateDetailReq req, GetZhuxiaoAccountStateDetailRes response) {
                GetZhuxiaoAccountStateDetailRes.Response body = response.getBody();
                // A reply with no body only shows a no-data toast and opens nothing.
                if (body == null) {
                    ToastUtils.show("暂无数据");
                } else if (body.isResult()) {
                    // Status "0" opens the state screen with mode 2 and status "1" with mode 1.
                    // Missing data or any other status leads to the explanation screen instead.
                    if (body.getData() != null && "0".equals(body.getData().getStatus())) {
                        ZhuxiaoAccountStateActivity.startActivity(SettingNewActivity.this.activity, 2);
                    } else if (body.getData() != null && "1".equals(body.getData().getStatus())) {
                        ZhuxiaoAccountStateActivity.startActivity(SettingNewActivity.this.activity, 1);
                    } else {
                        ZhuxiaoAccountExplainActivity.startActivity(SettingNewActivity.this.activity);
                    }
                } else {
                    String message = body.getMessage();
                    // A failed result shows the server message, or a generic interface-error text
                    // when that message is empty.
                    ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                }
            }

            @Override
            public void onErrorMsg(GetZhuxiaoAccountStateDetailReq req) {
                super.onErrorMsg(req);
                // Transport failures and false replies both end with the same network-error toast,
                // shown after the parent's handling.
                ToastUtils.show("网络异常");
            }

            @Override
            public void onFalseMsg(GetZhuxiaoAccountStateDetailReq req, GetZhuxiaoAccountStateDetailRes response) {
                super.onFalseMsg(req, response);
                ToastUtils.show("网络异常");
            }
        });
    }

    @Override
    protected void onPause() {
        // Each lifecycle call is wrapped in tracing markers before and after the superclass call,
        // so the trace covers the base class work.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}

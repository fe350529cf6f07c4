/*
 * Serves as the settings screen: each click on a row is routed by id in onClick to a sub-screen, a
 * login-module route, a logout dialog, an app update check or a refresh of the mixed-scan rules.
 * Three rows open only for parent accounts, and that role is read from the stored user at click
 * time. The update check posts device and store data to an update service, parses the reply, and
 * shows a dialog on the UI thread whose positive button starts an APK download and which cannot be
 * dismissed when the update is forced. The rule refresh compares the server timestamp with a JSON
 * copy in the local cache and rewrites the cache only when they differ. Creating the screen also
 * starts or stops the photo upload service to match a stored preference.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.manager.ApkDownLoadManager;
import com.prisalin.agentapp2.function.main.net.AppUpdateInfoRes;
import com.prisalin.agentapp2.function.mine.activity.setting.CaiNiaoPassageWayActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.ChangeMachineActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.DelayWarnSettingActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.PackageTransferActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.PhoneExWarehouseSettingActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.SSMSignCompanyActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.SSMSpecialShipActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.SendDeliverSettingActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.SpecialCustomActivity;
import com.prisalin.agentapp2.function.mine.activity.setting.VoicePhoneActivity;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.agentapp2.function.mine.net.RegexCompanyRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.phone_ex_warehouse.service.UploadPhotoService;
import com.prisalin.agentapp2.function.sendsms.activity.MsgSettingActivity;
import com.prisalin.agentapp2.function.user.activity.ModifyPwdActivity;
import com.google.gson.Gson;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.agentapp2.CacheManager;
import com.prisalin.checkinstall.utils.DeviceIdUtil;
import com.prisalin.modulemarketbase.utils.JsonUtils;
import com.prisalin.modulemarketbase.utils.PackageUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.yd_app_update.bean.UpdateParam;
import com.prisalin.yd_app_update.http.HttpCallback;
import com.prisalin.yd_app_update.http.HttpManager;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row views that trigger navigation or actions; each one bound in initView gets this activity
     * as its click listener, so every tap lands in the single onClick switch.
     */
    private TextView tv_send_mode, tv_package_transfer, get_scan_thing, tv_sign_company, btn_quit, tv_send_setting,
            tv_cainiao_passageway, tv_voice_phone, tv_delay_setting, tv_special_custom, tv_phone_exwarehouse, tv_special_ship, tv_change_machine, tv_update_password, tv_check_update, tv_about_us, tv_blue_tooth,
            tv_net_witch;
    private RelativeLayout rl_net_witch, rl_leave_model;
    private UserInfo userInfo;
    /**
     * Recomputed on every click from the stored account type, so a role change in storage takes
     * effect on the next tap without recreating the screen.
     */
    private boolean isParent;

    /**
     * Filled in by showAppUpdateDialog and read later by the positive button's click handler, so
     * they hold whatever the latest update reply supplied.
     */
    private String packageUrl = "";
    private String versionName = "";
    private String updateInfo = "";

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_setting);
        userInfo = SPManager.getUser();
        syncUploadPhotoService();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setTopTitleAndLeft("设置");
    }

    @Override
    protected void initView() {
        super.initView();
        btn_quit = (TextView) findViewById(R.id.btn_quit);
        rl_leave_model = (RelativeLayout) findViewById(R.id.rl_leave_model);
        tv_send_mode = (TextView) findViewById(R.id.tv_send_mode);
        get_scan_thing = (TextView) findViewById(R.id.get_scan_thing);
        tv_package_transfer = (TextView) findViewById(R.id.tv_package_transfer);
        tv_sign_company = (TextView) findViewById(R.id.tv_sign_company);
        tv_send_setting = (TextView) findViewById(R.id.tv_send_setting);
        tv_cainiao_passageway = (TextView) findViewById(R.id.tv_cainiao_passageway);
        tv_voice_phone = (TextView) findViewById(R.id.tv_voice_phone);
        tv_delay_setting = (TextView) findViewById(R.id.tv_delay_setting);
        // The special customer row uses the tv_express_client id, which is why the switch in
        // onClick matches that id rather than a tv_special_custom id.
        tv_special_custom = (TextView) findViewById(R.id.tv_express_client);
        tv_phone_exwarehouse = (TextView) findViewById(R.id.tv_phone_exwarehouse);
        tv_special_ship = (TextView) findViewById(R.id.tv_special_ship);
        tv_change_machine = (TextView) findViewById(R.id.tv_change_machine);
        tv_update_password = (TextView) findViewById(R.id.tv_update_password);
        tv_check_update = (TextView) findViewById(R.id.tv_check_update);
        tv_about_us = (TextView) findViewById(R.id.tv_about_us);


        rl_net_witch = (RelativeLayout) findViewById(R.id.rl_net_witch);
        tv_net_witch = (TextView) findViewById(R.id.tv_net_witch);
        tv_send_mode.setOnClickListener(this);
        tv_package_transfer.setOnClickListener(this);
        tv_sign_company.setOnClickListener(this);
        tv_cainiao_passageway.setOnClickListener(this);
        tv_voice_phone.setOnClickListener(this);
        tv_phone_exwarehouse.setOnClickListener(this);
        get_scan_thing.setOnClickListener(this);
        tv_special_custom.setOnClickListener(this);
        tv_special_ship.setOnClickListener(this);
        tv_change_machine.setOnClickListener(this);
        tv_send_setting.setOnClickListener(this);
        tv_update_password.setOnClickListener(this);
        tv_check_update.setOnClickListener(this);
        tv_delay_setting.setOnClickListener(this);
        tv_about_us.setOnClickListener(this);
        btn_quit.setOnClickListener(this);
        rl_net_witch.setOnClickListener(this);
        tv_net_witch.setOnClickListener(this);
        rl_leave_model.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        // Only an account type exactly equal to "acctype_parent" counts as parent; any other
        // value, including null, makes isParent false and blocks the guarded rows.
        isParent = "acctype_parent".equals(SPManager.getUser().accType);
        switch (v.getId()) {
            case R.id.rl_leave_model:
                startActivity(new Intent(mContext, OfflineModeActivity.class));
                break;
            // The row and its label share one branch, so tapping either opens the same routed
            // screen.
            case R.id.rl_net_witch:
            case R.id.tv_net_witch:
                ARouter.getInstance().build("/login/net_activity").navigation();
                break;
            case R.id.btn_quit:
                quit();
                break;
            case R.id.tv_delay_setting:
                // Sub-accounts get a toast saying they lack this permission and the screen is not
                // opened; the same guard appears for the send setting and send mode rows.
                if (!isParent) {
                    UIUtils.showToastSafe("子账号无此权限");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                startActivity(new Intent(mContext, DelayWarnSettingActivity.class));
                break;
            case R.id.tv_cainiao_passageway:
                startActivity(new Intent(this, CaiNiaoPassageWayActivity.class));
                break;
            case R.id.get_scan_thing:
                // The toast shows at once, and the result is handled later in distributeInfoTask,
                // which reports either completion or that the rules are already current.
                UIUtils.showToastSafe("正在更新混扫规则...");
                MineNetManager.regexCompany(distributeInfoTask);
                break;
            case R.id.tv_package_transfer:
                startActivity(new Intent(this, PackageTransferActivity.class));
                break;
            case R.id.tv_sign_company:
                startActivity(new Intent(this, SSMSignCompanyActivity.class));
                break;
            case R.id.tv_special_ship:
                startActivity(new Intent(this, SSMSpecialShipActivity.class));
                break;
            case R.id.tv_voice_phone:
                startActivity(new Intent(this, VoicePhoneActivity.class));
                break;
            case R.id.tv_express_client:
                startActivity(new Intent(this, SpecialCustomActivity.class));
                break;
            case R.id.tv_send_setting:
                if (!isParent) {
                    UIUtils.showToastSafe("子账号无此权限");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                startActivity(new Intent(mContext, SendDeliverSettingActivity.class));
                break;
            case R.id.tv_change_machine:
                Intent intent = new Intent(this, ChangeMachineActivity.class);
                // The sub-screen receives "mobile" only for the Mobile device type and "no_mobile"
                // for every other type.
                if (DeviceType.getTypeIgnore() == DeviceType.Mobile) {
                    intent.putExtra("type", "mobile");
                } else {
                    intent.putExtra("type", "no_mobile");
                }
                startActivity(intent);
                break;
            case R.id.tv_update_password:
                startActivity(new Intent(mContext, ModifyPwdActivity.class));
                break;
            case R.id.tv_check_update:
                checkUpdate();
                break;
            case R.id.tv_about_us:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.tv_send_mode:
                if (!isParent) {
                    UIUtils.showToastSafe("子账号无此权限");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                startActivity(new Intent(this, MsgSettingActivity.class));
                break;
            case R.id.tv_phone_exwarehouse:
                startActivity(new Intent(mContext, PhoneExWarehouseSettingActivity.class));
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    private void syncUploadPhotoService() {
        // A missing key defaults to true, so the service runs unless the preference has been
        // explicitly set to false.
        boolean isUpload = SPManager.getPublicSP().getBoolean("is_photo_upload", true);
        Intent intent = new Intent(this, UploadPhotoService.class);
        if (!isUpload) {
            stopService(intent);
        } else {
            // From Android O (API 26) on, a background start must go through
            // startForegroundService; older versions use a plain startService.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            }else
                startService(intent);
        }
    }

    /**
     * 退出
     */
    private void quit() {
        showLoginOutDialog();
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // A null countyId is sent as an empty string so the tag map never carries a null
        // addressCode, while agentId is passed as stored.
        HashMap<String, Object> map = new HashMap<>();
        map.put("addressCode", SPManager.getUser().countyId == null ? "" : SPManager.getUser().countyId);
        map.put("storeCode", SPManager.getUser().agentId);
        // Config.isUat selects the test or production endpoint together with the matching app id
        // and key; uid is sent empty and the version is the installed version name.
        updateInfo(Config.isUat
                ? "https://sit-api.example/gateway/interface"
                : "https://api.example:38861/gateway/interface", DeviceIdUtil.getDeviceId(BaseApplication.getApplication().getApplicationContext()),
                Config.isUat ? "UAT_APP_ID" : "PROD_APP_ID",
                "",
                Config.isUat ? "UAT_APP_KEY" : "PROD_APP_KEY",
                PackageUtils.getVersionName(),
                map);
    }
    /**
     * Builds the request from the arguments and posts it as JSON; the reply arrives in the
     * callback, which decides between a toast and the update dialog.
     */
    public void updateInfo(final String url, String deviceId,final String appId ,String uid, String appKey,String version, HashMap<String, Object> tagMap) {
        UpdateParam upDateParam = new UpdateParam();
        upDateParam.setAppid(appId);
        upDateParam.setAppkey(appKey);
        upDateParam.setDeviceId(deviceId);
        upDateParam.setUid(uid);
        upDateParam.setVersion(version);
        upDateParam.setTagMap(tagMap);
        HttpManager.getInstance().postJson(url, upDateParam, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    AppUpdateInfoRes res = JsonUtils.parseJson(result, AppUpdateInfoRes.class);

                    //获取最新app信息
                    if (res.getBody() == null) {
                        UIUtils.showToastSafe("暂无数据");
                        return;
                    } else if (!res.getBody().isSuccess()) {
                        UIUtils.showToastSafe("已经是最新版本");
                        return;
                    }
                    final AppUpdateInfoRes.BodyBean.DataBean data = res.getBody().getData();
                    if (data == null) {
                        UIUtils.showToastSafe("已经是最新版本");
                        return;
                    }
                    // The dialog is posted to the UI thread so it is built on the main thread
                    // regardless of which thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAppUpdateDialog(data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
    /**
     * Set from the reply before the dialog is shown and read when the positive button is tapped,
     * so the click sees the value for the current dialog.
     */
    boolean isForceUpdate;

    /**
     * 更新App 提示
     *
     * @param data
     */
    private void showAppUpdateDialog(final AppUpdateInfoRes.BodyBean.DataBean data) {
        if (data == null) {
            return;
        }
        // These are stored in fields because the positive button's handler runs later and reads
        // packageUrl and versionName from them.
        packageUrl = data.getPackageUrl();
        versionName = data.getVersionName();
        updateInfo = data.getVersionComment();
        mDialog = new MaterialDialog(this);
        mDialog.setTitle(getResources().getString(R.string.update_msg));
        // The version comment is treated as HTML, so tags from the server are rendered rather than
        // shown as text.
        mDialog.setMessage(Html.fromHtml(StringUtils.checkString(updateInfo)));
        mDialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SettingActivity.class);
                //  先下载
                if (mDialog != null) {
                    // For a forced update the dialog stays open with a progress title and label,
                    // and its listener is removed so further taps cannot start a second download.
                    if (isForceUpdate) {
                        mDialog.setTitle("通知栏查看下载进度，安装新版本");
                        // 如果是强制更新, 修改按钮文字和点击修改事件. 先下载安装, 不再安装前滞留在app界面
                        mDialog.getPositiveButton().setText("下载中，请稍后...");

                        mDialog.getPositiveButton().setOnClickListener(null);
                    } else {
                        mDialog.dismiss();
                    }
                }

                // The file name is the current millisecond time followed by the version name, e.g.
                // 1234 and "2.3.1" give "12342.3.1.apk", so repeated downloads get distinct names.
                downloadAppByHttp(packageUrl, System.currentTimeMillis() + versionName + ".apk");
                MethodInfo.onClickEventEnd();
            }
        });
        // Any nonzero flag forces the update; for example 1 makes the dialog non-cancelable by
        // back press or outside touch and leaves out the cancel button.
        isForceUpdate = data.getForceUpdate() != 0;
        mDialog.setCancelable(!isForceUpdate);
        // 强制更新,没下载, 点击外部不取消
        mDialog.setCanceledOnTouchOutside(!isForceUpdate);
        if (!isForceUpdate) {// 如果是强制更新, 不用取消按钮
            mDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SettingActivity.class);
                    if (mDialog != null)
                        mDialog.dismiss();
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        mDialog.show();
    }

    /**
     * 代码去请求下载
     *
     * @param downloadPath
     * @param fileName
     */
    private void downloadAppByHttp(String downloadPath, String fileName) {
        // An empty download URL ends here without starting a download or showing any message.
        if (StringUtils.isEmpty(downloadPath)) {
            return;
        }
        // Passes the notification title and description shown while the APK downloads, along with
        // the target file name.
        new ApkDownLoadManager(SettingActivity.this, downloadPath, "便民驿站", "新版便民驿站App下载中...", fileName).execute();
    }


    /**
     * Confirmation clears the stored login state before routing to the login screen, and cancel
     * only closes the dialog.
     */
    private void showLoginOutDialog() {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("确定退出登录状态？");
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SettingActivity.class);
                // Turning off auto login and blanking the saved phone before resetting the user
                // means the login screen starts empty and does not sign back in by itself.
                SPManager.getPublicSP().putBoolean("public_auto_login", false);
                SPManager.getPublicSP().putString("user_phone", "");
                SPManager.resetUserInof();
                goToLoginActivity();
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SettingActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    private void goToLoginActivity() {
        // NEW_TASK together with CLEAR_TASK removes the existing activity stack, so pressing back
        // on the login screen cannot return to this settings screen.
        ARouter.getInstance().build("/login/login_activity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }


    /**
     * Handles the mixed-scan rule reply: errors become toasts, and a successful reply is compared
     * with the cached copy under the "regex_company" key.
     */
    HttpTask distributeInfoTask = new HttpTask<GetSettingReq, RegexCompanyRes>() {
        @Override
        public void onTrueMsg(GetSettingReq bean, RegexCompanyRes resBean) {
            RegexCompanyRes.Response body = resBean.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // A failed result shows the server's message, or the fallback "接口异常" when that message
            // is empty.
            if (!body.isResult()) {
                String msg = body.getMessage();
                if (StringUtils.isEmpty(msg)) {
                    msg = "接口异常";
                }
                UIUtils.showToastSafe(msg);
                return;
            }
            RegexCompanyRes.DataBean data = body.getData();
            String regexCompany = CacheManager.get(mContext).getAsString("regex_company");
            Gson gson = new Gson();
            // With no cached copy the data counts as new; otherwise it is new only when its
            // timestamp differs from the cached one, e.g. "100" against "100" is not new.
            boolean isNewVersion = true;
            if (!StringUtils.isEmpty(regexCompany)) {
                RegexCompanyRes.DataBean dataBean = gson.fromJson(regexCompany, RegexCompanyRes.DataBean.class);
                isNewVersion = !StringUtils.equals(dataBean.getTimeStamp(), data.getTimeStamp());
            }
            if (isNewVersion) {
                mContext.getCacheDir();
                mContext.getExternalCacheDir();
                // The whole data block is stored as JSON so the next comparison can read its
                // timestamp back from the cache.
                CacheManager.get(mContext).putString("regex_company", gson.toJson(data));
                UIUtils.showToastSafe("已完成");
            } else {
                // Equal timestamps leave the cache untouched and tell the user the rules are
                // already downloaded.
                UIUtils.showToastSafe("已下载");
            }
        }
    };
}

/*
 * Runs the account screen of the store agent app: it shows the stored user's name, phone, head
 * image, yesterday's outbound count and SMS balance, and sends each menu row to another screen.
 * Setup runs through init (EventBus registration, cached user, layout), then initView (view
 * lookup, listeners, update badge from launch extras), then onCreate (header text), while onResume
 * refreshes the SMS balance each time the screen returns. The printer row passes a runtime
 * permission check before opening printer settings. The update row posts a request to an update
 * service, and a returned package URL leads to a dialog whose confirm button starts the APK
 * download, with packageUrl as the state shared between those steps.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import c.a.a.j;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.manager.ApkDownLoadManager;
import com.prisalin.agentapp2.function.main.net.AppUpdateInfoRes;
import com.prisalin.agentapp2.function.mine.activity.AboutUsActivity;
import com.prisalin.agentapp2.function.mine.activity.CreateWechatPayActivity;
import com.prisalin.agentapp2.function.mine.activity.FeedbackActivity;
import com.prisalin.agentapp2.function.mine.activity.FundAccountActivity;
import com.prisalin.agentapp2.function.mine.activity.OfflineModeActivity;
import com.prisalin.agentapp2.function.mine.activity.PrintPickCodeActivity;
import com.prisalin.agentapp2.function.mine.activity.SettingActivity;
import com.prisalin.agentapp2.function.mine.activity.ShareActivity;
import com.prisalin.agentapp2.function.mine.activity.StoreInformationActivity;
import com.prisalin.agentapp2.function.mine.activity.bill.activity.BillActivity;
import com.prisalin.agentapp2.function.mine.payment.CourierManagerActivity;
import com.prisalin.agentapp2.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp2.function.smsRecharge.mvp.RechargeModel;
import com.prisalin.agentapp2.function.standardization.StoreStandardizationActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.CollectSettingActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.agentapp2.function.user.activity.ModifyPwdActivity;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.checkinstall.utils.DeviceIdUtil;
import com.prisalin.modulemarketbase.utils.JsonUtils;
import com.prisalin.modulemarketbase.utils.PackageUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.yd_app_update.bean.UpdateParam;
import com.prisalin.yd_app_update.http.HttpCallback;
import com.prisalin.yd_app_update.http.HttpManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * Implementing OnClickListener lets every menu row wired in initView share the one onClick switch
 * keyed on view id; only the logout button gets its own method reference.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

    private ImageView roundImage;
    private TextView tv_agent_name;
    private TextView tv_user_id;
    private TextView tv_yesterday_all;
    private TextView tv_yesterday;
    private TextView tv_earnings;
    private TextView tv_ranking;
    private TextView tv_share;
    private TextView tv_settings;
    private ConstraintLayout tv_update;
    /**
     * Made visible only when the launch intent carries a non-empty packageUrl extra.
     */
    private TextView updateRed;
    private TextView tv_feedback;
    private TextView tv_about_us;
    private TextView tv_sms_count;
    private TextView tv_standardization;
    private TextView tv_takeexpress;
    private TextView tv_changedns;
    private TextView tv_offlinemode;
    private TextView tv_print_pickup_code;
    private TextView tv_bluetooth_manage;

    /**
     * Snapshot read once in init; the wallet branch, loadHead and checkUpdate read
     * SPManager.getUser() again instead, so they see later changes to the stored user while this
     * field does not.
     */
    private UserInfo userInfo;
    /**
     * Written by initView from the launch extra, overwritten by the update response and reset to
     * "" on request failure or a parse exception; the update dialog's confirm button reads
     * whatever it holds at tap time.
     */
    private String packageUrl = "";
    /**
     * Set only from launch extras, and only when the packageUrl extra is non-empty; versionName
     * becomes part of the APK file name and updateInfo the dialog text.
     */
    private String versionName = "";
    private String updateInfo = "";
    /**
     * Replaced with a new dialog on every showAppUpdateDialog call, so it always points at the
     * latest one.
     */
    private MaterialDialog mDialog;

    /**
     * 0x11c is 284; onActivityResult is the only place that checks it.
     */
    private static final int REQUEST_ENABLE_BT = 0x11c;
    /**
     * Built lazily on the first denied permission and reused on later denials.
     */
    AlertDialog alertDialog;
    private TextView tv_courier_manager;

    @Override
    protected void init() {
        super.init();
        // Paired with the unregister in onDestroy; dropping either side would leave the bus
        // holding this screen after it is destroyed.
        EventBus.getDefault().register(this);
        // Read before the layout is set so initView can use accType when deciding wallet
        // visibility.
        userInfo = SPManager.getUser();
        setContentView(R.layout.activity_mine);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        roundImage = (ImageView) findViewById(R.id.iv_head);
        RelativeLayout rl_message = (RelativeLayout) findViewById(R.id.rl_message);
        Button btn_quit = (Button) findViewById(R.id.btn_quit);
        tv_agent_name = (TextView) findViewById(R.id.tv_agent_name);
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        tv_yesterday_all = (TextView) findViewById(R.id.tv_yesterday_all);
        tv_yesterday = (TextView) findViewById(R.id.tv_yesterday);
        tv_earnings = (TextView) findViewById(R.id.tv_earnings);
        tv_ranking = (TextView) findViewById(R.id.tv_ranking);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_settings = (TextView) findViewById(R.id.tv_settings);
        tv_update = (ConstraintLayout) findViewById(R.id.tv_update);
        updateRed = (TextView) findViewById(R.id.update_red);
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        tv_about_us = (TextView) findViewById(R.id.tv_about_us);
        tv_sms_count = (TextView) findViewById(R.id.tv_sms_count);
        tv_standardization = (TextView) findViewById(R.id.tv_standardization);
        tv_takeexpress = (TextView) findViewById(R.id.tv_takeexpress);
        tv_changedns = (TextView) findViewById(R.id.tv_changedns);
        tv_offlinemode = (TextView) findViewById(R.id.tv_offlinemode);
        tv_print_pickup_code = (TextView) findViewById(R.id.tv_print_pickup_code);
        tv_bluetooth_manage = (TextView) findViewById(R.id.tv_bluetooth_manage);
        TextView tv_my_wallet = (TextView) findViewById(R.id.tv_my_wallet);
        TextView tv_bill = (TextView) findViewById(R.id.tv_bill);
        TextView tv_modify = (TextView) findViewById(R.id.tv_modify);

        //设置点击事件
        rl_message.setOnClickListener(this);
        tv_my_wallet.setOnClickListener(this);
        tv_bill.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_settings.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_about_us.setOnClickListener(this);
        tv_sms_count.setOnClickListener(this);
        tv_standardization.setOnClickListener(this);
        tv_takeexpress.setOnClickListener(this);
        tv_changedns.setOnClickListener(this);
        tv_offlinemode.setOnClickListener(this);
        tv_print_pickup_code.setOnClickListener(this);
        tv_bluetooth_manage.setOnClickListener(this);

        // The method reference fits OnClickListener because quit takes a single View.
        btn_quit.setOnClickListener(this::quit);

        // A non-empty packageUrl extra marks a pending update, so only then are the version and
        // notes read and the red badge shown.
        packageUrl = getIntent().getStringExtra("packageUrl");
        if (!StringUtils.isEmpty(packageUrl)) {
            versionName = getIntent().getStringExtra("versionName");
            updateInfo = getIntent().getStringExtra("updateInfo");
            updateRed.setVisibility(View.VISIBLE);
        }
        /**
         * 寄件网点管理
         */
        tv_courier_manager = (TextView) findViewById(R.id.tv_courier_manager);
        tv_courier_manager.setOnClickListener(this);
        /*根据用户类型判断钱包的显示与隐藏*/
        if ("acctype_parent".equals(userInfo.accType)) {
            tv_my_wallet.setVisibility(View.VISIBLE);
        } else {
            tv_my_wallet.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled; an OK result opens printer settings with printTag 3,
        // the same screen openBlueTooth starts.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (Activity.RESULT_OK == resultCode) {
                //请求用户开启 确定
                Intent intent = new Intent(MineActivity.this, PrinterSettingActivity.class);
                intent.putExtra("printTag", 3);
                startActivity(intent);
            } else {
                //请求用户开启 拒绝
                UIUtils.showToastSafe("拒绝开启蓝牙");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_message:
                // On Lollipop and up the head image is shared with StoreInformationActivity under
                // the transition_header_icon name, so that screen's view must carry the same
                // transition name for the animation to match; older versions get a plain start.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    //第一个参数分别为第一个Activity 共享的View( 即ImageView) 和属性值
                    String transitionName = getResources().getString(R.string.transition_header_icon);
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(
                            this, roundImage, transitionName);
                    startActivity(new Intent(mContext, StoreInformationActivity.class)
                            , transitionActivityOptions.toBundle());
                } else {
                    mContext.startActivity(new Intent(mContext, StoreInformationActivity.class));
                }

                break;
            case R.id.tv_my_wallet:
                // An empty merchantStatus on the freshly read user leads to FundAccountActivity;
                // any value leads to CreateWechatPayActivity.
                if (StringUtils.isEmpty(SPManager.getUser().merchantStatus)) {
                    startActivity(new Intent(mContext, FundAccountActivity.class));
                } else {
                    startActivity(new Intent(mContext, CreateWechatPayActivity.class));
                }
                break;
            case R.id.tv_bill:
                startActivity(new Intent(mContext, BillActivity.class));
                break;
            case R.id.tv_modify:
                // Only the "acctype_child" type is refused; every other type, parent included, can
                // open password change.
                if (!StringUtils.equals("acctype_child", userInfo.accType)) {
                    startActivity(new Intent(mContext, ModifyPwdActivity.class));
                } else {
                    UIUtils.showToastSafe("您没有该功能的权限！");
                }
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.tv_share:
                startActivity(new Intent(mContext, ShareActivity.class));
                break;
            case R.id.tv_settings:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.tv_update:
                checkUpdate();
                break;
            case R.id.tv_about_us:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.tv_sms_count:
                startActivity(new Intent(this, SmsRechargeActivity.class));
                break;
            case R.id.tv_standardization:
                startActivity(new Intent(mContext, StoreStandardizationActivity.class));
                break;
            case R.id.tv_takeexpress:
                startActivity(new Intent(mContext, CollectSettingActivity.class));
                break;
            case R.id.tv_changedns:
                // Reaches its target through the ARouter path string rather than a class
                // reference, so the route must stay registered under "/login/net_activity".
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/net_activity").navigation();
                break;
            case R.id.tv_offlinemode:
                startActivity(new Intent(mContext, OfflineModeActivity.class));
                break;
            case R.id.tv_print_pickup_code:
                startActivity(new Intent(mContext, PrintPickCodeActivity.class));
                break;
            case R.id.tv_bluetooth_manage:
                // Goes through the permission check first; openBlueTooth runs directly only when
                // all three permissions are already granted.
                initPermission();
                break;
            case R.id.tv_courier_manager:
                gotoCourierManagerActivity();
                break;
        }
    }

    /**
     * @description 跳转到中转快递管理页面
     */
    private void gotoCourierManagerActivity() {
        Intent intent = new Intent(MineActivity.this, CourierManagerActivity.class);
        startActivity(intent);
    }

    private void initPermission() {
        // Cleared first so the list reflects only this call's check, not earlier ones.
        mPermissionList.clear();//清空没有通过的权限
        for (int i = 0; i < permissions.length; i++) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // If even one permission is missing, the whole permissions array is requested again and
        // the answer arrives in onRequestPermissionsResult.
        if (mPermissionList.size() > 0) {
            androidx.core.app.ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            openBlueTooth();
        }
    }

    private void openBlueTooth() {
        Intent intent = new Intent(MineActivity.this, PrinterSettingActivity.class);
        // printTag 3 is the same value used after the Bluetooth enable result, so both paths open
        // printer settings alike.
        intent.putExtra("printTag", 3);
        startActivity(intent);
    }

    private void quit(View view) {
        showLoginOutDialog();
    }

    /**
     * Uses the stored user's headIcon, loaded into roundImage with R.drawable.my_headportrait
     * supplied alongside it; called at creation and again whenever a "picture" event arrives.
     */
    private void loadHead() {
        UserInfo user = SPManager.getUser();
        j.a(this).a(user.headIcon)
                .a_10(true)
                .a_9(c.a.a.q.i.b_2.SOURCE)
                .d()
                .a_8(R.drawable.my_headportrait)
                .a(roundImage);
    }

    /**
     * Delivered on the main thread, so loadHead can touch roundImage directly.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // A null event is skipped, and any title other than "picture" is ignored.
        if (StringUtils.notNull(event)) {
            String tag = event.getTitle();
            if ("picture".equals(tag)) {
                loadHead();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These calls use views assigned in initView, so initView must already have run by the
        // time super.onCreate returns.
        loadHead();
        tv_agent_name.setText(userInfo.agentName);
        // The raw phone goes through StringUtils.hidePhone before display.
        tv_user_id.setText(StringUtils.hidePhone(userInfo.phone));
        // Shows "--" when the public preferences hold no "Ticket_Out" value.
        String ticket = SPManager.getPublicSP().getString("Ticket_Out", "--");
        tv_yesterday_all.setText(ticket);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int, so the label shows the
        // calendar date one day before now in the device locale.
        tv_yesterday.setText("昨日出库量 " + simpleDateFormat.format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void checkUpdate() {
        HashMap<String, Object> map = new HashMap<>();
        // A null countyId is sent as "", while agentId is passed as is.
        map.put("addressCode", (SPManager.getUser().countyId == null) ? "" : SPManager.getUser().countyId);
        map.put("storeCode", SPManager.getUser().agentId);
        // Config.isUat picks both the gateway URL and the app id and key pair, so test and
        // production settings always switch together; uid is always sent empty.
        updateInfo(Config.isUat ? "https://uat-api.example/gateway/interface" : "https://api.example:38861/gateway/interface",
                DeviceIdUtil.getDeviceId(BaseApplication.getApplication().getApplicationContext()),
                Config.isUat ? "UAT_APP_ID" : "PROD_APP_ID", "", Config.isUat ? "UAT_APP_KEY" : "PROD_APP_KEY", PackageUtils.getVersionName(), map);
    }

    /**
     * 处理请求权限的响应
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 授权结果
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code or an empty result array, as when the request is interrupted,
        // ends here with no dialog and no navigation.
        if (REQUEST_PERMISSION_CODE != requestCode || grantResults.length == 0) {
            return;
        }
        boolean hasPermissionDismiss = false;//有权限没有通过
        for (int i = 0; i < grantResults.length; i++) {
            // -1 is PackageManager.PERMISSION_DENIED; one denied entry is enough to show the
            // settings dialog.
            if (grantResults[i] == -1) {
                hasPermissionDismiss = true;
                break;
            }
        }
        if (hasPermissionDismiss) {  //如果有没有被允许的权限
            showPermissionDialog();
        } else {
            openBlueTooth();
        }

    }


    private void showPermissionDialog() {
        // The builder runs only the first time; later denials show the cached dialog.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("有权限未通过，部分功能可能不能正常使用，请手动授予");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    cancelPermissionDialog();

                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // API 9 and up open the system app details page for this package through a
                    // "package:" URI; the other branch targets the settings app's
                    // InstalledAppDetails component directly.
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //关闭页面或者做其他操作
                    cancelPermissionDialog();
                    // Declining also closes this screen, not just the dialog.
                    finish();
                }
            });
            alertDialog = builder.create();
        }
        alertDialog.show();
    }

    /**
     * 关闭对话框
     */
    private void cancelPermissionDialog() {
        // Reached only from the dialog's own buttons, so alertDialog has already been built.
        alertDialog.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new model is made on every resume, so the balance is fetched again each time the
        // screen comes back; a balance of "120" shows as "120条".
        RechargeModel model = new RechargeModel();
        model.smsBalance(this, new RechargeModel.SmsBalanceListener() {
            @Override
            public void smsBalance(String balance) {
                tv_sms_count.setText(balance + "条");
            }
        });
    }

    /**
     * Packs the arguments into UpdateParam and posts them as JSON; the callback handles the
     * outcome, and a failure only clears packageUrl, with no toast.
     */
    public void updateInfo(String url, String deviceId, String appid, String uid, String key, String version, HashMap<String, Object> tagMap) {
        UpdateParam param = new UpdateParam();
        param.setAppid(appid);
        param.setAppkey(key);
        param.setDeviceId(deviceId);
        param.setUid(uid);
        param.setVersion(version);
        param.setTagMap(tagMap);

        HttpManager.getInstance().postJson(url, param, new HttpCallback() {

            @Override
            public void onFailure(String error) {
                packageUrl = "";
            }

            @Override
            public void onResponse(String result) {
                // Any exception here, including a null parse result, is caught below and leaves
                // packageUrl empty.
                try {
                    AppUpdateInfoRes appUpdateInfo = JsonUtils.parseJson(result, AppUpdateInfoRes.class);
                    // A missing body gives the no-data toast, while an unsuccessful body, missing
                    // data or an empty package URL each give the up-to-date toast.
                    if (appUpdateInfo.getBody() == null) {
                        UIUtils.showToastSafe("暂无数据");
                        return;
                    }
                    if (!appUpdateInfo.getBody().isSuccess()) {
                        UIUtils.showToastSafe("已经是最新版本");
                        return;
                    }
                    AppUpdateInfoRes.BodyBean.DataBean dataBean = appUpdateInfo.getBody().getData();
                    if (dataBean == null) {
                        UIUtils.showToastSafe("已经是最新版本");
                        return;
                    }
                    // Stored before the empty check, so an empty server value also replaces any
                    // URL taken from the launch extras.
                    packageUrl = dataBean.getPackageUrl();
                    if (StringUtils.isEmpty(packageUrl)) {
                        UIUtils.showToastSafe("已经是最新版本");
                    } else {
                        // The dialog is posted to the UI thread, since building and showing it
                        // must happen there whatever thread the callback runs on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAppUpdateDialog();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    packageUrl = "";
                }
            }
        });
    }

    /**
     * The message is the updateInfo field rendered as HTML, and confirm downloads from the current
     * packageUrl; back and outside taps dismiss it like cancel.
     */
    private void showAppUpdateDialog() {
        mDialog = new MaterialDialog(this);
        mDialog.setTitle(getResources().getString(R.string.update_msg));
        mDialog.setMessage(Html.fromHtml(StringUtils.checkString(updateInfo)))
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null)
                            mDialog.dismiss();
                        // The file name is the current milliseconds followed by versionName, so
                        // 12345 and "2.3.1" give "123452.3.1.apk", and an empty versionName gives
                        // "12345.apk".
                        downloadAppByHttp(packageUrl, System.currentTimeMillis() + versionName + ".apk");
                    }
                });
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setNegativeButton("取消"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null)
                            mDialog.dismiss();
                    }
                });
        mDialog.show();
    }

    private void downloadAppByHttp(String downloadUrl, String apkName) {
        // An empty URL ends the download quietly, with no message.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        // The two strings are the title and progress text handed to ApkDownLoadManager, and
        // execute starts the download.
        new ApkDownLoadManager(this, downloadUrl, "示例商店", "新版示例商店App下载中...", apkName).execute();
    }

    /**
     * 退出登录状态，显示对话框
     */
    private void showLoginOutDialog() {
        // Confirmation is required; cancel only dismisses and keeps the session.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("确定退出登录状态？");
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auto-login is turned off, the stored phone is blanked and the user info is
                // reset, all before navigating, so the saved data is already cleared when the
                // login route opens.
                SPManager.getPublicSP().putBoolean("public_auto_login", false);
                SPManager.getPublicSP().putString("user_phone", "");
                SPManager.resetUserInof();
                goToLoginActivity();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 跳转登录界面
     */
    private void goToLoginActivity() {
        // NEW_TASK together with CLEAR_TASK clears the existing task, this screen included, so
        // back cannot return to it after logout.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/login_activity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }

    /**
     * 定义动态权限的请求码
     */
    private static int REQUEST_PERMISSION_CODE = 1;

    /**
     * The three permissions checked and requested as a group before printer settings open.
     */
    String[] permissions = {Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Rebuilt on each initPermission call; only its size is read, to decide whether to ask.
     */
    List<String> mPermissionList = new ArrayList<>();
}

/*
 * Hosts the app's main screen: a five-page ViewPager2 driven by a bottom RadioGroup, with a top
 * bar shown only on page 0. Page swipes and radio checks each move the other, and two one-shot
 * flags stop each change from bouncing back. Startup work is split across init (EventBus,
 * receivers, a one-time settings request, device lookup for parent accounts), initData (views and
 * pager) and onCreate (SDKs and upload threads). Scans from the embedded scanner or the capture
 * screen go either to a self-pick order detail or to stock signing. onResume checks notification
 * permission, and onDestroy unregisters what init and initData registered.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import cn.jiguang.privates.push.api.JPushPrivatesApi;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.BaseScannerActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.igexin.sdk.PushManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.widget.AppRadioButton;
import com.prisalin.agentapp2.dahua.net.DeviceInfoReq;
import com.prisalin.agentapp2.dahua.net.DeviceInfoRes;
import com.prisalin.agentapp2.dahua.net.MonitorManager;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.address.net.GetAreaInfoReq;
import com.prisalin.agentapp2.function.address.net.GetAreaInfoRes;
import com.prisalin.agentapp2.function.camera.CaptureActivity2;
import com.prisalin.agentapp2.function.delivery.activity.StockSignActivity;
import com.prisalin.agentapp2.function.find.FindFragment;
import com.prisalin.agentapp2.function.mine.activity.ShareActivity;
import com.prisalin.agentapp2.function.mine.net.GetSettingRes;
import com.prisalin.agentapp2.function.push.net.PushBindDeviceReq;
import com.prisalin.agentapp2.function.push.net.PushBindDeviceRes;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SelfPickCodeOrderDetailActivity;
import com.prisalin.agentapp2.RealNameDialogHelper;
import com.prisalin.agentapp2.common.helper.ShaPreHelper;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.BackPressHandler;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.HomeModel;
import com.prisalin.agentapp2.DateUtils;
import com.prisalin.agentapp2.stock.stock.StockTabFragment;
import com.prisalin.agentapp2.stock.stock.StockFragmentAdapter;
import com.prisalin.agentapp2.PrefKeys;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.ThreadPoolManager;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.PhotoUploadThread;
import com.prisalin.agentapp2.HomeFragment;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.UploadQueue;
import com.prisalin.agentapp2.function.main.fragment.MineNewFragment;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.TakeExpressFragment;
import com.prisalin.agentapp2.StoreInfoHelper;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.constant.IntentConstant;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.remote_log.RemoteLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/test/home_activity")
@Instrumented
public class HomeActivity extends BaseScannerActivity {
    /**
     * Public and static, so other screens can read it. It starts at 1 when the class loads, and
     * init resets it to 0. The device-info callback then sets 0 on an error, false message or
     * empty body, 1 when the body's result is false, 2 when no devices are returned and 3 when at
     * least one is.
     */
    public static int deviceBindState = 1;
    /**
     * onRequestPermissionsResult only checks grant results whose request code equals this value.
     */
    private static int permissionRequestCode = 1;
    private FragmentManager fragmentManager;
    /**
     * Holds the notification-settings dialog while it is showing, so onPause can dismiss it and
     * drop the reference.
     */
    private MaterialDialog pauseDialog;
    private NetworkChangeReceiver networkReceiver;
    private HomeModel homeModel;
    private DrawerLayout drawerLayout;
    public ViewPager2 viewPager;
    /**
     * Pager pages in order: the list index is both the ViewPager2 position and the RadioGroup
     * child index. It stays null until initViewPager runs, and onKeyDown and onDestroy dereference
     * it.
     */
    private ArrayList<Fragment> fragments;
    private RadioGroup radioGroup;
    private RadioButton homeRadioButton, stockRadioButton, noticeRadioButton;
    private AppRadioButton mineRadioButton;
    private TextView rightText3;
    private ImageView leftImage2, rightImage3;
    private ConstraintLayout topBar;
    private ComplaintReceiver complaintReceiver;
    /**
     * The two upload threads are created with indices 0 and 1 in startPollingThreads and told to
     * stop through their stopped flags in onDestroy.
     */
    private PhotoUploadThread pollingThreadA;
    private PhotoUploadThread pollingThreadB;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * exit hint.
     */
    private long lastBackPressTime = 0;
    String appKey = "example1";
    String appSecret = "example1";
    String deviceCode = "DEV-00000000";
    String region = "cn-south-1";

    /**
     * True from the end of onResume until onPause. onScanResult drops results that arrive while it
     * is false.
     */
    private boolean resumed;

    private String lastScanCode = "";
    private String lastOrderId = "";
    private String lastMessage = "";

    String[] bluetoothPermissions = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION
    };
    List<String> permissionList = new ArrayList<>();

    private String[] noticeTexts = {"更多公告正在来袭哦！"};

    @Override
    protected void init() {
        super.init();
        fragmentManager = getSupportFragmentManager();
        setContentView(R.layout.activity_homes);

        // The user id and account from UserManager.getUser() are passed straight to the crash
        // reporter and analytics, so a logged-in user must already be loaded here or these lines
        // throw.
        CrashReport.setUserId(UserManager.getUser().userId);
        // 注册EventBus
        EventBus.getDefault().register(this);

        // Registered on every init. onDestroy unregisters this receiver.
        registerBluetoothReceiver();

        // 重置实名认证弹窗状态
        RealNameDialogHelper.cancelRecordHandled = false;
        RealNameDialogHelper.dismissCurrentDialog();

        // The flag is written as soon as the request is sent, not in settingCallback, so the
        // settings request goes out at most once per stored preference set, whatever its outcome.
        if (!UserManager.getPrefs().getBoolean(PrefKeys.KEY_SETTING_LOADED, false)) {
            // 获取设置信息
            AgentRequests.getShopInfo(settingCallback, "setting");

            // 存入是否已经调用接口
            UserManager.getPrefs().putBoolean(PrefKeys.KEY_SETTING_LOADED, true);
        }

        // 检测网点基础信息是否完整
        StoreInfoHelper.checkStoreInfo(this);

        // 注册消息接收广播
        IntentFilter complaintFilter = new IntentFilter();
        // Custom broadcast action. ComplaintReceiver plays sounds chosen by the intent's pushType
        // extra, and onDestroy unregisters it.
        complaintFilter.addAction("complaint_msg");
        complaintReceiver = new ComplaintReceiver();
        registerReceiver(complaintReceiver, complaintFilter);

        MobclickAgent.onProfileSignIn(UserManager.getUser().account);

        // Copies the stored switch into the in-memory user, defaulting to "0" when nothing is
        // stored.
        UserManager.getUser().phoneSwitch = UserManager.getPrefs().getString("getPhoneSwitch", "0");

        // 大于21的值无效，重置为0
        if (PreferenceHelper.getInstance().getInt("company_select_manual", 0) > 21) {
            // For example, a stored 22 is rewritten to 0, while 21 is kept.
            PreferenceHelper.getInstance().putInt("company_select_manual", 0);
        }

        // 设置推送别名
        JPushPrivatesApi.setAlias(this, 1, UserManager.getUser().pushAlias);

        // 0-未知 1-请求失败 2-无设备 3-已有设备
        deviceBindState = 0;
        // Only "acctype_parent" accounts query the device; for any other account type
        // deviceBindState stays at the 0 set just above.
        if ("acctype_parent".equals(UserManager.getUser().accType)) {
            MonitorManager.getDeviceInfoByDeviceCode(new ApiCallback<DeviceInfoReq, DeviceInfoRes>() {
                @Override
                public void onErrorMsg(DeviceInfoReq deviceInfoReq) {
                    super.onErrorMsg(deviceInfoReq);
                    deviceBindState = 0;
                }

                @Override
                public void onFalseMsg(DeviceInfoReq deviceInfoReq, DeviceInfoRes deviceInfoRes) {
                    super.onFalseMsg(deviceInfoReq, deviceInfoRes);
                    deviceBindState = 0;
                }

                @Override
                public void onTrueMsg(DeviceInfoReq req, DeviceInfoRes rsp) {
                    // The onTrueMsg mapping is checked in order. A null body gives 0, a body whose
                    // result is false gives 1, and otherwise the data list decides between 2 and
                    // 3.
                    if (rsp.getBody() == null) {
                        deviceBindState = 0;
                        return;
                    }

                    if (!rsp.getBody().isResult()) {
                        deviceBindState = 1;
                        return;
                    }

                    // Both a null list and an empty list count as no bound device (2). One or more
                    // entries gives 3.
                    List<DeviceInfoRes.Data> data = rsp.getBody().getData();
                    if (data == null || data.isEmpty()) {
                        deviceBindState = 2;
                    } else {
                        deviceBindState = 3;
                    }
                }
            }, UserManager.getUser().userId);
        }

    }

    /**
     * 初始化页面事件
     */
    private void initViewPager() {
        // Makes the method idempotent, so a second call from initData does not build a second set
        // of fragments or register the listeners twice.
        if (fragments != null) {
            return;
        }
        fragments = new ArrayList<>();
        HomeFragment homeFragment = new HomeFragment();
        fragments.add(homeFragment);
        fragments.add(StockTabFragment.newInstance(null));
        fragments.add(TakeExpressFragment.newInstance(null));
        fragments.add(new FindFragment());
        fragments.add(new MineNewFragment());

        // The limit equals the page count (5), so every page stays created while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new StockFragmentAdapter((FragmentActivity) activity, fragments));

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        // Keeps the radio buttons and the top bar in step with the page shown, whether it changed
        // by a swipe or by code.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // 由底部页签切换触发时跳过一次处理
                if (suppressPageCallback) {
                    suppressPageCallback = false;
                    return;
                }

                super.onPageSelected(position);
                // The top bar belongs to the home page only: position 0 shows it and every other
                // position hides it.
                if (position == 0) {
                    topBar.setVisibility(View.VISIBLE);
                } else {
                    topBar.setVisibility(View.GONE);
                }

                // 页签切换
                switch (position) {
                    // Position 1 leaves the swipe setting as it was, and every other page turns
                    // swiping back on.
                    case 1:
                        break;
                    default:
                        viewPager.setUserInputEnabled(true);
                        break;
                }

                // The first selection leaves ignoreNextSelection unset, so the radio listener
                // handles that first check normally. Later selections set it so the setChecked
                // call below does not switch the pager again.
                if (firstPageSelect) {
                    firstPageSelect = false;
                } else {
                    // 下面选中按钮时，页签监听跳过一次处理
                    ignoreNextSelection = true;
                }

                ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);

            }
        });

        // Handles taps on the bottom tabs. Each checked id maps to one pager position, and the top
        // bar is hidden first and shown again only for the home tab.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The check came from onPageSelected, so the pager is already on the right page.
                // The flag is cleared and only the analytics tracking runs.
                if (ignoreNextSelection) {
                    ignoreNextSelection = false;
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                    return;
                }
                // Set before setCurrentItem so the page callback skips the change this listener
                // starts and does not check the radio button again.
                suppressPageCallback = true;
                // 页签切换
                topBar.setVisibility(View.GONE);
                switch (checkedId) {
                    case R.id.rb_shouye:
                        topBar.setVisibility(View.VISIBLE);
                        viewPager.setUserInputEnabled(true);
                        viewPager.setCurrentItem(0, false);
                        break;
                    // The stock tab posts event_goto_stock_tab with 0 before moving to page 1, and
                    // it does not change the swipe setting.
                    case R.id.rb_kucun:
                        EventBus.getDefault().post(new MessageEvent<>("event_goto_stock_tab", 0));
                        viewPager.setCurrentItem(1, false);
                        break;
                    // The pager is moved to page 2 before event_create_order is posted, so the
                    // page is current when the event arrives.
                    case R.id.rb_jijian:
                        viewPager.setUserInputEnabled(true);
                        viewPager.setCurrentItem(2, false);
                        EventBus.getDefault().post(new MessageEvent<>("event_create_order", ""));
                        break;
                    case R.id.rb_tongzhi:
                        viewPager.setUserInputEnabled(true);
                        viewPager.setCurrentItem(3, false);
                        break;
                    case R.id.rb_wode:
                        viewPager.setUserInputEnabled(true);
                        viewPager.setCurrentItem(4, false);
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    /**
     * Built lazily by showPermissionDialog. dismissPermissionDialog is only called from that
     * dialog's own buttons, so the dialog exists whenever it runs.
     */
    AlertDialog permissionDialog;
    /**
     * 关闭弹窗
     */
    private void dismissPermissionDialog() {
        permissionDialog.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is an OR, so a store-information result rechecks the store info whatever the
        // request code was.
        if (requestCode == IntentConstant.REQUEST_STORE_INFORMATION || resultCode == IntentConstant.RESULT_STORE_INFORMATION) {
            // 检测网点基础信息是否完整
            StoreInfoHelper.checkStoreInfo(this);
        }
        // For request code 284, RESULT_OK opens printer settings with printTag 3, the same screen
        // startPrinterSetting opens. Any other result only shows a refusal toast.
        if (requestCode == 284) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, PrinterSettingActivity.class);
                intent.putExtra("printTag", 3);
                startActivity(intent);
            } else {
                ToastUtils.showToast("拒绝开启蓝牙");
            }
        } else if (requestCode == CaptureActivity2.REQUEST_CODE && resultCode == CaptureActivity2.RESULT_SCANNED && data != null) {
            // The capture screen returns the code under key_scan_value, and a missing extra is
            // ignored.
            String scanCode = data.getStringExtra("key_scan_value");
            if (scanCode != null) {
                // A code containing marketSend has its last 11 characters cut off, and the rest is
                // the order id. For example, a 25-character code gives its first 14 characters.
                // onScanResult applies the same rule.
                if (scanCode.contains("marketSend")) {
                    startSelfPickDetail(scanCode.substring(0, scanCode.length() - 11));
                } else {
                    startStockSign(scanCode);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Paired with endTraceActivity at the end of onCreate, so the monitoring agent times the
        // whole creation.
        ActivityInfo.startTraceActivity(getClass().getName());

        super.onCreate(bundle);
        // The sharing SDK and the push manager are initialized on each creation of this activity,
        // after super.onCreate.
        ShareSDK.initSDK(this);
        onCreateExtra();

        // 推送进行初始化
        PushManager.getInstance().initialize(ToastUtils.getContext());

        // Tags remote log entries with the current user id before the upload threads start.
        RemoteLog.INSTANCE.setCustomUserId(UserManager.getUser().userId);
        // 启动轮询线程
        startPollingThreads();

        // 检查发送消息记录
        checkSendMsgOnStart();

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * 检查启动时发送消息
     */
    private void checkSendMsgOnStart() {
        // Skips the check when there is no user or the user id is empty, because checkSendMsgState
        // reads the user's agentId.
        UserInfo userInfo = UserManager.getUser();
        if (userInfo == null) {
            return;
        }

        if (StringUtils.isEmpty(userInfo.userId)) {
            return;
        }
        // 检查发送消息状态
        checkSendMsgState(userInfo, DateUtils.getTodayAsNumber());
    }

    /**
     * 检查通知状态
     */
    private void checkNotificationSetting() {
        // Shows the dialog only when notifications are off and the user has not chosen "不再显示". The
        // show_notify preference defaults to true.
        if(!isNotificationEnabled(this) && UserManager.getPrefs().getBoolean("show_notify",true) ){
            MaterialDialog dialog = new MaterialDialog(activity);
            dialog.setTitle("提示");
            dialog.setMessage("当前通知已关闭，是否前往打开？");
            dialog.setPositiveButton("前往设置", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, HomeActivity.class);
                    Intent localIntent = new Intent();
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // On GINGERBREAD and above it opens the system app-details page for this
                    // package. The FROYO-or-older branch uses the older settings activity and
                    // package extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        localIntent.setAction(Intent.ACTION_VIEW);
                        localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                        localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(localIntent);
                    dialog.dismiss();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Writes show_notify as false, so later onResume checks never show this dialog again
            // for these preferences.
            dialog.setNegativeButton("不再显示", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, HomeActivity.class);
                    UserManager.getPrefs().putBoolean("show_notify",false);
                    dialog.dismiss();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Kept so onPause can dismiss the dialog if the activity leaves the foreground while
            // it is up.
            pauseDialog = dialog;

        }else{
            // 非首页时延时100毫秒再查询
            if (viewPager.getCurrentItem()!=0) {
                // Runs only when the notification dialog was not shown and the pager is away from
                // page 0. After 100 ms it queries the agent type unless a real-name dialog is
                // already showing.
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (!RealNameDialogHelper.dialogShowing) {
                            RealNameDialogHelper.queryAgentType(HomeActivity.this, null, true, true);
                        }
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 100);
            }
        }



    }

    /**
     * 检查发送消息状态
     *
     * @param userInfo 用户信息
     * @param date     当前日期
     */
    private void checkSendMsgState(UserInfo userInfo, int date) {
        // 获取当前登录用户下面存的发送信息的日期
        String userSaveDate = ShaPreHelper.readShaPre(userInfo.agentId, "send_msg_sp", "");
        // The date sits in the store's own preferences, where the SMS screen writes it. The entry
        // removed below sits in the shared UserManager prefs.
        if (!StringUtils.isEmpty(userSaveDate) && date == Integer.parseInt(userSaveDate)) {
            // When the stored date equals today's number, send_msg_info is kept. An empty stored
            // date always falls through to the removal.
            return;
        }

        // 如果保存的日期不是今天，那么清空保存的数据
        UserManager.getPrefs().remove("send_msg_info");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is handled. Every path returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 获取当前可见的fragment
            Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
            // The current page's fragment gets the back press first. If its handler returns true,
            // neither the exit hint nor the exit follows.
            if (currentFragment instanceof BackPressHandler) {
                // 调用BackPressHandler的处理方法
                boolean disable = ((BackPressHandler) currentFragment).onBackPressed();
                // 如果BackPressHandler的处理返回true
                if (disable) {
                    return false;
                }
            }

            // 两秒内再按一次退出程序
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                // Example: a first press at 10,000 ms with the last press at 0 differs by more
                // than 2000, so it shows the hint and stores 10,000. A second press at 11,500
                // differs by 1500, so the activity finishes and the process exits.
                ToastUtils.showToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // finish runs first so the overridden finish still records its trace before
                // System.exit ends the process.
                finish();
                System.exit(0);
            }

        }

        return false;
    }

    /**
     * 跳转到签收页面
     */
    private void startStockSign(String scanCode) {
        // Passes mode 1 with the scanned code. The et_scan click instead opens the same screen
        // without a code.
        StockSignActivity.startActivity(this,1,scanCode);
    }

    /**
     * 根据条码跳转到到自提码订单详情
     *
     * @param scanCode 条码
     */
    private void startSelfPickDetail(String scanCode) {
        // The trimmed scan value is passed as the orderId extra.
        Intent intent = new Intent(this, SelfPickCodeOrderDetailActivity.class);
        intent.putExtra("orderId", scanCode);
        startActivity(intent);
    }

    /**
     * 转发事件. 接受到EventBus传来的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Receives events on the main thread because it touches views. Titles not listed fall to
        // default and are ignored.
        if (event == null) {
            return;
        }

        String title = event.getTitle();
        switch (title) {
            // The switch to the home page waits 300 ms on a main-thread Handler, and the top bar
            // is shown again because page 0 owns it.
            case "change_to_home_fragment":
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // 转到首页时显示顶部栏
                        topBar.setVisibility(View.VISIBLE);
                        viewPager.setUserInputEnabled(true);
                        viewPager.setCurrentItem(0, false);
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 300);
                break;
            case "wo_de_show_red_small_dot":
                // 我的页面小红点
                boolean show = (boolean) event.getContent();
                // The event content must be a Boolean, because the cast unboxes it.
                mineRadioButton.setShowSmallDot(show);
                break;
            case "change_to_stock_fragment_time_out":
                topBar.setVisibility(View.GONE);
                // 切换到库存Tab
                EventBus.getDefault().post(new MessageEvent<>("event_goto_stock_tab", 0));
                // The pending count is set before the pager moves, so the stock tab can read it
                // when it becomes current. stockTabReturn does the same with the delivered-tab
                // count.
                StockTabFragment.pendingFirstTabCount = 1;
                viewPager.setCurrentItem(1, false);
                break;
            case "stockTabReturn":
                topBar.setVisibility(View.GONE);
                // 切换到库存Tab
                EventBus.getDefault().post(new MessageEvent<>("event_goto_stock_tab", 0));
                StockTabFragment.pendingDeliveredTabCount = 1;
                viewPager.setCurrentItem(1, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // the home's own top bar is in its content: room for the status bar above it, as a BaseActivity bar has
        addStatusBarView();
        // Status-bar icons use a dark font, so they stay visible over the light top bar.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void initData() {
        super.initData();
        // 网络状态变更监听(4G,wifi)
        IntentFilter filter = new IntentFilter();
        // Registered once here and unregistered in onDestroy. NetworkChangeReceiver turns each
        // connectivity change into an EventBus event.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, filter);

        // These views must be found before initViewPager, which uses viewPager, radioGroup and
        // topBar.
        viewPager = findViewById(R.id.viewpager);
        radioGroup = findViewById(R.id.group);
        homeRadioButton = findViewById(R.id.rb_shouye);
        stockRadioButton = findViewById(R.id.rb_kucun);
        noticeRadioButton = findViewById(R.id.rb_tongzhi);
        mineRadioButton = findViewById(R.id.rb_wode);
        drawerLayout = findViewById(R.id.drawer);
        leftImage2 = findViewById(R.id.iv_left_one);
        rightText3 = findViewById(R.id.tv_right_one);
        rightImage3 = findViewById(R.id.iv_right_two);
        topBar = findViewById(R.id.top_bar);

        EditText scanText = findViewById(R.id.et_scan);
        // The touch handler returns true only for a tap on the right-hand drawable, which opens
        // the scanner. Any other touch falls through to the normal click, which opens stock
        // signing.
        scanText.setOnTouchListener((v, event) -> onScanTouch(scanText, v, event));
        scanText.setOnClickListener(clickListener);

        leftImage2.setOnClickListener(clickListener);
        rightText3.setOnClickListener(clickListener);
        rightImage3.setOnClickListener(clickListener);

        initViewPager();
    }

    /**
     * 设置点击触发事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("WrongConstant")
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, HomeActivity.class);
            // Routes by view id to the message list, the share screen or stock signing. Ids not
            // listed do nothing beyond the tracking calls around the switch.
            switch (v.getId()) {
                case R.id.tv_notice_more:
                    Intent intent = new Intent(HomeActivity.this, MessageActivity.class);
                    startActivity(intent);
                    break;
                case R.id.iv_right_two:
                    ShareActivity.launch(com.prisalin.agentapp2.function.main.activity.HomeActivity.this, "home");
                    break;
                case R.id.et_scan:
                    StockSignActivity.startActivity(HomeActivity.this);

                    break;
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 获取区域信息的回调
     */
    private ApiCallback areaCallback = new ApiCallback<GetAreaInfoReq, GetAreaInfoRes>(this) {

        @Override
        public void onTrueMsg(GetAreaInfoReq getAreaReq, GetAreaInfoRes getAreaRes) {
            // Checks the body, then the result flag, then the data map, showing a toast and
            // stopping at the first that is missing or false. A false result uses the server
            // remark when it is not empty.
            final GetAreaInfoRes.Response response = getAreaRes.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!response.isResult()) {
                String remark = response.getRemark();
                ToastUtils.showToast(StringUtils.isEmpty(remark) ? "接口异常" : remark);
                return;
            }

            final HashMap data = response.getData();
            if (data == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            // Area data is handed to homeModel on a pool thread, not on the main thread where this
            // callback runs.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    homeModel.setAreaInfo(data);
                }
            });
        }
    };

    /**
     * 推送绑定设备的回调
     */
    private final ApiCallback pushBindCallback = new ApiCallback<PushBindDeviceReq, PushBindDeviceRes>(this) {

        @Override
        public void onFalseMsg(PushBindDeviceReq req, PushBindDeviceRes res) {
            // A false message and a true message with a null body both show the same bind-failure
            // tip.
            ToastUtils.showTipToast("推送绑定失败!");
        }

        @Override
        public void onTrueMsg(PushBindDeviceReq req, PushBindDeviceRes res) {
            if (!StringUtils.isNotNull(res.getBody())) {
                ToastUtils.showTipToast("推送绑定失败!");
            }
        }

        // This callback shows no loading indicator and no default toast, so only the tips in the
        // methods above reach the user.
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public boolean isShowToast() {
            return false;
        }
    };

    /**
     * 接收到扫描后回调
     *
     * @param rawResult 原始数据
     */
    @Override
    protected void onScanResult(String rawResult, byte[] rawBytes) {
        // Processing is cleared before the checks, so scanning can continue even when a result is
        // dropped for being null or for arriving while paused.
        super.onScanResult(rawResult, rawBytes);
        setProcessing(false);
        if (rawResult == null || !resumed) {
            return;
        }
        if (rawResult.contains("marketSend")) {
            // 跳转到自提明细
            startSelfPickDetail(rawResult.substring(0, rawResult.length() - 11));
        } else {
            startStockSign(rawResult);
        }
    }


    /**
     * 收到投诉消息的广播接收器
     */
    class ComplaintReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // pushType 1, 3 and 4 each play entry_success followed by a type-specific sound, and 5
            // plays a single sound. Other values and a missing extra play nothing.
            String type = intent.getStringExtra("pushType");
            if (StringUtils.isEquals(type, "1")) {

                playSound("entry_success");
                playSound("collect_new");
            }
            if (StringUtils.isEquals(type, "3")) {


                playSound("entry_success");
                playSound("collect_cancel");
            }
            if (StringUtils.isEquals(type, "4")) {


                playSound("entry_success");
                playSound("customer_complain");
            }
            if (StringUtils.isEquals(type, "5")) {
                playSound("new_scan_code_out_apply");
            }
        }
    }


    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Reads the active network at the moment the broadcast arrives, not the data carried
            // in the intent.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                // 网络连接正常
                int type = networkInfo.getType();
                // A connected network posts hasNetWork only when it is mobile or Wi-Fi. Other
                // connected types post no event.
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    // 使用移动网络
                    // 发布事件到事件总线
                    MessageEvent event = new MessageEvent("hasNetWork", "");
                    EventBus.getDefault().post(event);
                } else if (type == ConnectivityManager.TYPE_WIFI) {
                    // 使用WIFI网络
                    // 发布事件到事件总线
                    MessageEvent event = new MessageEvent("hasNetWork", "");
                    EventBus.getDefault().post(event);
                }
            } else {
                // 网络未连接
                // 发布事件到事件总线
                MessageEvent event = new MessageEvent("noNetWork", "");
                // Posted when there is no active network, or when it is not available or not
                // connected.
                EventBus.getDefault().post(event);
            }
        }
    }   //监听网络变化器

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // The notification check is skipped once the activity is finishing.
        if (!isFinishing()) {
            checkNotificationSetting();
        }
        onResumeExtra();
        // Set last in onResume, after the notification check, so scans are accepted only once
        // resume work has run.
        resumed = true;

        ActivityInfo.endResumeTrace(getClass().getName());
    }

    private void onResumeExtra() {
    }

    private void onCreateExtra() {
    }

    private boolean onScanTouch(EditText editText, View view, MotionEvent motionEvent) {
        // Index 2 of the compound drawables is the right-hand drawable. Without one, every touch
        // goes to normal handling.
        Drawable drawableRight = editText.getCompoundDrawables()[2];
        if (drawableRight == null) {
            return false;
        }
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // 点击右侧图标时打开扫码
        if (motionEvent.getX() > editText.getWidth() - editText.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
            // Example: width 600, right padding 20 and a 48-pixel icon give a threshold of 532, so
            // a finger lifted at x = 540 opens the scanner and one at x = 500 does not.
            CaptureActivity2.startActivity(activity);
            return true;
        }
        return false;
    }

    private void startPrinterSetting() {
        // printTag 3 is the same value the request-code-284 path in onActivityResult uses.
        Intent intent = new Intent(this, PrinterSettingActivity.class);
        intent.putExtra("printTag", 3);
        startActivity(intent);
    }

    private void registerBluetoothReceiver() {
        // Covers discovery, adapter state and ACL link events. The receiver below acts on
        // disconnects, the adapter turning off and discovery finishing.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(bluetoothReceiver, filter);
    }

    protected final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // A null or empty action is ignored before the switch, which could not take a null
            // string.
            if (StringUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
                // When a Bluetooth link drops, the shared printer connection is closed.
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    PrinterManager2.getInstance().disconnect();
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing state extra reads as BluetoothAdapter.ERROR, which does not match
                    // STATE_OFF and is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    // 蓝牙被关闭
                    if (state == BluetoothAdapter.STATE_OFF) {
                        PrinterManager2.getInstance().disconnect();
                        ToastUtils.showToast(getString(R.string.bluetooth_is_close));
                    }
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    // Hides the window's indeterminate progress indicator when discovery ends.
                    setProgressBarIndeterminateVisibility(false);
                    break;
            }
        }
    };

    private void showPermissionDialog() {
        // Built once and reused, so repeated denials show the same dialog instance.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this)
                    .setMessage("有权限未通过，部分功能可能不能正常使用，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dismissPermissionDialog();
                            // 判断多种版本走不同的手机系统
                            Intent localIntent = new Intent();
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Same version branches as the notification dialog: app-details
                            // settings from GINGERBREAD up, and the older settings activity at
                            // FROYO or below.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                localIntent.setAction(Intent.ACTION_VIEW);
                                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivity(localIntent);
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int i) {
                            // Cancelling closes the dialog and finishes this activity.
                            dismissPermissionDialog();
                            finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, i);
                        }
                    })
                    .create();
        }
        permissionDialog.show();
    }

    private void startPollingThreads() {
        // 重置上传队列
        UploadQueue.reset();
        // 创建轮询线程
        if (pollingThreadA == null) {
            // Threads are created only when missing. Their indices 0 and 1 are passed to
            // PhotoUploadThread.
            pollingThreadA = new PhotoUploadThread(0);
        }
        if (pollingThreadB == null) {
            pollingThreadB = new PhotoUploadThread(1);
        }

        // 清除停止标志后启动
        pollingThreadA.stopped = false;
        // Each stopped flag is cleared just before its start call, so a thread starts with the
        // flag false.
        pollingThreadA.start();
        pollingThreadB.stopped = false;
        pollingThreadB.start();
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        // Only the notification dialog is tracked here. The permission dialog is left as it is.
        if (pauseDialog != null) {
            pauseDialog.dismiss();
            pauseDialog = null;
        }
        resumed = false;

        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean result = false;
        // A denial counts only for the matching request code. For any other code the result stays
        // false and the printer settings screen opens.
        if (permissionRequestCode == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    result = true;
                    break;
                }
            }
        }

        // Any single denied permission shows the settings dialog. Otherwise, including an empty
        // results array, printer settings open.
        if (result) {
            showPermissionDialog();
        } else {
            startPrinterSetting();
        }
    }
    @Override
    public void finish() {
        super.finish();
        // Records the finish with the monitoring agent after super.finish, on every path that
        // finishes, including the double back press.
        ActivityInfo.finishActivity(getClass().getName());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in init.
        EventBus.getDefault().unregister(this);
        if (fragmentManager != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                fragmentManager.beginTransaction().remove(fragments.get(i));
            }
        }
        // The network and complaint receivers registered earlier are unregistered here, and the
        // Bluetooth receiver further down.
        unregisterReceiver(networkReceiver);

        MobclickAgent.onKillProcess(activity);

        unregisterReceiver(complaintReceiver);
        // Sets the stop flags on both upload threads started in onCreate.
        pollingThreadA.stopped = true;
        pollingThreadB.stopped = true;

        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());

        super.onRestart();

        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());

        super.onStart();

        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    // 检查通知权限是否开启
    public boolean isNotificationEnabled(Context context) {

        // Below KITKAT notifications are treated as enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }

        // Once the compat check reports notifications on, the app-op is read by reflection. Any
        // reflection failure falls back to the compat check's result.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // OP_POST_NOTIFICATION is static, so Field.get ignores the object passed and
                // returns the op code used in checkOpNoThrow.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
                e.printStackTrace();
                // Any reflection failure reports enabled, so the notification dialog is not shown.
                return true;
            }
        }
        // Reached only when the compat check says notifications are off.
        return false;
    }

    // 获取设置信息的回调
    private ApiCallback settingCallback = new ApiCallback<GetSettingReq, GetSettingRes>(this) {

        @Override
        public void onTrueMsg(GetSettingReq req, GetSettingRes res) {
            // A null body or a false result returns without changing the saved user.
            GetSettingRes.Response response = res.getBody();
            if (response == null) {
                return;
            }

            if (!response.isResult()) {
                return;
            }

            // A setting of 0 stores "0". Any other value, for example 2, stores "1".
            int isOpenFenZhanInfo = response.getDataBean().getFirstReminderSetting();
            UserInfo userInfo = UserManager.getUser();
            if (isOpenFenZhanInfo == 0) {
                userInfo.firstReminder = "0";
            } else {
                userInfo.firstReminder = "1";
            }
            // The changed user is saved through UserManager so the firstReminder value is
            // persisted.
            UserManager.getInstance().saveUser(userInfo);
        }
    };

    /**
     * Set by onPageSelected and cleared by the next radio check change, which it tells to skip
     * moving the pager.
     */
    boolean ignoreNextSelection = false;
    // 底部页签切换时，页面回调跳过一次处理
    boolean suppressPageCallback = false;

    /**
     * True only until the first onPageSelected that is not suppressed.
     */
    boolean firstPageSelect = true;
}

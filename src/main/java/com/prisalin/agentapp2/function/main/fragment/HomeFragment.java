/*
 * Drives the home tab of the main screen: a feature grid, a Base64-image carousel with an optional
 * full-screen ad, counters for today's and pending work, and an app-update prompt. initView wires
 * the click targets, starts the carousel request, builds the grid, sends the update check and
 * registers with EventBus. Each onResume then reloads the saved menu order, the throttled ticket
 * statistics, the store standardization check, the counters and the failed-upload count. Stock-in
 * and stock-out pages open only through checkStoreStatus, whose callback opens them, while the
 * shared isShowDialogFlag keeps store dialogs from stacking. Update data from the network callback
 * reaches its dialog through an "updateApp" event handled on the main thread.
 */
package com.prisalin.agentapp2.function.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.bonree.agent.android.engine.external.Instrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.common.manager.ApkDownLoadManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.account.AccountActivity;
import com.prisalin.agentapp2.function.checkstock.activity.CheckStockActivity;
import com.prisalin.agentapp2.function.complaints.ComplaintsActivity;
import com.prisalin.agentapp2.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.HandoverRecordsActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.ScanAndProcessActivity;
import com.prisalin.agentapp2.function.in_warehouse.activity.InWarehouseActivity3;
import com.prisalin.agentapp2.function.in_warehouse.activity.InWarehouseMachineActivity;
import com.prisalin.agentapp2.function.main.activity.BusinessStatisticsActivity;
import com.prisalin.agentapp2.function.main.activity.QueryFreightActivity;
import com.prisalin.agentapp2.function.main.activity.ReceiverMoneyActivity;
import com.prisalin.agentapp2.function.main.activity.SSMChangeLocationActivitys;
import com.prisalin.agentapp2.function.main.activity.TimeOutActivity;
import com.prisalin.agentapp2.function.main.activity.more.SSMAddApplicationActivity1;
import com.prisalin.agentapp2.function.main.adapter.HomeGVAdapter;
import com.prisalin.agentapp2.function.main.callback.CheckStoreStatusCallBack;
import com.prisalin.agentapp2.function.main.net.AppUpdateInfoRes;
import com.prisalin.agentapp2.function.main.net.BannerFinalData;
import com.prisalin.agentapp2.function.main.net.CarouselRes;
import com.prisalin.agentapp2.function.main.net.TicketReq;
import com.prisalin.agentapp2.function.main.net.TicketRes;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp2.function.main.utils.CourierUtils;
import com.prisalin.agentapp2.function.main.utils.MiniProgramUtils;
import com.prisalin.agentapp2.function.mine.activity.PrisalinHtmlActivity;
import com.prisalin.agentapp2.function.phone_ex_warehouse.activity.UploadPhotoActivity;
import com.prisalin.agentapp2.function.pickcode.activity.PrintPickCodeActivity;
import com.prisalin.agentapp2.function.problemexpress.activity.SSMProblemExpressActivity;
import com.prisalin.agentapp2.function.problemexpress.activity.SSMReturnOutWareActivity;
import com.prisalin.agentapp2.function.sendorders.activity.SendOrdersActivity;
import com.prisalin.agentapp2.function.sendsms.activity.SendSmsNewActivity;
import com.prisalin.agentapp2.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp2.function.smsRecharge.bean.AppNoticeHomePageRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsBalanceReq;
import com.prisalin.agentapp2.function.standardization.StoreStandardizationActivity;
import com.prisalin.loginmodule.bean.QueryTypeReq;
import com.prisalin.agentapp2.function.standardization.net.QueryTypeRes;
import com.prisalin.agentapp2.function.standardization.net.manager.StoreStandardNetManager;
import com.prisalin.agentapp2.function.userlist.activity.UserListActivitys;
import io.reactivex.rxjava3.disposables.Disposable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.send.SendListActivity;
import com.prisalin.agentapp2.stock.common.widget.NoScrollConstraintLayout;
import com.prisalin.agentapp2.stock.out.OutWarehouseActivity;
import com.prisalin.agentapp2.stock.out.OutWarehouseMachineActivity;
import com.prisalin.agentapp2.stock.scan.ScanUploadFailedActivity;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.checkinstall.utils.DeviceIdUtil;
import com.prisalin.modulemarketbase.utils.FileUtils;
import com.prisalin.modulemarketbase.utils.GsonUtil;
import com.prisalin.modulemarketbase.utils.InstallApkUtils;
import com.prisalin.modulemarketbase.utils.JsonUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.OkHttpUtil;
import com.prisalin.modulemarketbase.utils.PackageUtils;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.yd_app_update.bean.UpdateParam;
import com.prisalin.yd_app_update.http.HttpCallback;
import com.prisalin.yd_app_update.http.HttpManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener for its own counter and button views. It also switches pages of a
 * ViewPager2 with id viewpager that the host activity must provide.
 */
@Instrumented
public class HomeFragment extends BaseFragment  implements OnClickListener {
    /**
     * banner
     */
    private Banner convenientBanner;

    private TextView tv_more, tv_out_store, tv_in_store, tv_complaint, tv_fail_sms;
    private TextView tv_balance_sms;
    private ImageView iv_message;
    private LinearLayout ll_balance_sms;// 短信余额
    private LinearLayout ll_fail_sms;// 短信发送失败
    private NoScrollConstraintLayout parent_layout;
    /**
     * Set by the host through setCallBack and called at the end of every onResume, so the host can
     * refresh its message data each time this tab comes back.
     */
    private MessageCallBack mMessageCallBack;
    public static final int REQUEST_SCAN = 1;

    private RecyclerView gridView; // 九宫格
    /**
     * Host activity captured in onAttach; used as the context for most intents and dialogs below.
     */
    private Activity activity;
    private TextView banner_title;// 轮播图标题
    /**
     * Starts empty so the carousel listeners and initBannerData can read its lists before any
     * reply arrives. A successful carousel reply replaces it as a whole on the UI thread.
     */
    private BannerFinalData bannerFinalData = new BannerFinalData();
    /**
     * Default grid labels in order. onResume seeds a fresh install with the first 16 of these, so
     * the 17th label, 更多, is not part of the stored default list. The strings must match the case
     * labels in functionlist exactly, because a grid tap is routed by its label text.
     */
    private final String names[] = {"充值", "问题件", "退件出库", "寄件列表", "通知记录", "包裹移库", "包裹盘库", "客户投诉", "标准化",
            "派费账单", "取件码", "短信", "客户列表", "合作业务员", "快超设备", "交接记录", "更多"};
    /**
     * Current menu order, loaded from the "newaddlist" preference on each onResume and passed to
     * the more-page as "currentMenu". onResume may replace this instance with the parsed list, so
     * do not hold on to an old reference.
     */
    private List<String> dataTemp;

    private HomeGVAdapter homeGVAdapter;

    private TextView tv_sending;  //短信余额
    private TextView update_red;
    private TextView tv_shop_name;// 网点名称
    private LinearLayout ll_warning_overtime;// 超时预警
    private TextView tv_warning_overtime;// 超时预警
    private LinearLayout ll_complain_wait;// 待处理投诉
    private TextView tv_complain_wait;// 待处理投诉
    private TextView tv_upload_fail;// 上传失败


    private LinearLayout ll_exit_wait;//待退件
    private LinearLayout ll_pay_fee_fail;//派费单
    private TextView tv_exit_num;

    private TextView tv_pay_fee_fail;
    private TextView tv_timeout;
    private MaterialDialog mDialog;
    private ConstraintLayout ll_in_store;
    private ConstraintLayout ll_out_store;
    /**
     * True while a dialog from showNotCheckDialog or showReplayDialog is on screen. Both methods
     * set it after show and clear it on dismiss. onResume and the ad cancel handler skip the store
     * check while it is set.
     */
    private boolean isShowDialogFlag = false;
    private String packageUrl = ""; // app的下载地址
    private String versionName = ""; // 用于拼接apk文件名的版本名
    private String updateInfo = ""; // apk的更新内容
    /**
     * Assigned in showAppUpdateDialog and read only when the positive button is clicked, so the
     * click sees the value of the latest update reply.
     */
    private boolean isForceUpdate; // 是否强制更新，强制时不能取消

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context would throw
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    protected void init() {
    }

    @Override
    protected View setContentView() {
        // Inflates the home layout; every findViewById in initView depends on ids defined there.
        return UIUtils.inflate(activity, R.layout.ssm_fragment_home);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        dataTemp = new ArrayList<>();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initView(View v) {
        tv_fail_sms = v.findViewById(R.id.tv_fail_sms);
        tv_today_send = v.findViewById(R.id.tv_today_send);
        tv_sending = v.findViewById(R.id.tv_sending);

        tv_shop_name = v.findViewById(R.id.tv_shop_name);
        convenientBanner = v.findViewById(R.id.convenientBanner);
        gridView = v.findViewById(R.id.home_gv);
        ll_warning_overtime = v.findViewById(R.id.ll_warning_overtime);
        banner_title = v.findViewById(R.id.banner_title);
        ll_fail_sms = v.findViewById(R.id.ll_fail_sms);
        ll_complain_wait = v.findViewById(R.id.ll_complain_wait);
        ll_in_store = v.findViewById(R.id.ll_in_store);
        ll_out_store = v.findViewById(R.id.ll_out_store);
        tv_warning_overtime = v.findViewById(R.id.tv_warning_overtime);
        tv_fail_sms = v.findViewById(R.id.tv_fail_sms);
        ll_complain_wait = v.findViewById(R.id.ll_complain_wait);
        parent_layout = v.findViewById(R.id.parent_layout);
        tv_complain_wait = v.findViewById(R.id.tv_complain_wait);
        ll_exit_wait = v.findViewById(R.id.ll_exit_wait);
        tv_upload_fail = v.findViewById(R.id.tv_upload_fail);
        tv_timeout = v.findViewById(R.id.tv_timeout);
        tv_exit_num = v.findViewById(R.id.tv_exit_num);
        tv_upload_fail = v.findViewById(R.id.tv_upload_fail);
        ll_in_store = v.findViewById(R.id.ll_in_store);
        tv_out_store = v.findViewById(R.id.tv_out_store);
        tv_in_store = v.findViewById(R.id.tv_in_store);
        tv_more = v.findViewById(R.id.tv_more);

        ll_pay_fee_fail = v.findViewById(R.id.ll_pay_fee_fail);
        tv_pay_fee_fail = v.findViewById(R.id.tv_pay_fee_fail);
        LinearLayout ll_not_upload = v.findViewById(R.id.ll_not_upload);
        // Handled by its own anonymous listener, so it has no case in onClick.
        ll_not_upload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UploadPhotoActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
            }
        });

        // These seven views route through onClick below, which switches on the view id.
        ll_warning_overtime.setOnClickListener(this);
        ll_complain_wait.setOnClickListener(this);
        ll_in_store.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        ll_out_store.setOnClickListener(this);
        ll_exit_wait.setOnClickListener(this);
        ll_pay_fee_fail.setOnClickListener(this);

        // The carousel request goes out before the grid is built. Its reply is handled later on
        // the UI thread, and only then is the banner configured.
        initImageUrl();
        initGrid();

        checkUpdate();//检查App更新情况
        // Paired with unregister in onDestroy. Without it, the "updateApp" event posted by
        // updateInfo would never reach onEvent and no update dialog would appear.
        EventBus.getDefault().register(this);
    }


    /**
     * 检查是否有新版本
     */
    private void checkUpdate() {
        HashMap<String, Object> tagMap = new HashMap<>();
        // A null county id is sent as an empty string; the store id is passed as is.
        tagMap.put("addressCode", SPManager.getUser().countyId == null ? "" : SPManager.getUser().countyId);
        tagMap.put("storeCode", SPManager.getUser().agentId);

        // The endpoint, app id and app key switch together on Config.isUat. The user id argument
        // is empty, and the installed version name is sent as the version.
        updateInfo(
                Config.isUat ? "https://sit-update.example/gateway/interface" : "https://update.example:38861/gateway/interface",
                DeviceIdUtil.getDeviceId(BaseApplication.getApplication().getApplicationContext()),
                Config.isUat ? "YOUR_UAT_APP_ID" : "YOUR_APP_ID",
                "",
                Config.isUat ? "YOUR_UAT_APP_KEY" : "YOUR_APP_KEY",
                PackageUtils.getVersionName(),
                tagMap);
    }


    /**
     * 下载新版本安装包
     *
     * @param path     下载路径
     * @param fileName 保存的文件名
     */
    private void downloadAppByHttp(String path, String fileName) {
        // Returns without starting a download when the update reply gave no package URL.
        if (StringUtils.isEmpty(path)) return;
        ApkDownLoadManager apkDownLoadManager = new ApkDownLoadManager(getActivity(), path, "示例驿站",
                "新版示例驿站App下载中...", fileName);
        // The file name from the caller starts with the click time, so repeated downloads of the
        // same version get different names.
        apkDownLoadManager.execute();
    }

    @Override
    public void onClick(View view) {
        // Only the seven views bound in initView reach here; any other id matches no case and does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_more:// 更多
                // Switches the host pager to page 2 without animation. findViewById returns null
                // if the host layout has no such pager, and the call would then fail.
                ViewPager2 viewPager = getActivity().findViewById(R.id.viewpager);
                viewPager.setCurrentItem(2, false);
               break;
            case R.id.ll_out_store:// 快速出库
                // Store gate: the page opens in onFail. checkStoreStatus calls onFail on request
                // errors, missing data, or when the store already has a norm type. When it has
                // none, a dialog shows instead and no page opens. onSuccess is never called by
                // checkStoreStatus, so it stays empty.
                checkStoreStatus(new CheckStoreStatusCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        MobclickAgent.onEvent(activity, "opening_outgoing_page");
                        // Phones and other device types get different stock-out screens, chosen by
                        // DeviceType at click time rather than once at startup.
                        if (DeviceType.getType() == DeviceType.Mobile) {
                            activity.startActivity(new Intent(activity, OutWarehouseActivity.class));
                        } else {
                            activity.startActivity(new Intent(activity, OutWarehouseMachineActivity.class));
                        }
                    }
                });
                break;
            case R.id.ll_in_store:// 入库
                // Same store gate as stock-out: the stock-in page opens only from onFail.
                checkStoreStatus(new CheckStoreStatusCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        MobclickAgent.onEvent(mContext, "opening_in_ware_page");
                        if (DeviceType.getType() == DeviceType.Mobile) {
                            activity.startActivity(new Intent(activity, InWarehouseActivity3.class));
                        } else {
                            activity.startActivity(new Intent(activity, InWarehouseMachineActivity.class));
                        }
                    }
                });
                break;
            case R.id.ll_pay_fee_fail://派费单
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                // The extra currentItem 1 is given only here; the grid's 派费账单 entry opens
                // AccountActivity without it.
                intent.putExtra("currentItem", 1);
                startActivity(intent);
                break;
            case R.id.ll_warning_overtime:// 超时预警
                startActivity(new Intent(activity, TimeOutActivity.class));
                break;
            case R.id.ll_complain_wait:// 待处理投诉
                startActivity(new Intent(activity, ComplaintsActivity.class));
                break;
            case R.id.ll_exit_wait://待退件
                // The "stockTab" event with value 0 is posted first, then the host pager moves to
                // page 1 without animation.
                EventBus.getDefault().post(new MessageEvent("stockTab", 0));
                ViewPager2 viewPager2 = getActivity().findViewById(R.id.viewpager);
                viewPager2.setCurrentItem(1, false);
                break;
        }
    }


    /**
     * 初始化网格
     */
    private void initGrid() {

        // The adapter is created once and reused. The grid has 4 columns, so the 11 items that
        // onResume sets fill 3 rows of 4, 4 and 3.
        if (homeGVAdapter == null) homeGVAdapter = new HomeGVAdapter(activity);
        gridView.setAdapter(homeGVAdapter);
        gridView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Taps come back as the item's label string and go to functionlist.
        homeGVAdapter.setOnItemSelectedListener(listener);
    }

    private final HomeGVAdapter.onItemSelectedListener listener = new HomeGVAdapter.onItemSelectedListener() {
        @Override
        public void onItemSelected(String name) {
            functionlist(name);
        }
    };

    /**
     * Routes a grid tap by its label text; a label with no matching case does nothing. Several
     * labels handled here, such as 寄件下单, 在线收款, 业务统计 and 扫描列表, are not in the names array. They
     * arrive only if the saved "newaddlist" value holds them.
     */
    private void functionlist(String name) {
        switch (name) {
            case "寄件下单"://寄件下单
                activity.startActivity(new Intent(activity, SendOrdersActivity.class));
                break;
            case "问题件":
                activity.startActivity(new Intent(activity, SSMProblemExpressActivity.class));
                break;
            case "短信":
                activity.startActivity(new Intent(activity, SendSmsNewActivity.class));
                break;
            case "充值":
                Intent intent3 = new Intent(getActivity(), SmsRechargeActivity.class);
                intent3.putExtra("sms_or_voice", 0);
                activity.startActivity(intent3);
                break;
            case "在线收款":
                activity.startActivity(new Intent(activity, ReceiverMoneyActivity.class));
                break;
            case "运费查询":
                activity.startActivity(new Intent(activity, QueryFreightActivity.class));
                break;
            case "寄件列表":
                activity.startActivity(new Intent(activity, SendListActivity.class));
                break;
            case "退件出库":
                startActivity(new Intent(activity, SSMReturnOutWareActivity.class));
                break;
            case "入库":
                // Same store gate as the stock-in button in onClick: the page is started only from
                // the callback's onFail.
                checkStoreStatus(new CheckStoreStatusCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        MobclickAgent.onEvent(mContext, "opening_in_ware_page");
                        if (DeviceType.getType() == DeviceType.Mobile) {
                            activity.startActivity(new Intent(activity, InWarehouseActivity3.class));
                        } else {
                            activity.startActivity(new Intent(activity, InWarehouseMachineActivity.class));
                        }
                    }
                });
                break;
            case "快速出库":
                // Unlike the ll_out_store button, this path logs no analytics event before opening
                // the stock-out page.
                checkStoreStatus(new CheckStoreStatusCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        if (DeviceType.getType() == DeviceType.Mobile) {
                            activity.startActivity(new Intent(activity, OutWarehouseActivity.class));
                        } else {
                            activity.startActivity(new Intent(activity, OutWarehouseMachineActivity.class));
                        }
                    }
                });
                break;
            case "交接记录":
                activity.startActivity(new Intent(activity, HandoverRecordsActivity.class));
                break;
            case "驿站直送":
                activity.startActivity(new Intent(activity, ScanAndProcessActivity.class));
                break;
            case "客户投诉":
                activity.startActivity(new Intent(activity, ComplaintsActivity.class));
                break;
            case "通知记录":
                activity.startActivity(new Intent(activity, InformationRecordActivity.class));
                break;
            case "包裹移库":
                mContext.startActivity(new Intent(mContext, SSMChangeLocationActivitys.class));
                break;
            case "包裹盘库":
                activity.startActivity(new Intent(activity, CheckStockActivity.class));
                break;
            case "客户列表":
                activity.startActivity(new Intent(activity, UserListActivitys.class));
                break;
            case "取件码":
                activity.startActivity(new Intent(activity, PrintPickCodeActivity.class));
                break;
            case "标准化":
                activity.startActivity(new Intent(activity, StoreStandardizationActivity.class));
                break;
            case "派费账单":
                Intent intent6 = new Intent(activity, AccountActivity.class);
                activity.startActivity(intent6);
                break;
            case "合作业务员":
               CourierUtils.toCourierListPage(activity);
                break;
            case "更多":
                // removeCurrentMenu is called on the adapter before the more-page opens. onResume
                // sets the menu again from the saved list when this fragment resumes.
                homeGVAdapter.removeCurrentMenu();
                //记录更多界面操作
                Intent intent0 = new Intent(activity, SSMAddApplicationActivity1.class);
                // dataTemp is cast to ArrayList for the extra, so it must be one at this point.
                // The default list built in onResume is an ArrayList.
                intent0.putStringArrayListExtra("currentMenu", (ArrayList<String>) dataTemp);
                activity.startActivity(intent0);
                break;
            case "快超设备":
                // Opens a WeChat mini program through MiniProgramUtils instead of an activity of
                // this app.
                MiniProgramUtils.toMiniProgram(mContext);
                break;
            case "业务统计":
                startActivity(new Intent(activity, BusinessStatisticsActivity.class));
                break;
            case "扫描列表":
                Intent scanListIntent = new Intent(activity, ScanUploadFailedActivity.class);
                startActivity(scanListIntent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared and rebuilt on every resume, so a changed "newaddlist" value shows up when the
        // user returns to this tab.
        dataTemp.clear();
        String str = SpUtils.getInstance().getString("newaddlist", null);
        System.out.println("ssssss"+str);
        // First run, or an empty saved value: the list is seeded with names[0] through names[15],
        // 16 labels without 更多, and saved. The next resume then reads the stored copy.
        if (StringUtils.isEmpty(str)) {
            for (int i = 0; i < 16; i++) {
                dataTemp.add(names[i]);
            }
            SpUtils.getInstance().putList("newaddlist", dataTemp);
        } else {
            // A saved value replaces dataTemp with the labels parsed from its JSON array.
            dataTemp = JSON.parseArray(str, String.class);
        }
        LogUtils.d("fragment===", "0");
        List<String> horizonList = new ArrayList<>();
        // Only the first 11 labels go to the grid. With the 16 default labels, 充值 through 取件码 are
        // shown, and 短信 onward are left out.
        if (dataTemp.size() >= 11) {
            horizonList = dataTemp.subList(0, 11);
        } else {
            horizonList = dataTemp;
        }
        homeGVAdapter.setCurrentMenu(horizonList);

        // Refresh order on resume: ticket statistics, which are throttled to about once a day,
        // then the store check, the notice counters and the failed-upload count.
        initTicket();
        // 校验是否标准化
        if (!isShowDialogFlag) {
            // With a null callback the check can only show dialogs; it never opens a page.
            checkStoreStatus(null);
        }
        initNoticeDate();
        getFailUploadCount();

            // Restarts the carousel that onPause stopped.
            if (convenientBanner != null)
                convenientBanner.startAutoPlay();
        if (mMessageCallBack != null)
            mMessageCallBack.getMessageRecordsDataFromFragment();

    }

    /**
     * Counts photo paths whose text contains "fail&" and shows the number. The file listing runs
     * on the io scheduler and the label is set on the main thread. For example, paths a.jpg,
     * fail&1.jpg and fail&2.jpg show 2. An error shows 0.
     */
    private void getFailUploadCount() {
        // A hand-built Observable emits exactly one list. The observer acts only in onNext and
        // onError, so nothing waits on completion.
        new Observable<List<String>>() {
            @Override
            protected void subscribeActual(Observer<? super List<String>> s) {
                List<String> pathlist = FileUtils.getExHousePhotoList();
                s.onNext(pathlist);
            }
        }
                .subscribeOn(Schedulers.io())//后台线程执行耗时操作
                .observeOn(AndroidSchedulers.mainThread())//订阅者在主线程接受返回值
                .subscribe(new Observer<List<String>>() {

                    @Override
                    public void onSubscribe(Disposable s) {
                    }

                    @Override
                    public void onNext(List<String> pathlist) {
                        List<String> list = new ArrayList<>();
                        // Each path is tested with contains, so "fail&" anywhere in the path
                        // counts it, not only at the start.
                        for (String str : pathlist) {
                            String exPressNumber = str;
                            if (exPressNumber.contains("fail&")) {
                                list.add(exPressNumber);
                            }
                        }
                        tv_upload_fail.setText(list.size() + "");
                    }

                    @Override
                    public void onError(Throwable t) {
                        tv_upload_fail.setText("0");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onPause() {
        // Autoplay stops whenever the fragment leaves the foreground and is restarted in onResume.
        super.onPause();
        if (convenientBanner != null)
            convenientBanner.stopAutoPlay();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing a fragment through a transaction does not call onPause or onResume, so
        // autoplay is toggled here as well.
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (convenientBanner != null)
                convenientBanner.stopAutoPlay();
        } else {
            if (convenientBanner != null)
                convenientBanner.startAutoPlay();
        }
    }

    /**
     * Carousel image loader. Each path is a Base64 string, decoded to bytes and loaded by Glide
     * with a placeholder drawable and full disk caching.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Skips loading after onDestroy has set isFinish, so Glide is not started for a
            // destroyed fragment.
            if (isFinish) return;
            // The cast assumes every image entry is a String, and Base64.decode throws
            // IllegalArgumentException on malformed input.
            byte[] bytes = Base64.decode((String) path, Base64.DEFAULT);
            com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(context).load(bytes);
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) requestBuilder.placeholder(R.drawable.home_fragment_banner))
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches each image to the view's bounds, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }

    /**
     * 检查门店标准化状态
     */
    private void checkStoreStatus(CheckStoreStatusCallBack callBack) {
        // Asks the server for the store's norm type, with no loading indicator. A request error, a
        // false reply, a null body or null data calls callBack.onFail when a callback is given.
        // currentNormType -1 shows the not-standardized dialog and does not call the callback. Any
        // other norm type calls onFail, or, when there is no callback, may show the re-settle
        // dialog.
        StoreStandardNetManager.queryStoreType(new HttpTask<QueryTypeReq, QueryTypeRes>(activity) {
            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public void onErrorMsg(QueryTypeReq req) {
                super.onErrorMsg(req);
                if (callBack != null)
                    callBack.onFail();
            }

            @Override
            public void onFalseMsg(QueryTypeReq req, QueryTypeRes rsp) {
                super.onFalseMsg(req, rsp);
                if (callBack != null)
                    callBack.onFail();
            }

            @Override
            public void onTrueMsg(QueryTypeReq req, QueryTypeRes rsp) {
                QueryTypeRes.Response body = rsp.getBody();
                // A null body also shows a toast before falling back to onFail.
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    if (callBack != null)
                        callBack.onFail();
                    return;
                }
                QueryTypeRes.Response.DataBean data = body.getData();
                if (data != null) {
                    // With no latest record the dialog gets type -1, which cannot be cancelled.
                    // Otherwise the latest record's status selects the message.
                    if (data.getCurrentNormType() == -1) {
                        if (data.getLatest() == null)
                            showNotCheckDialog(-1);
                        else
                            showNotCheckDialog(data.getLatest().getStatus());
                    } else {
                        // A given callback wins. Callers that open a page continue here, and the
                        // re-settle dialog is checked only for the callback-less resume check.
                        if (callBack != null)
                            callBack.onFail();
                        else if (data.getLatest() != null) {
                            int status = data.getLatest().getStatus();
                            int normType = data.getLatest().getNormType();
                            // The re-settle dialog needs all three: latest status 2, latest norm
                            // type 0 or 2, and a replay record with status 0. For example, status
                            // 2 with norm type 1 shows nothing.
                            if (status == 2 && (normType == 0 || normType == 2)) {
                                QueryTypeRes.Response.DataBean.ReplayResBean replayRes = data.getReplayRes();
                                if (replayRes != null) {
                                    if (replayRes.getStatus() == 0) {
                                        showReplayDialog();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (callBack != null)
                        callBack.onFail();
                }
            }
        });
    }


    // 轮播图下标监听
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            List<String> textList = bannerFinalData.getTitleList();
            if (arg0 < textList.size()) {
                banner_title.setText(textList.get(arg0));
            }
        }
    };

    private TextView tv_today_send;

    /**
     * Shared task reused by every initTicket call, without a loading indicator. On a successful
     * reply with data, it stores the pick, out and arrive values as strings in the public
     * preferences under Ticket_Pick, Ticket_Out and Ticket_Arrive.
     */
    HttpTask mTicketTask = new HttpTask<TicketReq, TicketRes>(activity) {

        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(TicketReq req, TicketRes rsp) {
            if (rsp.getBody().isResult() && StringUtils.notNull(rsp.getBody().getData())) {
                TicketRes.TicketResponse.DataBean data = rsp.getBody().getData();
                // Integer.parseInt throws NumberFormatException for a non-numeric value, which
                // ends the method before any preference is written.
                Integer pick = Integer.parseInt(data.getPick());
                Integer out = Integer.parseInt(data.getArrive());
                Integer arrive = Integer.parseInt(data.getArrive());
                SPManager.getPublicSP().putString("Ticket_Pick", data.getPick());
                SPManager.getPublicSP().putString("Ticket_Out", data.getOut());
                SPManager.getPublicSP().putString("Ticket_Arrive", data.getArrive());
            } else {
                // A reply without a result shows the server message, or a generic failure text
                // when the message is empty.
                String msg = rsp.getBody().getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "请求失败" : msg);
            }
        }

        @Override
        public void onFalseMsg(TicketReq req, TicketRes rsp) {
            super.onFalseMsg(req, rsp);
            UIUtils.showToastSafe(rsp.getMsg());
        }
    };

    /**
     * Set in onDestroy. The image loader and the carousel reply check it, so work that finishes
     * late is dropped.
     */
    private boolean isFinish = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initView.
        EventBus.getDefault().unregister(this);
        isFinish = true;
        // Passes the finished state to the shared ticket task before any late reply returns.
        mTicketTask.setActivityFinish(true);
    }

    /**
     * 初始化轮播
     */
    private void initBannerData() {
        // An empty image list gets one entry of empty strings in the image, title and source
        // lists. The banner then still has a page, and index 0 of the title list exists for the
        // call at the end. The forward-type and app id lists are not padded, but a click on that
        // page stops at the empty source check before reading them.
        if (ListUtils.isEmpty(bannerFinalData.getNetworkImages())) {
            bannerFinalData.getImgList().add("");
            bannerFinalData.getTitleList().add("");
            bannerFinalData.getSourceList().add("");
        } else {
            if (bannerFinalData.getNetworkImages().size() == 0) {
                bannerFinalData.getImgList().add("");
                bannerFinalData.getTitleList().add("");
                bannerFinalData.getSourceList().add("");
            }
        }
        convenientBanner.setBannerStyle(1);
        // Each image string reaches GlideImageLoader.displayImage as its path, so the image list
        // must hold Base64 strings. Pages turn every 3000 ms, which is 3 seconds.
        convenientBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        convenientBanner.setImages(bannerFinalData.getImgList());
        //设置banner动画效果
        convenientBanner.setBannerAnimation(Transformer.Default);
        // 设置标题集合（当banner样式有显示title时）
        convenientBanner.setBannerTitles(bannerFinalData.getTitleList());
        //设置自动轮播
        convenientBanner.isAutoPlay(true);
        //设置轮播时间
        convenientBanner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        convenientBanner.setIndicatorGravity(7);
        //设置点击监听
        convenientBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // All six BannerFinalData lists share the page index, which is why initImageUrl
                // adds to them together.
                String sourceUrl = (String) bannerFinalData.getSourceList().get(position);

                if (StringUtils.isEmpty(sourceUrl)) {
                    return;
                }
                // Forward type "1" launches a WeChat mini program, using the page's app id as the
                // original id and its source as the path. Any other type opens the source in the
                // in-app web page.
                if (StringUtils.equals((String) bannerFinalData.getForwardTypeList().get(position), "1"))
                {
                    //小程序
                    if (!MiniProgramUtils.isWxAppInstalledAndSupported(mContext)) {
                        UIUtils.showToastSafe("手机未安装微信客户端");
                        return;
                    }
                    IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = (String) bannerFinalData.getWxAppIdList().get(position); // 填小程序原始id
                    req.path = (String) bannerFinalData.getSourceList().get(position); // 拉起小程序页面的可带参路径
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                    api.sendReq(req);
                } else {
                    Intent intent = new Intent(activity, PrisalinHtmlActivity.class);
                    intent.putExtra("url", sourceUrl);
                    startActivity(intent);
                }
            }
        });

        //设置页面切换监听
        convenientBanner.setOnPageChangeListener(mOnPageChangeListener);

        //开始自动翻页
        if (isVisible()) {
            // start() is called only while the fragment is visible, and the first title is set at
            // the same moment.
            convenientBanner.start();
            banner_title.setText(bannerFinalData.getTitleList().get(0));
        }
    }

    /**
     * servlet方式的轮播图
     */
    private void initImageUrl() {
        // Fetches carousel and pop-up data with an empty JSON body, from an address chosen by
        // Config.isUat. Failures and parse errors fall back to initBannerData with the current
        // data. A null body or a destroyed fragment returns without touching the banner.
        try {
            String url = Config.isUat ? "http://203.0.113.10:8087/pictureMarket/shuffling/shufflingPhoto" : "http://pic.example:11114/pictureMarket/shuffling/shufflingPhoto";
            OkHttpUtil.getInstance().postJsonAsyn(url, "", new OkHttpUtil.NetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    if (isFinish) return;
                    if (response.body() == null) return;
                    // string() consumes the body, so it is read once and kept in a local.
                    String body = response.body().string();
                    LogUtils.e("url:" + url);
                    LogUtils.e("okHttp body:" + body);
                    CarouselRes.CarouselResponse carouselResponse = null;
                    try {
                        // A parse failure keeps the current bannerFinalData and still configures
                        // the banner on the UI thread.
                        carouselResponse = GsonUtil.GsonToBean(body, CarouselRes.CarouselResponse.class);
                    } catch (Exception e) {
                        if (mContext != null)
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initBannerData();
                                }
                            });
                        return;
                    }
                    BannerFinalData newData = null;
                    // newData stays null unless the reply parsed, is flagged as a result and
                    // carries data. A null newData keeps the current bannerFinalData.
                    if (carouselResponse != null && carouselResponse.isResult() && carouselResponse.getData() != null) {
                        newData = new BannerFinalData();
                        List<CarouselRes.CarouselResponse.DataBean.BannerBean> bannerList = carouselResponse.getData().getBanner();
                        List<CarouselRes.CarouselResponse.DataBean.BannerBean> popList = carouselResponse.getData().getPop();
                        // 全屏广告
                        if (!ListUtils.isEmpty(popList)) {
                            // Only the first pop entry is used. With popup type 1 it shows once
                            // per id: the id is saved under "firstShowAd" when the ad is cancelled
                            // or its web link is opened, and a matching saved id suppresses it
                            // next time. Other popup types show on every fetch.
                            CarouselRes.CarouselResponse.DataBean.BannerBean pop = popList.get(0);
                            boolean isCanShow = true;
                            if (pop.getPopupType() == 1) {// 如果存储的广告id与返回相等则不再弹框
                                String id = SpUtils.getInstance().getString("firstShowAd", "");
                                if (StringUtils.equals(id, pop.getId())) {
                                    isCanShow = false;
                                }
                            }
                            if (isCanShow) {
                                // Marked non-cancelable; its image is the pop entry's image value,
                                // and it is shown through mContext.
                                AdHomeDialogFragment adDialogFragment = new AdHomeDialogFragment();
                                adDialogFragment.setCancelable(false);
                                Bundle bundle = new Bundle();
                                adDialogFragment.setImageView(pop.getImage());
                                bundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
                                adDialogFragment.setArguments(bundle);
                                adDialogFragment.show(mContext);
                                adDialogFragment.setListener(new AdHomeDialogFragment.DialogListener() {
                                    @Override
                                    public void cancel() {
                                        if (pop.getPopupType() == 1)
                                            SpUtils.getInstance().putString("firstShowAd", pop.getId());
                                        // The store check runs after the ad is closed rather than
                                        // alongside it, and is skipped when a store dialog is
                                        // already up.
                                        if (!isShowDialogFlag) {// 前面的广告取消后再检测标准化
                                            checkStoreStatus(null);
                                        }
                                    }

                                    @Override
                                    public void jump() {
                                        String sourceUrl = pop.getSourceUrl();
                                        if (StringUtils.isEmpty(sourceUrl)) return;
                                        // The mini-program branch does not save the id. A type-1
                                        // ad opened this way therefore shows again on the next
                                        // fetch unless it is cancelled.
                                        if (StringUtils.equals(pop.getForwardType(), "1")) {//小程序
                                            if (!MiniProgramUtils.isWxAppInstalledAndSupported(mContext)) {
                                                UIUtils.showToastSafe("手机未安装微信客户端");
                                                return;
                                            }
                                            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
                                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                            req.userName = pop.getWxAppId(); // 填小程序原始id
                                            req.path = pop.getSourceUrl();    // 拉起小程序页面的可带参路径
                                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                                            api.sendReq(req);
                                        } else {
                                            Intent intent = new Intent(activity, PrisalinHtmlActivity.class);
                                            intent.putExtra("url", sourceUrl);
                                            startActivity(intent);
                                            if (pop.getPopupType() == 1)
                                                SpUtils.getInstance().putString("firstShowAd", pop.getId());
                                        }
                                    }
                                });
                            }
                        }
                        // Entries that are null or have no image are skipped. The page index then
                        // counts only usable entries, and all six lists grow together.
                        if (!ListUtils.isEmpty(bannerList)) {
                            for (int i = 0; i < bannerList.size(); i++) {
                                CarouselRes.CarouselResponse.DataBean.BannerBean bannerBean = bannerList.get(i);
                                if (bannerBean == null) continue;
                                if (StringUtils.isEmpty(bannerBean.getImage())) continue;
                                newData.getNetworkImages().add(bannerBean);
                                newData.getImgList().add(bannerBean.getImage());
                                newData.getTitleList().add(bannerBean.getTitle());
                                newData.getSourceList().add(bannerBean.getSourceUrl());

                                //1 小程序
                                newData.getForwardTypeList().add(bannerBean.getForwardType());
                                newData.getWxAppIdList().add(bannerBean.getWxAppId());
                            }
                        }
                    }
                    // Copied to a final local for the runnable. The swap of bannerFinalData
                    // happens on the UI thread, where the banner listeners read it.
                    final BannerFinalData finalData = newData;
                    if (mContext != null)
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalData != null)
                                    bannerFinalData = finalData;
                                initBannerData();
                            }
                        });
                }

                @Override
                public void failed(Call call, IOException e) {
                    // A network failure still configures the banner, using whatever data is
                    // already held.
                    LogUtils.e(e.toString());
                    if (mContext != null)
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initBannerData();
                            }
                        });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (mContext != null)
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initBannerData();
                    }
                });
        }
    }

    /**
     * Delivered on the main thread, so dialog work here is safe even when the event was posted
     * from a network callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent event) {
        if (StringUtils.notNull(event)) {
            //title可写死如下:
            switch (event.getTitle()) {
                case "noNetWork": //无网
                    ListUtils.isEmpty(bannerFinalData.getNetworkImages());
                    break;

                case "downloadComplete": //下载完毕
                    // Reuses the update dialog from showAppUpdateDialog. Its button becomes an
                    // install button, and the event content is taken as the APK path.
                    mDialog.getPositiveButton().setText("下载完成，点击安装");
                    mDialog.getPositiveButton().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String packPageUrl = (String) event.getContent();
                            //安装Apk包
                            new InstallApkUtils().installAPK(mContext, packPageUrl);
                        }
                    });
                    break;

                case "updateApp": //检查是否有新版本app
                    // The content is the update data that updateInfo posted.
                    AppUpdateInfoRes.BodyBean.DataBean data = (AppUpdateInfoRes.BodyBean.DataBean) event.getContent();
                    showAppUpdateDialog(data);
                    break;
            }
        }
    }

    /**
     * 展示App更新对话框
     */
    private void showAppUpdateDialog(AppUpdateInfoRes.BodyBean.DataBean dataBean) {
        // A null payload shows nothing. The URL, version name and notes are kept in fields because
        // the button listener reads them when clicked.
        if (dataBean == null) return;
        packageUrl = dataBean.getPackageUrl();
        versionName = dataBean.getVersionName();
        updateInfo = dataBean.getVersionComment();

        mDialog = new MaterialDialog(getActivity());
        mDialog.setTitle(getResources().getString(R.string.update_msg));
        mDialog.setMessageLeft();
        mDialog.setMessage(StringUtils.checkString(updateInfo));
        mDialog.setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In forced mode the dialog stays open and its button listener is cleared, so a
                // second tap cannot start another download. In optional mode the dialog just
                // closes. Either way the download starts.
                if (mDialog != null) {
                    if (isForceUpdate) {
                        mDialog.setTitle("通知栏查看下载进度，安装新版本");
                        mDialog.getPositiveButton().setText("下载中，请稍后...");
                        mDialog.getPositiveButton().setOnClickListener(null);
                    } else {
                        mDialog.dismiss();
                    }
                }
                // The file name is the click time in milliseconds followed by the version name;
                // for example, 123 and "2.1" give "1232.1.apk".
                downloadAppByHttp(packageUrl, System.currentTimeMillis() + versionName + ".apk");
            }
        });
        /*0不强制更新，其余强制更新 */
        isForceUpdate = dataBean.getForceUpdate()==0?false:true;
        // forceUpdate 0 means optional; any other value makes the dialog non-cancelable and drops
        // the cancel button. The positive listener above reads isForceUpdate at click time, so
        // setting it after the listener still takes effect.
        mDialog.setCancelable(!isForceUpdate);
        mDialog.setCanceledOnTouchOutside(!isForceUpdate);
        if (!isForceUpdate) {
            mDialog.setNegativeButton("取消", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialog != null)
                        mDialog.dismiss();
                }
            });
        }
        mDialog.show();
    }


    /**
     * Posts the update parameters as JSON through HttpManager. A successful body with data goes
     * out as an "updateApp" MessageEvent, and onEvent builds the dialog on the main thread. A null
     * body shows a toast. A false success flag and request failures show nothing, and exceptions
     * while parsing are printed and dropped.
     */
    public void updateInfo(String url, String deviceId, String appId, String uid, String appKey, String version, HashMap<String, Object> tagMap) {
        UpdateParam updateParam = new UpdateParam();
        updateParam.setAppid(appId);
        updateParam.setAppkey(appKey);
        updateParam.setDeviceId(deviceId);
        updateParam.setUid(uid);
        updateParam.setVersion(version);
        updateParam.setTagMap(tagMap);
        HttpManager.getInstance().postJson(url, (UpdateParam) updateParam, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Errors from JsonUtils.parseJson land in the catch below rather than reaching
                    // the caller.
                    AppUpdateInfoRes data = JsonUtils.parseJson(response, AppUpdateInfoRes.class);
                    if (data.getBody() == null) {
                        UIUtils.showToastSafe("暂无数据");
                        return;
                    }
                    if (data.getBody().isSuccess()) {
                        AppUpdateInfoRes.BodyBean.DataBean updateInfos = data.getBody().getData();
                        if (updateInfos == null) return;
                        MessageEvent messageEvent = new MessageEvent<>("updateApp", updateInfos);
                        EventBus.getDefault().post(messageEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String exception) {
            }
        });
    }

    /**
     * Implemented by the host and registered through setCallBack; called on every resume.
     */
    public interface MessageCallBack {
        //这个是回调接口方法，让activity实现
        void getMessageRecordsDataFromFragment();
    }

    public void setCallBack(MessageCallBack callback) {
        // Replaces any earlier callback; passing null stops the resume call.
        this.mMessageCallBack = callback;
    }

    /**
     * 展示重新入驻对话框
     */
    private void showReplayDialog() {
        // Returns early while any store dialog is up. The flag is set after show and cleared on
        // dismiss, whichever button closes the dialog.
        if (isShowDialogFlag) return;
        MaterialDialog mDialog = new MaterialDialog(activity);
        mDialog.setTitle(null);
        String msg = getActivity().getString(R.string.store_replay_tip);
        String positiveText = getString(R.string.store_replay_ok);
        String negativeText = getString(R.string.store_replay_cancel);
        mDialog.setMessage(msg);
        // The positive button dismisses and opens the standardization page; the negative button
        // only dismisses. Back and outside taps are turned off below.
        mDialog.setPositiveButton(positiveText, v -> {
            mDialog.dismiss();
            startActivity(new Intent(activity, StoreStandardizationActivity.class));
        });
        mDialog.setNegativeButton(negativeText, v -> {
            mDialog.dismiss();
        });
        mDialog.setOnDismissListener(dialog -> {
            isShowDialogFlag = false;
        });
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        isShowDialogFlag = true;
    }

    /**
     * 展示未标准化弹窗
     *
     * @param type 审核状态：-1 无记录（不可取消），0 审核中，1 审核失败
     */
    private void showNotCheckDialog(int type) {
        // Same guard as showReplayDialog, so at most one store dialog is up at a time.
        if (isShowDialogFlag) return;
        MaterialDialog mDialog = new MaterialDialog(activity);
        mDialog.setTitle(null);
        String msg = getActivity().getString(R.string.store_not_check_tip);
        String positiveText = getString(R.string.bt_goto);
        // For example, type 1 uses the failure message and the re-cooperation label, and its
        // button opens the standardization page. Type 0 uses the in-review message, and its button
        // only closes the dialog.
        if (type == 0) {
            msg = getActivity().getString(R.string.store_checking_tip);
            positiveText = getString(R.string.store_button_ok);
        } else if (type == 1) {
            msg = getActivity().getString(R.string.store_check_fail_tip);
            positiveText = getString(R.string.store_standardization_recooperation);
        }
        // Only the no-record case is locked: back and outside taps are ignored, so the dialog ends
        // only through its button.
        if (type == -1) {
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.setMessage(msg);
        mDialog.setPositiveButton(positiveText, v -> {
            mDialog.dismiss();
            if (type != 0) // 审核中不跳转
                startActivity(new Intent(activity, StoreStandardizationActivity.class));
        });
        mDialog.setOnDismissListener(dialog -> {
            isShowDialogFlag = false;
        });
        mDialog.show();
        isShowDialogFlag = true;
    }

    /**
     * Shared task for the home counters, fetched on each resume by initNoticeDate, with no loading
     * indicator.
     */
    HttpTask mNoticeDate = new HttpTask<SmsBalanceReq, AppNoticeHomePageRes>(getActivity()) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(SmsBalanceReq req, AppNoticeHomePageRes rsp) {
            AppNoticeHomePageRes.Response body = rsp.getBody();
            // A missing body or missing data shows a toast and leaves the previous counter values
            // on screen.
            if (body == null || body.getData() == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult()) {
                AppNoticeHomePageRes.Response.Data data = body.getData();
                tv_today_send.setText(data.getTotalNumber());
                tv_sending.setText(data.getSmsCountUsable());
                tv_fail_sms.setText(rsp.getBody().getData().getSmsFailCount());
                tv_exit_num.setText(data.getWaitSignCount());
                tv_warning_overtime.setText(data.getTimeOutCount());
                tv_complain_wait.setText(data.getComplaintPendCount());
                tv_pay_fee_fail.setText(data.getPayFeeFailNum());
                // The two store counters get a leading text for today's stock-in and stock-out;
                // the other counters show the raw value.
                tv_in_store.setText("今日入库" + data.getArriveCount());
                tv_out_store.setText("今日出库" + data.getSignCount());

            } else {
                String msg = body.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }

        @Override
        public void onFalseMsg(SmsBalanceReq req, AppNoticeHomePageRes rsp) {
            super.onFalseMsg(req, rsp);
            // A false reply is only logged; the counters keep their previous values.
            LogUtils.e(rsp.getMsg());
        }
    };

    private void initNoticeDate() {
        // The same mNoticeDate task object is passed on every call.
        MainNetManager.appNoticeHomePage(mNoticeDate);
    }

    private void initTicket() {
        // Throttles the ticket statistics request to about once per 24 hours. The yesterday_out
        // flag marks a request as sent, and yesterday_out_time holds when. Example: a request sent
        // at T, then a resume at T+3 h skips it, while a resume at T+25 h clears the flag and
        // sends again.
        long curTime = System.currentTimeMillis();
        long curDay = curTime / 86400000L;//获取现在是集合上的哪一天
        TimeZone timeZone = TimeZone.getDefault();
        int i = timeZone.getRawOffset(); //与标准的时间差值,东八区 28800000
        // The stored time defaults to "0", so a first run sees a gap far above 86400000 ms and
        // clears the flag. Long.valueOf throws NumberFormatException on a non-numeric stored
        // value.
        if ((curTime - Long.valueOf(SPManager.getPublicSP().getString("yesterday_out_time", "0"))) > 86400000L) {
            SPManager.getPublicSP().putBoolean("yesterday_out", false);
        }
        if (!SPManager.getPublicSP().getBoolean("yesterday_out", false)) {
            MainNetManager.fetchTicketStatisticsRequest(mTicketTask);
            // The flag and time are saved when the request is sent, not when it succeeds, so a
            // failed request is not retried until the 24 hours pass.
            SPManager.getPublicSP().putBoolean("yesterday_out", true);
            SPManager.getPublicSP().putString("yesterday_out_time", String.valueOf(curTime));
        }
    }
}

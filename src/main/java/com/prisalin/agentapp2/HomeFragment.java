/*
 * Drives the app's home tab: a Base64 image banner, a rotating strip of notice titles, a grid of
 * shortcut tiles, dashboard counters with red-dot badges, and a check for app updates. Network
 * callbacks write into shared fields that the UI then reads: bannerData is replaced on the UI
 * thread before setupBanner runs; messageRecords keeps the same order as the notice titles;
 * remoteUpdateInfo and regexUpdateInfo must both be set before decideUpdate shows anything.
 * onAttach has to cache the host Activity before createContentView and initView use it. initView
 * starts the one-time loads and registers with EventBus, onDestroy unregisters, and onResume
 * refreshes the counters and settings every time the tab returns.
 */
package com.prisalin.agentapp2;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.prisalin.agentapp2.dahua.MonitorActivity;
import com.prisalin.agentapp2.dahua.net.DeviceInfoReq;
import com.prisalin.agentapp2.dahua.net.DeviceInfoRes;
import com.prisalin.agentapp2.dahua.net.MonitorManager;
import com.prisalin.agentapp2.function.account.AccountActivity;
import com.prisalin.agentapp2.function.checkstock.activity.WillPankuListActivity;
import com.prisalin.agentapp2.function.complaints.ComplaintsActivity;
import com.prisalin.agentapp2.function.database.bean.FileDownLoadModel;
import com.prisalin.agentapp2.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.HandoverRecordsActivity;
import com.prisalin.agentapp2.function.direct_delivery.activity.ScanAndProcessActivity;
import com.prisalin.agentapp2.function.in_warehouse.activity.InWareHouseActivity8;
import com.prisalin.agentapp2.function.in_warehouse.activity.InWarehouseMachineActivity3;
import com.prisalin.agentapp2.function.in_warehouse.activity.InWarehouseMachineOldActivity2;
import com.prisalin.agentapp2.function.in_warehouse.activity.UpdateDialog;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchReq;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.agentapp2.function.main.activity.MessageDetailActivity;
import com.prisalin.agentapp2.function.main.activity.QueryFreightActivity;
import com.prisalin.agentapp2.function.main.activity.ReceiverMoneyActivity;
import com.prisalin.agentapp2.function.main.activity.SSMChangeLocationActivitys;
import com.prisalin.agentapp2.function.main.activity.WaitSendDeliverActivity;
import com.prisalin.agentapp2.function.main.bean.HomeGridBean;
import com.prisalin.agentapp2.function.main.net.AppUpdateInfoRes;
import com.prisalin.agentapp2.function.main.net.BannerFinalData;
import com.prisalin.agentapp2.function.main.net.CarouselRes;
import com.prisalin.agentapp2.function.main.net.MessageRecordsReq;
import com.prisalin.agentapp2.function.main.net.MessageRecordsRes;
import com.prisalin.agentapp2.function.main.net.TicketReq;
import com.prisalin.agentapp2.function.main.net.TicketRes;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp2.function.main.ui.TextSwitchView;
import com.prisalin.agentapp2.function.mine.activity.PrisalinHtmlActivity;
import com.prisalin.agentapp2.function.mine.net.RegexCompanyRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.phone_ex_warehouse.activity.UploadPhotoActivity;
import com.prisalin.agentapp2.function.pickcode.activity.PrintPickCodeActivity;
import com.prisalin.agentapp2.function.problemexpress.activity.SSMProblemExpressActivity;
import com.prisalin.agentapp2.function.problemexpress.activity.SSMReturnOutWareKotlinActivity;
import com.prisalin.agentapp2.function.push.activity.NotificationCenterActivity;
import com.prisalin.agentapp2.function.sendorders.activity.SendOrdersActivity;
import com.prisalin.agentapp2.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp2.function.smsRecharge.bean.AppNoticeHomePageRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsBalanceReq;
import com.prisalin.agentapp2.function.standardization.StoreStandardizationActivity;
import com.prisalin.agentapp2.function.takeexpress.net.PrintSheetRes;
import com.prisalin.agentapp2.function.takeexpress.net.SheetPrintContentReq;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.function.userlist.activity.UserListActivitys;
import com.prisalin.agentapp2.send.SendCenterActivity;
import com.prisalin.agentapp2.send.order.SendOrderListActivity;
import com.prisalin.agentapp2.stock.common.widget.NoScrollConstraintLayout;
import com.prisalin.agentapp2.stock.intercept.OrderInterceptActivity;
import com.prisalin.agentapp2.stock.out.OutWarehouseActivity2;
import com.prisalin.agentapp2.stock.out.OutWarehouseActivity3;
import com.prisalin.agentapp2.stock.scan.ScanUploadFailedActivity;
import com.prisalin.agentapp2.stock.scancode.ScanCodeOutActivity;
import com.prisalin.agentapp2.stock.stock.ManyPackagesUserListActivity;
import com.prisalin.agentapp2.templatemodel.base.ContainerActivity;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.yd_app_update.bean.UpdateParam;
import com.prisalin.yd_app_update.http.HttpCallback;
import com.prisalin.yd_app_update.http.HttpManager;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.modulemarketbase.base.DeviceType;

/**
 * Home tab fragment. It implements OnClickListener so that the summary tiles registered in
 * initView all go through the single id-based switch in onClick.
 */
@Instrumented
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Image loader for the banner library. It creates one ImageView per page and treats each entry
     * of bannerData's image list as a Base64 string, not a URL, before passing the bytes to Glide.
     */
    public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches each image to fill the whole banner frame, ignoring its aspect
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // destroyed is set only in onDestroy. Returning early here keeps Glide from starting a
            // load against a context whose fragment has already been torn down.
            if (destroyed) {
                return;
            }
            //图片以Base64字符串形式下发
            byte[] bs = Base64.decode(((String) path), Base64.DEFAULT);
            // Glide shows the home banner drawable until the decoded bytes are ready.
            // DiskCacheStrategy.ALL caches both the source and the transformed result, so a later
            // rebind of the same page avoids decoding again.
            Glide.with(context)
                    .load(bs)
                    .placeholder(R.drawable.home_fragment_banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    /**
     * Shows the notice titles one after another. getCurrentIndex on this view is used as an index
     * into messageRecords, so the two must always be filled together.
     */
    private TextSwitchView noticeSwitchView;
    private Banner banner;
    /**
     * Holds the banner's parallel lists: image, title, source, forward type and mini-program id,
     * with one entry per banner at the same index. loadBannerData swaps in a whole new instance on
     * the UI thread instead of changing this one in place.
     */
    private BannerFinalData bannerData = new BannerFinalData();
    /**
     * Notice records in the same order as the titles given to noticeSwitchView. resetNoticeView
     * clears it so that a click on the default text finds nothing to open.
     */
    private LinkedList<MessageRecordsRes.Response.Data.ListBean> messageRecords = new LinkedList<>();
    /**
     * Single fallback title, shown at start and whenever the message request fails or returns
     * nothing.
     */
    private String[] defaultNotices = new String[]{"更多公告正在来袭哦！",};
    private TextView uploadFailText;
    private TextView exitNumText;
    private TextView inStoreText;
    private TextView outStoreText;
    private TextView failSmsText;
    private TextView waitSendText;
    private TextView complainWaitText;
    private TextView warningOvertimeText;
    private TextView payFeeFailText;

    private TextView scanGetText;
    private TextView scanListText;
    private TextView bannerTitleText;
    private TextView shopNameText;
    private NoScrollConstraintLayout parentLayout;
    private TextView todaySendText;
    private TextView sendingText;
    /**
     * Page indicators for the two-page tile grid. The OnPageChangeCallback in initGridItems swaps
     * their selected and unselected drawables.
     */
    private AppCompatImageView pointImage1;
    private AppCompatImageView pointImage2;
    /**
     * Tile definitions for page 0 and page 1 of the grid. They are filled once in initGridItems,
     * and the inner grid adapters copy from these lists.
     */
    private List<HomeGridBean> gridItemsFirst = new ArrayList<>();
    private List<HomeGridBean> gridItemsSecond = new ArrayList<>();

    private ConstraintLayout failSmsLayout;
    private View complainWaitLayout;
    private View payFeeFailLayout;
    private View warningOvertimeLayout;
    private ConstraintLayout outStoreLayout;
    private ConstraintLayout inStoreLayout;

    private TextView timeoutText;

    /**
     * Host Activity, cached in onAttach. Most screen launches and createContentView rely on it, so
     * it is null before the fragment is attached.
     */
    private Activity activity;
    private TextView noticeMoreText;
    private View exitNumClickView;
    //dot
    private View failSmsDot;
    /**
     * Badge dots, plus the failSmsIcon view that is also used as a badge. setBadgeCount shows or
     * hides each one from a count string given by the server or the local database.
     */
    private View failSmsIcon;
    private View warningOvertimeDot;
    private View complainWaitDot;
    private View payFeeFailDot;
    private View scanListDot;
    private View scanGetDot;
    private View uploadFailDot;
    /**
     * Set to true by refreshIfResumed when an upload event arrives while the fragment is not in
     * the resumed state.
     */
    private boolean pendingRefresh = true;

    @Override
    protected View createContentView() {
        // Inflates with the cached activity field, which depends on onAttach having run first.
        return ToastUtils.inflate(activity, R.layout.ssm_fragment_home);
    }

    /**
     * This lifecycle hook has nothing to do; the initial loads are started from initView instead.
     */
    @Override
    protected void initData(Bundle bundle) {
    }

    /**
     * Puts the notice strip back to the fallback text. The records are cleared first so that
     * onNoticeItemClick stops at its empty check instead of indexing a stale list.
     */
    private void resetNoticeView() {
        messageRecords.clear();
        noticeSwitchView.stopSwitching();
        noticeSwitchView.setResources(defaultNotices);
        // Each title stays on screen for 3000 ms before the view moves to the next one.
        noticeSwitchView.setTextStillTime(3000);
        noticeMoreText.setVisibility(View.VISIBLE);
    }

    /**
     * Routes a tile tap by its exact label text, as set in initGridItems. A label that matches no
     * case falls to default and does nothing, so renaming a tile means renaming its case here too.
     */
    private void handleGridAction(String item) {
        switch (item) {
            case "运费查询":
                //运费查询
                activity.startActivity(new Intent(activity, QueryFreightActivity.class));
                break;
            case "派费账单":
                //派费账单
                activity.startActivity(new Intent(activity, AccountActivity.class));
                break;
            case "驿站直送":
                activity.startActivity(new Intent(activity, ScanAndProcessActivity.class));
                break;
            // Both labels fall through to the same store-standardization screen.
            case "身份认证":
            case "标准化":
                //身份认证 + 门店标准化
                StoreStandardizationActivity.startActivity(activity);
                break;
            case "通知记录":
                //通知记录
                activity.startActivity(new Intent(activity, InformationRecordActivity.class));
                break;
            case "取件码":
                //取件码
                activity.startActivity(new Intent(activity, PrintPickCodeActivity.class));
                break;
            // Check-in screen. It opens only when isStoreChecked passes, and otherwise shows the
            // not-checked tip. The same branching is repeated in onClick for ll_in_store, so a
            // change here must be mirrored there.
            case "入库":
                //入库
                if (isStoreChecked()) {
                    MobclickAgent.onEvent(mActivity, "opening_in_ware_page");
                    // Phones get the mobile check-in screen. Other device types choose between the
                    // old and new machine screens using a stored flag that defaults to false,
                    // which means the new one.
                    if (DeviceType.getType() == DeviceType.Mobile) {
                        activity.startActivity(new Intent(activity, InWareHouseActivity8.class));
                    } else {
                        if (UserManager.getPreferences().getBoolean("old_machine_in_ware", false)) {
                            activity.startActivity(new Intent(activity, InWarehouseMachineOldActivity2.class));
                        } else {
                            activity.startActivity(new Intent(activity, InWarehouseMachineActivity3.class));
                        }
                    }
                } else {
                    ToastUtils.showToastRes(R.string.store_not_check_tip2);
                }
                break;
            // Uses mActivity, the base class's host reference, rather than the activity field.
            // Both refer to the attached Activity.
            case "移库":
                //移库
                mActivity.startActivity(new Intent(mActivity, SSMChangeLocationActivitys.class));
                break;
            case "扫描列表":
                //扫描列表
                startActivity(new Intent(activity, ScanUploadFailedActivity.class));
                break;
            case "单号拦截":
                //订单拦截
                startActivity(new Intent(mActivity, OrderInterceptActivity.class));
                break;
            case "退件出库":
                //退件出库
                startActivity(new Intent(activity, SSMReturnOutWareKotlinActivity.class));
                break;
            case "寄件下单":
                //寄件下单
                activity.startActivity(new Intent(activity, SendOrdersActivity.class));
                break;
            case "寄件中心":
                //寄件中心
                activity.startActivity(new Intent(activity, SendCenterActivity.class));
                break;
            case "寄件账单":
                //寄件账单
                startActivity(new Intent(mActivity, SendOrderListActivity.class));
                break;
            case "客户投诉":
                //客户投诉
                activity.startActivity(new Intent(activity, ComplaintsActivity.class));
                break;
            case "合作业务员":
                //合作业务员
                CooperatorHelper.open(activity);
                break;
            case "问题件上报":
                //问题件上报
                activity.startActivity(new Intent(activity, SSMProblemExpressActivity.class));
                break;
            case "在线收款":
                //收款
                activity.startActivity(new Intent(activity, ReceiverMoneyActivity.class));
                break;
            case "客户管理":
                //客户管理
                activity.startActivity(new Intent(activity, UserListActivitys.class));
                break;
            case "多包裹用户":
                //多包裹用户
                ManyPackagesUserListActivity.startActivity(mActivity);
                break;
            case "快超设备":
                //快超设备
                WeChatMiniProgramLauncher.openFastDevice(mActivity);
                break;
            case "快速出库":
                //快速出库
                if (isStoreChecked()) {
                    OutWarehouseActivity2.startActivity(activity);
                } else {
                    ToastUtils.showToastRes(R.string.store_not_check_tip2);
                }
                break;
            case "扫码取件":

                //扫码取件
                activity.startActivity(new Intent(activity, ScanCodeOutActivity.class));
                break;
            // Opens a uni-app mini app and passes a JSON object built from the current user's
            // agent id and token, plus the phone number under both accountId and phone. If
            // JsonUtils.toJson throws, params stays null and the JSONObject constructor then
            // throws. The outer catch absorbs that, so nothing opens and only a stack trace is
            // printed.
            case "业务统计":
                //报表
                try {
                    Map<String, Object> mData = new HashMap<>();
                    UserInfo userData = UserManager.getUserInfo();
                    mData.put("agentId", userData.agentId);
                    mData.put("token", userData.token);
                    mData.put("accountId", userData.phone);
                    mData.put("phone", userData.phone);
                    String params = null;
                    try {
                        params = JsonUtils.toJson(mData);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    UniMPOpenConfiguration options = new UniMPOpenConfiguration();
                    JSONObject jsonObject = new JSONObject(params);
                    options.extraData = jsonObject;
                    // This app id is the same one that initView queues for download under the
                    // statistics alias, so the mini app is fetched ahead of time.
                    DCUniMPSDK.getInstance().openUniMP(mActivity, "__UNI__4754BDB", options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same launch pattern as the statistics tile, but it sends only agentId and token.
            case "每日打卡":
                //每日打卡
                try {
                    Map<String, Object> mData = new HashMap<>();
                    UserInfo userData = UserManager.getUserInfo();
                    mData.put("agentId", userData.agentId);
                    mData.put("token", userData.token);
                    String params = null;
                    try {
                        params = JsonUtils.toJson(mData);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    UniMPOpenConfiguration options = new UniMPOpenConfiguration();
                    JSONObject jsonObject = new JSONObject(params);
                    options.extraData = jsonObject;
                    // This app id matches the daily check-in entry in initView's download list.
                    DCUniMPSDK.getInstance().openUniMP(mActivity, "__UNI__2F0DD9C", options);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;
            case "通知":
                //消息通知
                openNoticeFragment();
                break;
            case "充值":
                //充值
                Intent intent = new Intent(getActivity(), SmsRechargeActivity.class);
                intent.putExtra("sms_or_voice", 0);
                activity.startActivity(intent);

                break;
            // Uses the static HomeActivity.deviceBindState cache. Going by the toasts, 3 means
            // bound and opens the monitor, 1 means no platform access, 2 means no usable camera,
            // and 0 means unknown, which triggers a server lookup. For example, the first tap with
            // state 0 and a response that has result true and two devices sets the state to 3 and
            // opens the monitor, and later taps open it straight away with no request.
            case "云监控": {
                int bindState = HomeActivity.deviceBindState;
                if (bindState == 3) {
                    MonitorActivity.launch(activity);
                } else if (bindState == 1) {
                    ToastUtils.showToast("未接入icc平台，请联系市场部工作人员");
                } else if (bindState == 2) {
                    ToastUtils.showToast("当前摄像头状态不正常或未接入摄像头");
                } else if (bindState == 0) {
                    MonitorManager.getDeviceInfoByDeviceCode(new ApiCallback<DeviceInfoReq, DeviceInfoRes>() {

                        @Override
                        public void onErrorMsg(DeviceInfoReq deviceInfoReq) {
                            super.onErrorMsg(deviceInfoReq);
                            // Setting the state back to 0 on a transport error makes the next tap
                            // query again instead of caching a failure.
                            HomeActivity.deviceBindState = 0;
                            ToastUtils.showToast("网络故障，请重试");

                        }

                        @Override
                        public void onFalseMsg(DeviceInfoReq deviceInfoReq, DeviceInfoRes deviceInfoRes) {
                            super.onFalseMsg(deviceInfoReq, deviceInfoRes);
                            // A false response also resets the state to 0, so the lookup is
                            // retried on the next tap.
                            HomeActivity.deviceBindState = 0;
                            ToastUtils.showToast("网络故障，请重试");
                        }

                        @Override
                        public void onTrueMsg(DeviceInfoReq deviceInfoReq, DeviceInfoRes deviceInfoRes) {
                            DeviceInfoRes.Response body = deviceInfoRes.getBody();
                            // A response without a body is handled like a network failure: the
                            // state stays retryable at 0.
                            if (body == null) {
                                ToastUtils.showToast("网络故障，请重试");
                                HomeActivity.deviceBindState = 0;
                                return;
                            }
                            // result true with a non-empty device list caches 3 and opens the
                            // monitor. result true with no devices caches 2. result false caches
                            // 1. The 1 and 2 states then answer later taps locally, without
                            // another request.
                            if (body.isResult()) {
                                List<DeviceInfoRes.Data> data = body.getData();
                                if (data != null && !data.isEmpty()) {
                                    HomeActivity.deviceBindState = 3;
                                    // Inside the anonymous callback, the outer fragment's activity
                                    // field has to be named through HomeFragment.this.
                                    MonitorActivity.launch(HomeFragment.this.activity);
                                } else {
                                    ToastUtils.showToast("当前摄像头状态不正常或未接入摄像头");
                                    HomeActivity.deviceBindState = 2;
                                }
                            } else {
                                body.getMessage();
                                ToastUtils.showToast("未接入icc平台，请联系市场部工作人员");
                                HomeActivity.deviceBindState = 1;
                            }

                        }
                    }, UserManager.getUserInfo().agentId);
                }
                break;
            }
            case "交接记录":
                activity.startActivity(new Intent(activity, HandoverRecordsActivity.class));
                break;

            case "盘库":
                WillPankuListActivity.startActivity(activity);
                break;

            default:
                break;
        }
    }

    /**
     * Counts the pending upload records off the main thread. It first calls
     * UploadController.release(), then takes the size of RecordDao.queryActive(). The single count
     * is delivered on the main thread to the upload-fail text and its dot.
     */
    private void refreshUploadFailCount() {
        Observable.<Integer>create(emitter -> {
            UploadController
                    .getInstance()
                    .release();
            int tempTest = RecordDao.queryActive().size();
            emitter.onNext(tempTest);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onNext(Integer var) {
                        super.onNext(var);
                        // Concatenating with an empty string turns the Integer into text for
                        // setText.
                        uploadFailText.setText("" + var);
                        setBadgeCount(uploadFailDot, var.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any error the counter shows 0 and the dot is hidden, instead of
                        // keeping the previous value.
                        super.onError(e);
                        uploadFailText.setText("0");
                        uploadFailDot.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Requests one page of message records. Every failure path, whether transport error, false
     * response, null body, result false or empty list, falls back to resetNoticeView, so the strip
     * never keeps stale records.
     */
    private void loadMessageRecords(int page, int rows, int messageType) {
        MainNetManager.getMessageRecords(new ApiCallback<MessageRecordsReq, MessageRecordsRes>() {
            @Override
            public void onErrorMsg(MessageRecordsReq messageRecordsReq) {
                super.onErrorMsg(messageRecordsReq);
                resetNoticeView();
            }

            @Override
            public void onFalseMsg(MessageRecordsReq messageRecordsReq, MessageRecordsRes messageRecordsRes) {
                super.onFalseMsg(messageRecordsReq, messageRecordsRes);
                resetNoticeView();
            }

            @Override
            public void onTrueMsg(MessageRecordsReq messageRecordsReq, MessageRecordsRes messageRecordsRes) {
                MessageRecordsRes.Response body = messageRecordsRes.getBody();
                if (body == null) {
                    resetNoticeView();
                    return;
                }
                if (!body.isResult()) {
                    resetNoticeView();
                    return;
                }
                // Only a non-empty list gets past this point, so the title array below always has
                // at least one entry.
                List<MessageRecordsRes.Response.Data.ListBean> list = body.getData().getList();
                if (CollectionUtils.isEmpty(list)) {
                    resetNoticeView();
                    return;
                }
                // Clearing before refilling keeps messageRecords.get(i) paired with temp[i]. For
                // example, with three returned items, index 2 in the switch view maps to the third
                // record.
                messageRecords.clear();
                String[] temp = new String[list.size()];
                for (int i = 0; i < temp.length; i++) {
                    MessageRecordsRes.Response.Data.ListBean bean = list.get(i);
                    messageRecords.add(bean);
                    temp[i] = bean.getTitle();
                }
                // Switching is stopped before the new titles are set, and the display time is then
                // set again, so the rotation restarts over the new list.
                noticeSwitchView.stopSwitching();
                noticeSwitchView.setResources(temp);
                noticeMoreText.setVisibility(View.VISIBLE);
                noticeSwitchView.setTextStillTime(3000);
            }
        }, String.valueOf(page), String.valueOf(rows), messageType);
    }

    /**
     * Shows NoticeFragment inside the generic ContainerActivity. The container receives the
     * fragment's canonical class name under "fragment" and an empty bundle under "bundle".
     */
    private void openNoticeFragment() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getContext(), ContainerActivity.class);
        intent.putExtra("fragment", NoticeFragment.class.getCanonicalName());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * First of the two update sources. It builds a tag map holding the address code and the store
     * code (the agentId), picks the server, app id and key according to
     * EnvironmentConfig.isTestMode, and adds the device id and current version name. Its result
     * lands in remoteUpdateInfo through requestUpdateInfo.
     */
    private void checkUpdate() {
        HashMap<String, Object> _hashmap = new HashMap<>();
        // A null address code is sent as an empty string, so the tag map never holds a null value.
        _hashmap.put("addressCode", UserManager.getUserInfo().addressCode == null ? "" : UserManager.getUserInfo().addressCode);
        _hashmap.put("storeCode", UserManager.getUserInfo().agentId);
        String marketServer = EnvironmentConfig.isTestMode ? "https://pre-api.update.example/gateway/interface" : "https://api.update.example:38861/gateway/interface";
        String marketDeviceId = DeviceIdUtil2.getDeviceId(BaseApplication.getApplication().getApplicationContext());
        String marketId = EnvironmentConfig.isTestMode ? "YOUR_TEST_APP_ID" : "YOUR_APP_ID";
        String marketUid = "";
        String marketKey = EnvironmentConfig.isTestMode ? "YOUR_TEST_APP_KEY" : "YOUR_APP_KEY";
        String marketVersion = AppConfig2.getVersionName();
        requestUpdateInfo(marketServer, marketDeviceId, marketId,
                marketUid, marketKey, marketVersion, _hashmap);
    }

    /**
     * A store status of -1 means the store has not been checked. Any other value, such as 0 or 1,
     * lets the check-in and fast check-out screens open.
     */
    private boolean isStoreChecked() {
        UserInfo userInfo = UserManager.getUserInfo();
        int supportStore = userInfo.getStoreStatus();
        return supportStore != -1;
    }


    /**
     * Configures the banner from whatever bannerData holds at the time of the call. It runs on the
     * UI thread after every load outcome, whether success, failure or parse error, so the banner
     * is always set up at least once.
     */
    private void setupBanner() {
        if (!CollectionUtils.isEmpty(bannerData.getNetworkImages())) {
            if (bannerData.getNetworkImages().size() == 0) {
                bannerData.getImgList().add("");
                bannerData.getTitleList().add("");
                bannerData.getSourceList().add("");
            }
        } else {
            // With no network images, one empty entry is added to each list. The banner then
            // always has a page, and get(0) at the end always finds a title.
            bannerData.getImgList().add("");
            bannerData.getTitleList().add("");
            bannerData.getSourceList().add("");
        }
        //配置轮播图
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(bannerData.getImgList());
        banner.setBannerAnimation(com.youth.banner.Transformer.DepthPage);
        banner.setBannerTitles(bannerData.getTitleList());
        banner.isAutoPlay(true);
        // Pages advance every 3000 ms while auto-play is running.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(7);
        //设置点击监听器
        banner.setOnBannerListener(new BannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                String source = bannerData.getSourceList().get(position);
                if (StringUtils.isEmpty(source)) {
                    return;
                }
                if (StringUtils.isEqual(bannerData.getForwardTypeList().get(position), "1")) {
                    if (!WeChatMiniProgramLauncher.isWeChatInstalled(mActivity)) {
                        ToastUtils.showToast("手机未安装微信客户端");
                    }
                    final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = bannerData.getWxAppIdList().get(position); // 填小程序原始id
                    req.path = bannerData.getSourceList().get(position); // 拉起小程序页面的可带参路径
                    // Always targets the released build of the mini program, never a trial or
                    // developer build.
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                    return;
                }
                Intent intent = new Intent(activity, PrisalinHtmlActivity.class);
                intent.putExtra("url", source);
                startActivity(intent);
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the separate title TextView in step with the visible page. The bounds
                // check guards against a page index beyond the title list.
                List<String> titles = bannerData.getTitleList();
                if (i < titles.size()) {
                    bannerTitleText.setText(titles.get(i));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Playback starts, and the first title is shown, only while the fragment is visible;
        // onResume starts auto-play again later. get(0) cannot fail: either the placeholder was
        // added, or network images were added together with their titles.
        if (isVisible()) {
            banner.start();
            bannerTitleText.setText(bannerData.getTitleList().get(0));
        }
    }

    /**
     * Fetches the carousel JSON asynchronously. A valid response is turned into a fresh
     * BannerFinalData, and a pop list, if present, goes to showPopupBanner. Every outcome,
     * including an exception thrown synchronously, ends with setupBanner posted to the UI thread,
     * and only when mActivity is still set.
     */
    private void loadBannerData() {
        try {

            String _url = EnvironmentConfig.isTestMode ? "http://10.172.49.185:36659/lookMarket/view/newShufflingPhoto"
                    : "http://look.carousel.example:32367/lookMarket/view/newShufflingPhoto";

            HttpClient.getInstance().request(_url, "",
                    new HttpClient.HttpCallback2() {
                        @Override
                        public void failed(Call call, IOException e) {
                            LogUtils.log("banner:" + e.toString());
                            Activity hostActivity = mActivity;
                            if (hostActivity != null) {
                                hostActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setupBanner();
                                    }
                                });
                            }
                        }

                        @Override
                        public void success(Call call, Response response) throws IOException {
                            // After onDestroy the response is dropped without touching views or
                            // bannerData.
                            if (destroyed) {
                                return;
                            }
                            if (response.body() == null) {
                                return;
                            }
                            String body = response.body().string();
                            LogUtils.log("banner: " + (EnvironmentConfig.isTestMode ? "http://10.172.49.185:8087/lookMarket/view/newShufflingPhoto"
                                    : "http://pic.carousel.example:11114/lookMarket/view/newShufflingPhoto"));
                            LogUtils.log("okHttp body:" + body);
                            CarouselRes.CarouselResponse carouselResponse;
                            try {
                                // A body that cannot be parsed still leads to setupBanner, so the
                                // existing data or the placeholder is shown instead of an empty
                                // banner.
                                carouselResponse = JsonUtils2.fromJson(body,
                                        CarouselRes.CarouselResponse.class);
                            } catch (Exception e) {
                                Activity hostActivity = mActivity;
                                if (hostActivity != null) {
                                    hostActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setupBanner();
                                        }
                                    });
                                }
                                return;
                            }
                            BannerFinalData newData = null;
                            // newData stays null when result is false. The UI step below then
                            // keeps the previous bannerData instead of clearing it.
                            if (carouselResponse.isResult()) {
                                newData = new BannerFinalData();
                                List<CarouselRes.CarouselResponse.DataBean.BannerBean> bannerBeans = carouselResponse.getData().getBanner();
                                List<CarouselRes.CarouselResponse.DataBean.BannerBean> pop = carouselResponse.getData().getPop();
                                if (!CollectionUtils.isEmpty(pop)) {
                                    showPopupBanner(pop);
                                }
                                if (!CollectionUtils.isEmpty(bannerBeans)) {
                                    for (int i = 0; i < bannerBeans.size(); i++) {
                                        CarouselRes.CarouselResponse.DataBean.BannerBean bean = bannerBeans.get(i);
                                        // Null beans and beans without an image are skipped, and
                                        // each of the six lists gets one entry per kept bean, so
                                        // their indices stay aligned for the click listener.
                                        if (bean != null && !StringUtils.isEmpty(bean.getImage())) {
                                            newData.getNetworkImages().add(bean);
                                            newData.getImgList().add(bean.getImage());
                                            newData.getTitleList().add(bean.getTitle());
                                            newData.getSourceList().add(bean.getSourceUrl());
                                            newData.getForwardTypeList().add(bean.getForwardType());
                                            newData.getWxAppIdList().add(bean.getWxAppId());
                                        }
                                    }
                                }
                            }
                            // The anonymous Runnable needs a final reference to capture, so
                            // newData is copied into loaded.
                            final BannerFinalData loaded = newData;
                            Activity hostActivity = mActivity;
                            if (hostActivity != null) {
                                hostActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // bannerData is only replaced on the UI thread, which
                                        // keeps setupBanner and the click listener from reading a
                                        // half-filled object.
                                        if (loaded != null) {
                                            bannerData = loaded;
                                        }
                                        setupBanner();
                                    }
                                });
                            }
                        }
                    });

        } catch (IOException e) {

            // request itself can throw IOException before any callback runs. The placeholder
            // banner is still set up in that case.
            e.printStackTrace();
            Activity hostActivity = mActivity;
            if (hostActivity != null) {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupBanner();
                    }
                });
            }
        }
    }

    /**
     * Fetches the dashboard counters; appNoticeCallback writes them into the text views and dots.
     */
    private void loadAppNotice() {
        MainNetManager.appNoticeHomePage(appNoticeCallback);
    }

    /**
     * Requests the ticket statistics at most once in any rolling 24-hour window, not once per
     * calendar day. The flag and the timestamp are stored right after the request is sent,
     * whatever its result. For example, after a request at time T, a resume at T+1h skips the
     * request. At T+25h the difference of 90,000,000 ms is above 86,400,000, so the flag is
     * cleared and the request is sent again.
     */
    private void checkYesterdayTicket() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentDay = currentTimeMillis / (24 * 60 * 60 * 1000L);
        TimeZone.getDefault().getRawOffset();
        // The stored time defaults to "0", so on first use the difference is far beyond 24 hours
        // and the flag is reset.
        if (currentTimeMillis - Long.valueOf(UserManager.getPreferences().getString("yesterday_out_time", "0")) > (24 * 60 * 60 * 1000L)) {
            UserManager.getPreferences().putBoolean("yesterday_out", false);
        }
        boolean yesterdayOutReported = UserManager.getPreferences().getBoolean("yesterday_out", false);
        if (!yesterdayOutReported) {
            MainNetManager.fetchTicketStatisticsRequest(ticketCallback);
            UserManager.getPreferences().putBoolean("yesterday_out", true);
            UserManager.getPreferences().putString("yesterday_out_time", String.valueOf(currentTimeMillis));
        }
    }

    /**
     * Builds a two-page ViewPager2 in which each page is a 4-column RecyclerView of tiles. Page 0
     * has eight tiles. Page 1 has seven, plus the cloud-monitor tile for parent accounts. Calling
     * it again would append duplicates to the tile lists, so initView calls it once.
     */
    private void initGridItems() {
        gridItemsFirst.add(new HomeGridBean(R.drawable.home_yikubutton, "移库"));
        gridItemsFirst.add(new HomeGridBean(R.drawable.home_pankubutton, "盘库"));
        gridItemsFirst.add(new HomeGridBean(R.drawable.home_tuijianchukubutton, "退件出库"));
        gridItemsFirst.add(new HomeGridBean(R.drawable.home_kehubutton, "客户管理"));
        gridItemsFirst.add(new HomeGridBean(R.drawable.home_jijianbutton, "寄件中心"));
        gridItemsFirst.add(new HomeGridBean(R.drawable.home_duobaoguoyonghubutton, "多包裹用户"));
        gridItemsFirst.add(new HomeGridBean(R.drawable.home_kuaichaoshebeibutton, "快超设备"));
        gridItemsFirst.add(new HomeGridBean(R.drawable.home_jiankangdakabutton, "每日打卡"));

        gridItemsSecond.add(new HomeGridBean(R.drawable.home_wentijianbutton, "问题件上报"));
        gridItemsSecond.add(new HomeGridBean(R.drawable.home_paifeizhangdanbutton, "派费账单"));
        gridItemsSecond.add(new HomeGridBean(R.drawable.home_yewutongjibutton, "业务统计"));
        gridItemsSecond.add(new HomeGridBean(R.drawable.home_qujianmabutton, "取件码"));
        gridItemsSecond.add(new HomeGridBean(R.drawable.home_yewuyuanbutton, "合作业务员"));
        gridItemsSecond.add(new HomeGridBean(R.drawable.home_tongzhibutton2, "通知"));
        gridItemsSecond.add(new HomeGridBean(R.drawable.home_lanjiebutton, "单号拦截"));
        // Only the account type "acctype_parent" gets the extra cloud-monitor tile, which makes
        // page 1 two full rows of four.
        boolean isParentAccount = "acctype_parent".equals(UserManager.getUserInfo().accountType);
        if (isParentAccount) {
            gridItemsSecond.add(new HomeGridBean(R.drawable.home_jiankongbutton, "云监控"));
        }

        BaseRecyclerAdapter<Object> recyclerAdapter = new BaseRecyclerAdapter<Object>(getContext(), R.layout.item_home_viewpager_recyclerview) {
            @Override
            public void convert(RecyclerViewHolder holder, Object itemData) {
                RecyclerView recycleView = (RecyclerView) holder.getView(R.id.recycle_view);
                // The inner grid adapter is created only the first time a page's RecyclerView is
                // bound. Later rebinds keep the existing adapter instead of rebuilding it.
                if (recycleView.getAdapter() == null) {
                    recycleView.setLayoutManager(new GridLayoutManager(HomeFragment.this.getContext(), 4));
                    BaseRecyclerAdapter<HomeGridBean> gridBeanBaseRecyclerAdapter = new BaseRecyclerAdapter<HomeGridBean>(HomeFragment.this.getContext(), R.layout.item_home_viewpager_recyclerview_item) {
                        // A tile tap dispatches on the tile's label text and then reports the
                        // click to analytics.
                        @SensorsDataInstrumented
                        private void onGridItemClick(HomeGridBean homeGridBean, View view) {
                            handleGridAction(homeGridBean.getTextWord());
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }

                        @Override
                        public void convert(RecyclerViewHolder holder, HomeGridBean gridBean) {
                            holder
                                    .setImageResource(R.id.iv_imageview, gridBean.getIconId())
                                    .setText(R.id.tv_text, gridBean.getTextWord())
                                    .setOnClickListener(R.id.root, view -> onGridItemClick(gridBean, view));
                        }
                    };
                    // The outer page position decides which tile list fills this inner grid: page
                    // 0 takes gridItemsFirst and any other page takes gridItemsSecond.
                    if (holder.getPosition() == 0) {
                        gridBeanBaseRecyclerAdapter.clear();
                        gridBeanBaseRecyclerAdapter.addAll(gridItemsFirst);
                    } else {
                        gridBeanBaseRecyclerAdapter.clear();
                        gridBeanBaseRecyclerAdapter.addAll(gridItemsSecond);
                    }
                    recycleView.setAdapter(gridBeanBaseRecyclerAdapter);
                }
            }

            @Override
            public int getItemCount() {
                // The pager always has exactly two pages, matching the two tile lists.
                return 2;
            }
        };
        viewPager.setAdapter(recyclerAdapter);
        // Keeping both pages off-screen stops ViewPager2 from recycling a page whose inner adapter
        // was built only once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override

            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 0 highlights the first dot, and any other page highlights the second.
                if (position == 0) {
                    pointImage1.setImageResource(R.drawable.point_home_sel);
                    pointImage2.setImageResource(R.drawable.point_home_unsel);
                } else {
                    pointImage2.setImageResource(R.drawable.point_home_sel);
                    pointImage1.setImageResource(R.drawable.point_home_unsel);
                }
            }
        });
    }

    /**
     * Binds every view, wires the click listeners, and then starts the one-time loads: banner,
     * notices, both update sources and the server-side settings. It then builds the grid,
     * registers with EventBus, which onDestroy balances, and queues the mini-app downloads.
     * viewPager must be bound before initGridItems runs.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void initView(View
                                    view) {
        failSmsText = view.findViewById(R.id.tv_fail_sms);
        todaySendText = view.findViewById(R.id.tv_today_send);
        sendingText = view.findViewById(R.id.tv_sending);
        waitSendText = view.findViewById(R.id.tv_wait_send);
        shopNameText = view.findViewById(R.id.tv_shop_name);
        banner = view.findViewById(R.id.convenientBanner);
        waitSendText.setOnClickListener(this);
        warningOvertimeLayout = view.findViewById(R.id.ll_warning_overtime);
        bannerTitleText = view.findViewById(R.id.banner_title);
        failSmsLayout = view.findViewById(R.id.ll_fail_sms);

        // throttleFirst lets only the first click in each 500 ms window through, so a double tap
        // opens the notice record screen only once.
        ViewObservables.clicks(failSmsLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        InformationRecordActivity.startActivity(HomeFragment.this.getContext(), 0, 1);
                    }
                });
        complainWaitLayout = view.findViewById(R.id.ll_complain_wait);
        inStoreLayout = view.findViewById(R.id.ll_in_store);
        // These lookups use the base fragment's findViewById rather than the inflated view passed
        // in.
        failSmsDot = findViewById(R.id.fmn_red_point01_iv);
        failSmsIcon = findViewById(R.id.tv_fail_sms_img);
        warningOvertimeDot = findViewById(R.id.dot_warning_overtime);
        uploadFailDot = findViewById(R.id.dot_upload_fail);
        scanGetDot = findViewById(R.id.dot_scan_get);
        payFeeFailDot = findViewById(R.id.dot_pay_fee_fail);
        complainWaitDot = findViewById(R.id.dot_complain_wait);
        scanListDot = findViewById(R.id.dot_scan_list);
        outStoreLayout = view.findViewById(R.id.ll_out_store);
        warningOvertimeText = view.findViewById(R.id.tv_warning_overtime);
        failSmsText = view.findViewById(R.id.tv_fail_sms);
        complainWaitLayout = view.findViewById(R.id.ll_complain_wait);
        parentLayout = view.findViewById(R.id.parent_layout);
        complainWaitText = view.findViewById(R.id.tv_complain_wait);
        uploadFailText = view.findViewById(R.id.tv_upload_fail);
        timeoutText = view.findViewById(R.id.tv_timeout);
        exitNumText = view.findViewById(R.id.tv_exit_num);
        inStoreLayout = view.findViewById(R.id.ll_in_store);
        outStoreText = view.findViewById(R.id.tv_out_store);
        inStoreText = view.findViewById(R.id.tv_in_store);
        exitNumClickView = view.findViewById(R.id.view_click_exit_num);
        payFeeFailText = view.findViewById(R.id.tv_pay_fee_fail);
        payFeeFailLayout = view.findViewById(R.id.ll_pay_fee_fail);
        scanGetText = view.findViewById(R.id.tv_scan_get);
        scanListText = view.findViewById(R.id.tv_scan_list);
        viewPager = view.findViewById(R.id.vp_viewpager);
        noticeSwitchView = view.findViewById(R.id.tsv_notice_title);
        noticeMoreText = view.findViewById(R.id.tv_notice_more);
        pointImage1 = view.findViewById(R.id.iv_point_1);
        pointImage2 = view.findViewById(R.id.iv_point_2);

        findViewById(R.id.wait_send_layout).setOnClickListener(this);
        findViewById(R.id.ll_scan_list).setOnClickListener(this);
        findViewById(R.id.cl_scan_get).setOnClickListener(this);
        // The "more" link opens the notification center, while a tap on the rotating title opens a
        // single message.
        noticeMoreText.setOnClickListener(v -> onNoticeCenterClick(v));
        noticeMoreText.setVisibility(View.VISIBLE);
        // Opens the photo upload screen with position 1, wrapped in the analytics enter and exit
        // calls used elsewhere.
        view.findViewById(R.id.ll_not_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, HomeFragment.class);
                Intent intent = new Intent(activity, UploadPhotoActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        warningOvertimeLayout.setOnClickListener(this);
        complainWaitLayout.setOnClickListener(this);
        inStoreLayout.setOnClickListener(this);
        outStoreLayout.setOnClickListener(this);
        exitNumClickView.setOnClickListener(this);
        payFeeFailLayout.setOnClickListener(this);
        findViewById(R.id.view_click_in_store).setOnClickListener(this);
        findViewById(R.id.view_click_out_store).setOnClickListener(this);
        findViewById(R.id.view_click_today_send).setOnClickListener(this);
        findViewById(R.id.view_click_sending).setOnClickListener(this);
        //获取banner图集
        loadBannerData();
        //加载消息公告
        loadNotices();
        // 检查是否需要更新
        checkUpdate();
        //检查是否需要更新, 正则校验
        MineNetManager.regexCompany(regexCompanyCallback);
        // Requires viewPager, pointImage1 and pointImage2 to be bound already, which happens
        // earlier in this method.
        initGridItems();

        // Registration comes after the views are bound, because onEvent writes to uploadFailText
        // and uploadFailDot.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // The default title shows until loadNotices, started above, returns its records
        // asynchronously.
        noticeSwitchView.setResources(defaultNotices);
        noticeSwitchView.setOnClickListener(v -> onNoticeItemClick(v));
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String action, String args, Object extraData, DCUniMPJSCallback callback) {
                switch (action) {
                    case "__UNI__2E71A5C":
                        break;
                    case "__UNI__56B7464":
                    default:
                        break;
                }
            }
        });
        // Four mini apps are queued for download, each with build code "100". Two of them use the
        // same app ids that handleGridAction opens for the statistics and daily check-in tiles.
        List<FileDownLoadModel> fileDownLoadModelList = new ArrayList<>();
        FileDownLoadModel fileDownLoadModel = new FileDownLoadModel();
        fileDownLoadModel.setBuild_code("100");
        fileDownLoadModel.setApp_id("__UNI__2F0DD9C");
        fileDownLoadModel.setAliasName("每日打卡");
        FileDownLoadModel fileDownLoadModel1 = new FileDownLoadModel();
        fileDownLoadModel1.setBuild_code("100");
        fileDownLoadModel1.setApp_id("__UNI__3154BD8");
        fileDownLoadModel1.setAliasName("门店服务协议");
        FileDownLoadModel fileDownLoadModel2 = new FileDownLoadModel();
        fileDownLoadModel2.setBuild_code("100");
        fileDownLoadModel2.setApp_id("__UNI__E533910");
        fileDownLoadModel2.setAliasName("隐私政策");
        FileDownLoadModel fileDownLoadModel3 = new FileDownLoadModel();
        fileDownLoadModel3.setBuild_code("100");
        fileDownLoadModel3.setApp_id("__UNI__4754BDB");
        fileDownLoadModel3.setAliasName("业务统计");

        fileDownLoadModelList.add(fileDownLoadModel);
        fileDownLoadModelList.add(fileDownLoadModel1);
        fileDownLoadModelList.add(fileDownLoadModel2);
        fileDownLoadModelList.add(fileDownLoadModel3);
        MiniAppDownloader migmingHttpDownload = new MiniAppDownloader();
        migmingHttpDownload.download(fileDownLoadModelList);

    }

    @Override
    protected void initData() {

    }

    /**
     * Caches the context as an Activity for the rest of the fragment. This runs before
     * createContentView, which inflates with it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Requests the first page of five records of message type 2 for the rotating strip.
     */
    public void loadNotices() {
        loadMessageRecords(1, 5, 2);
    }

    /**
     * Second update source, which also carries server settings. It sets regexUpdateInfo and calls
     * decideUpdate, then stores ship length bounds and the photo interval, and caches the whole
     * data object. Paths that return early, such as a null body or result false, leave
     * regexUpdateInfo unset, so decideUpdate keeps waiting and shows no dialog from either source.
     */
    ApiCallback regexCompanyCallback = new ApiCallback<GetSettingReq, RegexCompanyRes>() {

        @Override
        public void onErrorMsg(GetSettingReq getSettingReq) {
            super.onErrorMsg(getSettingReq);
            // A transport error counts as answered with no update, so the remote source alone can
            // still decide.
            regexUpdateInfo = new AppUpdateInfoRes.BodyBean.DataBean();
            regexUpdateInfo.setHasData(false);
            decideUpdate();
        }

        @Override
        public void onTrueMsg(GetSettingReq getSettingReq, RegexCompanyRes response) {
            RegexCompanyRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                if (StringUtils.isEmpty(msg)) {
                    msg = "接口异常";
                }
                ToastUtils.showToast(msg);
                return;
            }
            RegexCompanyRes.DataBean data = body.getData();
            String regexCache = CacheManager.get(mActivity).getAsString("regex_company");
            RegexCompanyRes.AppVersionUpdate appVersionUpdate = data.getAppVersionUpdate();
            // When the server asks for an update, it is always treated as forced (forceUpdate 1).
            // The version fields are copied into the same DataBean type that the remote source
            // uses, so decideUpdate can compare the two.
            if (appVersionUpdate.isNeedUpdate()) {
                regexUpdateInfo = new AppUpdateInfoRes.BodyBean.DataBean();
                regexUpdateInfo.setHasData(true);
                regexUpdateInfo.setForceUpdate(1);
                regexUpdateInfo.setVersionCode(String.valueOf(appVersionUpdate.getVersionCode()));
                regexUpdateInfo.setVersionName(appVersionUpdate.getVersionName());
                regexUpdateInfo.setVersionComment(appVersionUpdate.getUpdateLogList());
                regexUpdateInfo.setPackageUrl(appVersionUpdate.getUpdateDownLoadUrl());
                decideUpdate();
            } else {
                regexUpdateInfo = new AppUpdateInfoRes.BodyBean.DataBean();
                regexUpdateInfo.setHasData(false);
                decideUpdate();
            }
            // The minimum and maximum ship length are saved for other screens to read, on every
            // successful response.
            int shipLengthMin = data.getShipLengthMin();
            int shipLengthMax = data.getShipLengthMax();
            PreferenceHelper.getInstance().putInt("shipLengthMin", (shipLengthMin));
            PreferenceHelper.getInstance().putInt("shipLengthMax", (shipLengthMax));
            // The interval is saved only when at least one value is positive, and the larger one
            // wins. For example, arrive 30 and sign 0 stores 30, while 0 and 0 leaves the old
            // value in place.
            if ((data.getArrivePhotoIntervalV2() > 0) || (data.getSignPhotoIntervalV2() > 0)) {
                PreferenceHelper.getInstance().putInt("key_time_upload_didan_jiange", (Math.max(data.getArrivePhotoIntervalV2(), data.getSignPhotoIntervalV2())));
            }
            Gson gson = new Gson();
            // If the cached settings carry the same timestamp, the write is skipped. Otherwise the
            // new data replaces the cache as JSON under "regex_company".
            if (!StringUtils.isEmpty(regexCache)) {
                RegexCompanyRes.DataBean regexCompanyBean = gson.fromJson(regexCache, RegexCompanyRes.DataBean.class);
                if (StringUtils.isEqual(regexCompanyBean.getTimeStamp(), data.getTimeStamp())) {
                    return;
                }
            }
            File cachePath = mActivity.getCacheDir();
            File cacheExternalPath = mActivity.getExternalCacheDir();
            CacheManager.get(mActivity).putString("regex_company", gson.toJson(data));

        }
    };


    /**
     * Asks for all seven named switches in one comma-separated request. batchSwitchCallback saves
     * each one that comes back non-empty.
     */
    private void queryBatchSwitch() {
        ToPieceNetNewManager.queryBatchSwitch(batchSwitchCallback,
                "firstUserSwitch,pickCodeSyncSwitch,distinctPickCodeSwitch,shelfIdentifySwitch,signNotOutNoticeSwitch,picAfterScanSwitch,moreShipsRemindSwitch");
    }

    /**
     * Stores the pick, out and arrive counts as strings in preferences. A body that is not
     * successful shows its message, or a default text when it is empty. Loading is turned off, so
     * this background request shows no spinner.
     */
    ApiCallback ticketCallback = new ApiCallback<TicketReq, TicketRes>(activity) {
        @Override
        public void onFalseMsg(TicketReq ticketReq, TicketRes ticketRes) {
            super.onFalseMsg(ticketReq, ticketRes);
            ToastUtils.showToast(ticketRes.getMsg());
        }

        @Override
        public void onTrueMsg(TicketReq ticketReq, TicketRes ticketRes) {
            if (ticketRes.getBody().isResult() && StringUtils.isNotNull(ticketRes.getBody().getData())) {
                TicketRes.TicketResponse.DataBean data = ticketRes.getBody().getData();
                int dockTicket = Integer.parseInt(data.getPick());
                int arriveTicket = Integer.parseInt(data.getArrive());
                int outTicket = Integer.parseInt(data.getArrive());
                UserManager.getPreferences().putString("Ticket_Pick", data.getPick());
                UserManager.getPreferences().putString("Ticket_Out", data.getOut());
                UserManager.getPreferences().putString("Ticket_Arrive", data.getArrive());
            } else {
                String msg = ticketRes.getBody().getMessage();
                if (StringUtils.isEmpty(msg)) {
                    msg = "请求失败";
                }
                ToastUtils.showToast(msg);
            }
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };

    /**
     * Fills every dashboard counter and badge from one response. A missing body or data shows a
     * no-data toast, and result false shows the server message or a default.
     */
    ApiCallback appNoticeCallback = new ApiCallback<SmsBalanceReq, AppNoticeHomePageRes>(getActivity()) {

        @Override
        public void onFalseMsg(SmsBalanceReq smsBalanceReq, AppNoticeHomePageRes homePageRes) {
            super.onFalseMsg(smsBalanceReq, homePageRes);
            LogUtils.log(homePageRes.getMsg());
        }

        @Override
        public void onTrueMsg(SmsBalanceReq smsBalanceReq, AppNoticeHomePageRes homePageRes) {
            AppNoticeHomePageRes.Response response = homePageRes.getBody();
            if (response != null && response.getData() != null) {
                if (response.isResult()) {
                    AppNoticeHomePageRes.Response.Data data = response.getData();

                    // todaySendText is written twice in this method, and the last write wins. It
                    // ends up showing the mail count, not the total number.
                    todaySendText.setText(data.getTotalNumber());
                    waitSendText.setText(data.getWaitNoticeCount());

                    // failSmsIcon follows the SMS failure count, while failSmsDot follows the
                    // waiting-notice count.
                    setBadgeCount(failSmsIcon, data.getSmsFailCount());
                    setBadgeCount(failSmsDot, data.getWaitNoticeCount());
                    setBadgeCount(warningOvertimeDot, data.getTimeOutCount());
                    setBadgeCount(scanGetDot, data.getScanCodeListCount());
                    setBadgeCount(payFeeFailDot, data.getPayFeeFailNum());
                    setBadgeCount(complainWaitDot, data.getComplaintPendCount());
                    setBadgeCount(scanListDot, data.getScanFailCount());

                    sendingText.setText(data.getSmsCountUsable());
                    scanGetText.setText(data.getScanCodeListCount());
                    failSmsText.setText(homePageRes.getBody().getData().getSmsFailCount());

                    exitNumText.setText(data.getWaitSignCount());
                    warningOvertimeText.setText(data.getTimeOutCount());
                    complainWaitText.setText(data.getComplaintPendCount());
                    payFeeFailText.setText(data.getPayFeeFailNum());
                    inStoreText.setText(data.getArriveCount());
                    outStoreText.setText(data.getSignCount());

                    scanListText.setText(data.getScanFailCount());

                    todaySendText.setText(data.getMailCount());
                } else {
                    String msg = response.getMessage();
                    if (StringUtils.isEmpty(msg)) {
                        msg = "接口异常";
                    }
                    ToastUtils.showToast(msg);
                }
            } else {
                ToastUtils.showToast("暂无数据");
            }
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };
    /**
     * The two-page tile pager that initGridItems fills.
     */
    private ViewPager2 viewPager;


    /**
     * One handler for every summary tile registered with this listener, matched by view id and
     * wrapped in the analytics enter, end and track calls. Some cases post an EventBus message and
     * then switch the host's ViewPager2 with id viewpager, so that the target tab can pick its
     * sub-tab.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, HomeFragment.class);
        switch (view.getId()) {
            case R.id.tv_wait_send:
            case R.id.wait_send_layout:
                //待发货
                startActivity(new Intent(mActivity, WaitSendDeliverActivity.class));
                break;
            // Posts an event asking the stock tab to show its time-out view, and does not itself
            // change pages.
            case R.id.ll_warning_overtime:
                //警告超时
                MessageEvent messageEvent = new MessageEvent<>("change_to_stock_fragment_time_out", "");
                org.greenrobot.eventbus.EventBus.getDefault().post(messageEvent);
                break;
            case R.id.ll_complain_wait:
                //客户投诉-待处理
                startActivity(new Intent(activity, ComplaintsActivity.class));
                break;
            case R.id.ll_in_store:
                //入库
                if (isStoreChecked()) {
                    MobclickAgent.onEvent(mActivity, "opening_in_ware_page");
                    if (DeviceType.getType() == DeviceType.Mobile) {
                        activity.startActivity(new Intent(activity, InWareHouseActivity8.class));
                    } else {
                        if (UserManager.getPreferences().getBoolean("old_machine_in_ware", false)) {
                            activity.startActivity(new Intent(activity, InWarehouseMachineOldActivity2.class));
                        } else {
                            activity.startActivity(new Intent(activity, InWarehouseMachineActivity3.class));
                        }
                    }
                } else {
                    ToastUtils.showToastRes(R.string.store_not_check_tip2);
                }
                break;
            case R.id.ll_out_store:
                //出库
                if (isStoreChecked()) {
                    MobclickAgent.onEvent(activity, "opening_outgoing_page");
                    OutWarehouseActivity3.startActivity(activity);
                } else {
                    ToastUtils.showToastRes(R.string.store_not_check_tip2);
                }
                break;

            // Posts stockTab 0 first and then jumps the host pager to page 1 without animation, so
            // the stock page can select its first sub-tab.
            case R.id.view_click_exit_num:
                //待取件
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<>("stockTab", 0));
                ((ViewPager2) getActivity().findViewById(R.id.viewpager)).setCurrentItem(1, false);
                break;
            case R.id.ll_pay_fee_fail:
                //账单信息
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                intent.putExtra("currentItem", 1);
                startActivity(intent);
                break;
            case R.id.cl_scan_get:
                //扫码取件
                activity.startActivity(new Intent(activity, ScanCodeOutActivity.class));
                break;
            case R.id.ll_scan_list:
                //扫码进出扫描列表
                startActivity(new Intent(activity, ScanUploadFailedActivity.class));
                break;
            // Same pattern as the pick-up counter, but it selects stock sub-tab 2.
            case R.id.view_click_out_store:
                //近期出库
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<>("stockTab", 2));
                ((ViewPager2) getActivity().findViewById(R.id.viewpager)).setCurrentItem(1, false);
                break;
            case R.id.view_click_sending:
                openNoticeFragment();
                break;
            // Posts sendTab 2 and then jumps the host pager to page 2.
            case R.id.view_click_today_send:
                //今日发件
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<>("sendTab", 2));
                ((ViewPager2) getActivity().findViewById(R.id.viewpager)).setCurrentItem(2, false);
                break;
            // Jumps the host pager straight to page 3 without posting an event.
            case R.id.tv_more:
                //更多
                ((ViewPager2) getActivity().findViewById(R.id.viewpager)).setCurrentItem(3, false);
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Unregisters from EventBus to balance initView. It sets destroyed so the banner loader and
     * the HTTP callback drop their work, and marks ticketCallback's activity as finished.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        destroyed = true;
        ticketCallback.setActivityFinish(true);
    }

    /**
     * Read by the banner image loader and the carousel HTTP callback, and set only in onDestroy.
     */
    private boolean destroyed = false;

    /**
     * Banner auto-play stops here and starts again in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @SensorsDataInstrumented
    private void onNoticeCenterClick(View v) {
        startActivity(new Intent(mActivity, NotificationCenterActivity.class));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the detail of the notice currently shown. The click is ignored within 1000 ms of the
     * last one, when there are no records, or when the current index is negative. Every exit still
     * reports the click to analytics. The index is safe only because loadMessageRecords fills the
     * titles and the records in the same order.
     */
    @SensorsDataInstrumented
    private void onNoticeItemClick(View v) {
        if (ClickUtil.isFastClick(1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (CollectionUtils.isEmpty(messageRecords)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int index = noticeSwitchView.getCurrentIndex();
        if (index < 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        MessageRecordsRes.Response.Data.ListBean msg = messageRecords.get(index);
        Intent intent = new Intent(getContext(), MessageDetailActivity.class);
        intent.putExtra("message_content", msg.getContent());
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (banner != null) {
                banner.startAutoPlay();
            }
        } else {
            if (banner != null) {
                banner.stopAutoPlay();
            }
        }
    }

    /**
     * Runs each time the tab returns. It refreshes the server switches, the once-a-day ticket
     * check, the counters, the pending upload count and the print settings, starts banner
     * auto-play again and queries the agent type.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryBatchSwitch();
        checkYesterdayTicket();
        loadAppNotice();
        refreshUploadFailCount();
        if (banner != null) {
            banner.startAutoPlay();
        }
        TakeExpressManager.getPrintOrderInfo(printSheetCallback, "", "", "");
        RealNameDialogHelper.queryAgentType(getContext(),
                new PrivacyCallback() {
                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onSuccess() {

                    }
                }, true, true);
    }


    /**
     * Shows the pop-up banners in a dialog. When the dialog closes, onPopupDismiss may start the
     * real-name check.
     */
    private void showPopupBanner(List<CarouselRes.CarouselResponse.DataBean.BannerBean> pop) {
        CarouselDialog
                .newInstance()
                .setBanners(pop)
                .setDismissListener(this::onPopupDismiss)
                .show(mActivity);
    }

    /**
     * Skips the agent-type query while its dialog is already showing, so two dialogs are never
     * stacked.
     */
    private void onPopupDismiss(DialogInterface dialog) {
        if (RealNameDialogHelper.dialogShowing) {
            return;
        }
        RealNameDialogHelper.queryAgentType(getContext(), null, false, false);
    }

    //region 更新APK
    private String packageUrl = "";
    private String versionName = "";
    private String versionComment = "";
    private boolean forceUpdate;

    /**
     * null means this source has not answered yet. A DataBean with hasData false means it answered
     * with no update.
     */
    AppUpdateInfoRes.BodyBean.DataBean remoteUpdateInfo;
    /**
     * Filled by regexCompanyCallback, with the same meaning of null and hasData as
     * remoteUpdateInfo.
     */
    AppUpdateInfoRes.BodyBean.DataBean regexUpdateInfo;

    /**
     * Posts an UpdateParam JSON to the update server. A transport failure records the remote
     * source as having no update. A response with a null body, a body that is not successful, or
     * null data returns without setting remoteUpdateInfo, so decideUpdate never passes its null
     * check on that run. Parse errors are caught and printed.
     */
    public void requestUpdateInfo(String url,
                                  String deviceId,
                                  String appid,
                                  String uid,
                                  String key,
                                  String version,
                                  HashMap<String, Object> hashMap) {
        UpdateParam updateParam = new UpdateParam();
        updateParam.setAppid(appid);
        updateParam.setAppkey(key);
        updateParam.setDeviceId(deviceId);
        updateParam.setUid(uid);
        updateParam.setVersion(version);
        updateParam.setTagMap(hashMap);

        HttpManager.getInstance().postJson(url, updateParam, new HttpCallback() {
            @Override
            public void onFailure(String error) {
                remoteUpdateInfo = new AppUpdateInfoRes.BodyBean.DataBean();
                remoteUpdateInfo.setHasData(false);
                decideUpdate();
            }

            @Override
            public void onResponse(String response) {
                try {
                    AppUpdateInfoRes bean = JsonUtils.fromJson(response, AppUpdateInfoRes.class);
                    if (bean.getBody() == null) {
                        ToastUtils.showToast("暂无数据");
                        return;
                    }
                    if (!bean.getBody().isSuccess()) {
                        // When the body is not successful, every non-directory file ending in .apk
                        // in the public Downloads folder is deleted, not only this app's packages.
                        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        File[] files = path.listFiles();
                        if (files != null && files.length > 0) {
                            for (File file : files) {
                                if (!file.isDirectory()) {
                                    String absolutePath = file.getAbsolutePath();
                                    if (absolutePath.endsWith(".apk")) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                        return;
                    }
                    AppUpdateInfoRes.BodyBean.DataBean data = bean.getBody().getData();
                    if (data == null) {
                        return;
                    }
                    // hasData is set to true so that decideUpdate treats this source as offering
                    // an update.
                    remoteUpdateInfo = data;
                    data.setHasData(true);
                    decideUpdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Waits for both sources. Remote without data shows the other source only if that one has
     * data. Remote forced (1) with other data picks the higher versionCode, and ties go to remote
     * because the compare is strict; for example, remote "120" against other "125" shows the other
     * source. Remote not forced prefers the other source when it has data. Version codes must be
     * numeric strings for parseInt.
     */
    private void decideUpdate() {
        if (remoteUpdateInfo == null || regexUpdateInfo == null) {
            return;
        }
        if (!remoteUpdateInfo.isHasData()) {
            if (regexUpdateInfo.isHasData()) {
                showUpdateDialog(regexUpdateInfo);
            }
            return;
        }
        if (remoteUpdateInfo.getForceUpdate() == 1) {
            if (regexUpdateInfo.isHasData()) {
                // 比较远程与正则哪个版本高
                if (Integer.parseInt(remoteUpdateInfo.getVersionCode()) <
                        Integer.parseInt(regexUpdateInfo.getVersionCode())) {
                    showUpdateDialog(regexUpdateInfo);
                } else {
                    showUpdateDialog(remoteUpdateInfo);
                }
            } else {
                showUpdateDialog(remoteUpdateInfo);
            }
        } else {
            if (regexUpdateInfo.isHasData()) {
                showUpdateDialog(regexUpdateInfo);
            } else {
                showUpdateDialog(remoteUpdateInfo);
            }
        }
    }

    /**
     * Offers to install an APK that has already been downloaded, or else opens the download
     * dialog. The file name is built from versionName; for example, "3.2.0" gives
     * prisalinMarket_3.2.0.apk in the public Downloads folder. A non-zero forceUpdate makes both
     * dialogs non-cancelable, and the install dialog then stays open after its button is pressed.
     */
    private void showUpdateDialog(AppUpdateInfoRes.BodyBean.DataBean updateInfo) {
        if (updateInfo == null) {
            return;
        }
        versionName = updateInfo.getVersionName();
        forceUpdate = updateInfo.getForceUpdate() != 0;
        String fileName = "prisalinMarket_" + versionName + ".apk";
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File apkFile = new File(path, fileName);
        // The existing file is offered for install only if it is an archive of this same package,
        // signed like the installed app. Any other file of that name falls through to a fresh
        // download.
        if (apkFile.exists() && isOwnPackageArchive(apkFile)) {
            MaterialDialog dialog = new MaterialDialog(getContext());
            dialog.setTitle(getString(R.string.tip));
            dialog.setCancelable(!forceUpdate);
            dialog.setMessage(String.format("新版本V%s安装包已下载完成，是否安装？", versionName));
            dialog.setPositiveButton("立即安装", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, HomeFragment.class);
                    ApkInstaller installer = new ApkInstaller();
                    installer.install(mActivity, apkFile.getAbsolutePath());
                    if (!forceUpdate) {
                        dialog.dismiss();
                    }
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            dialog.show();
        } else {
            // packageUrl, versionName, comment and force flag go to UpdateDialog as arguments
            // under the keys it reads.
            packageUrl = updateInfo.getPackageUrl();
            versionComment = updateInfo.getVersionComment();
            UpdateDialog dialog = new UpdateDialog();
            dialog.show(getActivity().getSupportFragmentManager(), "update");
            Bundle bundle = new Bundle();
            bundle.putString("packageUrl", packageUrl);
            bundle.putString("versionName", versionName);
            bundle.putString("updateInfo", versionComment);
            bundle.putBoolean("isForceUpdate", forceUpdate);
            dialog.setArguments(bundle);
            dialog.setCancelable(!forceUpdate);
        }
    }
    //endregion 更新APK

    private boolean isOwnPackageArchive(File apk) {
        // Reads the APK archive's package name and signatures and compares them with the installed
        // app. A missing context, an unreadable archive, a different package name, an empty
        // signature array or any exception all return false.
        try {
            Context context = getContext();
            if (context == null) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows the dot only for a count that parses to a non-zero integer. For example, "3" shows it,
     * while "0", an empty string and "abc" all hide it.
     */
    private void setBadgeCount(View dot, String count) {
        if (StringUtils.isEmpty(count)) {
            dot.setVisibility(View.GONE);
            return;
        }
        try {
            int i = Integer.parseInt(count);
            if (i == 0) {
                dot.setVisibility(View.GONE);
            } else {
                dot.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
            dot.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the upload count right away when resumed. Otherwise it only sets pendingRefresh.
     */
    private void refreshIfResumed() {
        if (isResumed()) {
            refreshUploadFailCount();
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly. A null event is ignored. The
     * single-record upload event always refreshes the count, while the finished and new-task
     * events refresh only when the fragment is resumed.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.isNotNull(event)) {
            String eventName = event.getTitle();
            switch (eventName) {
                case "noNetWork": {
                    CollectionUtils.isEmpty(bannerData.getNetworkImages());
                    break;
                }
                case "EVENT_UPLOAD_SINGL_DIDAN_DATA":
                    refreshUploadFailCount();
                    break;
                case "EVENT_UPLOAD_SINGLE_FINISHED":
                case "EVENT_UPLOAD_HAS_NEW_WAIT_TASK":
                    refreshIfResumed();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Saves each switch only when the server sends a non-empty value, so a missing switch keeps
     * its stored setting. The pick-code sync, shelf identify and photo-after-scan switches are
     * true when the value is "1". The multi-piece reminder is saved inverted, true for "0". The
     * distinct pick-code and first-user switches also update the in-memory UserInfo, but only when
     * the value changed.
     */
    private final ApiCallback batchSwitchCallback = new ApiCallback<QueryBatchSwitchReq, QueryBatchSwitchRes>(mActivity) {

        @Override
        public void onErrorMsg(QueryBatchSwitchReq queryBatchSwitchReq) {
            super.onErrorMsg(queryBatchSwitchReq);
        }

        @Override
        public void onFalseMsg(QueryBatchSwitchReq queryBatchSwitchReq, QueryBatchSwitchRes queryBatchSwitchRes) {
            super.onFalseMsg(queryBatchSwitchReq, queryBatchSwitchRes);
        }

        @Override
        public void onTrueMsg(QueryBatchSwitchReq queryBatchSwitchReq, QueryBatchSwitchRes queryBatchSwitchRes) {
            QueryBatchSwitchRes.Response response = queryBatchSwitchRes.getBody();
            if (response == null) {
                return;
            }
            if (!response.isResult()) {
                return;
            }
            QueryBatchSwitchRes.Response.Data data = response.getData();
            UserInfo user = UserManager.getUserInfo();
            if (data != null && !StringUtils.isEmpty(data.getPickCodeSyncSwitch())) {
                UserManager.getPreferences().putBoolean(PrefKeys.PICK_CODE_SYNC_SWITCH,
                        data.getPickCodeSyncSwitch().equals("1"));
            }

            // The value is compared with UserInfo first, so preferences are written only on a
            // change, and the live user object matches storage right away.
            if (data != null && !StringUtils.isEmpty(data.getDistinctPickCodeSwitch()) &&
                    !StringUtils.isEqual(user.distinctPickCodeSwitch, data.getDistinctPickCodeSwitch())) {
                UserManager.getUserInfo().distinctPickCodeSwitch = data.getDistinctPickCodeSwitch();
                UserManager.getPreferences().putString("distinctPickCodeSwitch",
                        data.getDistinctPickCodeSwitch());
            }

            if (data != null && !StringUtils.isEmpty(data.getSignNotOutNoticeSwitch())) {
                UserManager.getPreferences().putString("signNotOutNoticeSwitch",
                        data.getSignNotOutNoticeSwitch());
            }

            // response if userswitch has change
            if (data != null && !StringUtils.isEmpty(data.getFirstUserSwitch())) {
                String temp = data.getFirstUserSwitch();
                if (!StringUtils.isEqual(user.firstUserSwitch, temp)) {
                    user.firstUserSwitch = temp;
                    UserManager.getPreferences().putString("public_firstuserswitch", temp);
                }
            }

            // is_number_layout
            if (data != null && !StringUtils.isEmpty(data.getShelfIdentifySwitch())) {
                UserManager.getPreferences().putBoolean("is_number_layout",
                        data.getShelfIdentifySwitch().equals("1"));
            }

            if (data != null && !StringUtils.isEmpty(data.getPicAfterScanSwitch())) {
                UserManager.getPreferences().putBoolean("SP_KEY_OUT_AUTO_TAKE_PHOTO",
                        "1".equals(data.getPicAfterScanSwitch()));
            }

            if (data != null && !StringUtils.isEmpty(data.getMoreShipsRemindSwitch())) {
                UserManager.getPreferences().putBoolean("SP_KEY_MORE_PIECE_STATUS",
                        "0".equals(data.getMoreShipsRemindSwitch()));
            }
        }
    };

    /**
     * Stores three print settings as strings when the response code is 0. If the data bean is
     * null, the defaults 0, 1 and 0 are stored for the three keys in that order.
     */
    private final ApiCallback printSheetCallback = new ApiCallback<SheetPrintContentReq, PrintSheetRes>(mActivity) {
        @Override
        public void onErrorMsg(SheetPrintContentReq sheetPrintContentReq) {
            super.onErrorMsg(sheetPrintContentReq);
        }

        @Override
        public void onFalseMsg(SheetPrintContentReq sheetPrintContentReq, PrintSheetRes printSheetRes) {
            super.onFalseMsg(sheetPrintContentReq, printSheetRes);
        }

        @Override
        public void onTrueMsg(SheetPrintContentReq sheetPrintContentReq, PrintSheetRes printSheetRes) {
            PrintSheetRes.Response response = printSheetRes.getBody();
            if (response == null) {
                return;
            }
            if (!response.isResult()) {
                return;
            }
            if(response.getCode() == 0) {
                PrintSheetRes.Response.DataBean dataBean = response.getData();
                int pledged = 0, distributionFeeSwitch = 1, privacyMailSwitch = 0;
                if (dataBean != null) {
                    pledged = dataBean.getIsItemRemark();
                    distributionFeeSwitch = dataBean.getIsPayfee();
                    privacyMailSwitch = dataBean.getIsRemark();
                }
                UserManager.getPreferences().putString("shop_info", String.valueOf(pledged));
                UserManager.getPreferences().putString("delivery_fee", String.valueOf(distributionFeeSwitch));
                UserManager.getPreferences().putString("remark", String.valueOf(privacyMailSwitch));
            }
        }
    };
}

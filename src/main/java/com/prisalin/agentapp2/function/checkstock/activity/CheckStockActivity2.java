/*
 * Runs a stock-check screen that counts parcels on a shelf. The starting shelf record arrives as
 * JSON in the intent, is parsed in init, and initData then wires the views, two ShelfCheckFragment
 * pages, and either a camera scanner (mobile) or a ScanCapture (other device types). Each scanned
 * or typed code is split by length: codes of six characters or fewer switch the current shelf
 * through queryYundanListByShelfNo, and longer codes are submitted with setYundanToYipandian
 * against the current shelf code. The scan handler and the network callbacks share requestBusy,
 * pendingScanCode, lastScanCode and lastScanTime, and use them to drop scans while a request is
 * pending or when the same code repeats too soon. A shelf-selection dialog, filled from
 * loadShelfNumberList, feeds queryCountByShelves, whose callback updates the waiting-count text.
 */
package com.prisalin.agentapp2.function.checkstock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ReplacementTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.ScanCapture;
import com.example.modulemarketcommon.widget.EditText2;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.SoftKeyboardWatcher;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.checkstock.bean.CheckStockShelfNumberRecordBean;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockManager;
import com.prisalin.agentapp2.function.checkstock.net.CountByShelfReq;
import com.prisalin.agentapp2.function.checkstock.net.CountByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.GetShipIdByShelfReq;
import com.prisalin.agentapp2.function.checkstock.net.GetShipIdByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.QueryYundanListByShelfNoReq;
import com.prisalin.agentapp2.function.checkstock.net.QueryYundanListByShelfNoRes;
import com.prisalin.agentapp2.function.checkstock.net.SetYundanToYipandianReq;
import com.prisalin.agentapp2.function.checkstock.net.SetYundanToYipandianRes;
import com.prisalin.agentapp2.function.in_warehouse.activity.CustomLayout;
import com.prisalin.agentapp2.function.in_warehouse.activity.ScanBarCodeUtils;
import com.prisalin.agentapp2.function.pickcode.net.PickCodeNetManager;
import com.prisalin.agentapp2.function.pickcode.net.QueryAgentSelfSetReq;
import com.prisalin.agentapp2.function.pickcode.net.QueryAgentSelfSetRes;
import com.prisalin.agentapp2.LogUtils;
import androidx.core.content.res.ResourcesCompat;
import com.google.gson.Gson;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.checkstock.adapter.CheckStockAdapter;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.stock.StockFragmentAdapter;
import com.prisalin.agentapp2.function.checkstock.adapter.CheckStockSelectShelfNumberAdapter;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.ArrowAnimator;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述（检库页面）
 */
public class CheckStockActivity2 extends BaseActivity {
    /**
     * The selected state of this view is the flash on/off flag. toggleFlashLight flips it, and
     * onPause reads it so it can switch the flash off.
     */
    private TextView flashLightSwitchTv;
    private TextView shelfNumberContentTv; // 货架号选择区域
    private TextView waitCheckNumTv; // 待检库数量

    private RelativeLayout scanViewRl; // 扫码区域
    private TextView checkStockTipTv; // 检库提示区域
    private CheckStockAdapter recordsAdapter;

    private TextView haveCheckListNumTv;
    /**
     * Filled only by selfSetCallback. While it is still empty, tapping the shelf selector shows a
     * "no data" toast instead of opening the dialog.
     */
    private List<String> shelfNumberNames = new ArrayList<>(); // 货架号列表
    /**
     * The selection last confirmed in the shelf dialog, which may start with the "all" entry.
     * isShelfSelected reads it to pre-check rows when the dialog reopens.
     */
    private List<CheckStockShelfNumberRecordBean> shelfNumberRecords = new ArrayList<>();
    /**
     * Set by showErrorDialog and cleared by the dialog's dismiss listener. shipIdCallback checks
     * it so that only one error dialog is open at a time.
     */
    private boolean errorDialogShowing = false;
    private EditText2 shipNoEditText;
    private ImageView clearBtnIv;
    public MySlidingTabLayout2 tabLayout;
    private ViewPager2 viewPager;
    private StockFragmentAdapter pagerAdapter;
    /**
     * The titles and fragments are index-aligned: index 0 is the "已盘点" page and index 1 is the
     * "未盘点" page, matching the tab indexes used in submitYipandian.
     */
    private final List<String>tabTitles = new ArrayList<>();
    private final List<Fragment>fragments = new ArrayList<>();

    private ShelfCheckFragment checkedFragment;
    private ShelfCheckFragment uncheckedFragment;

    private ScanBarCodeUtils scanBarCodeUtils;
    /**
     * The current shelf, parsed in init. Its shelf number code is sent with every submission and
     * compared against each short scan. switchShelfNumber overwrites both its number and its code.
     */
    private CountByShelfRes.Response.DataBean.CountShelfsBean countShelfsBean;
    private LinearLayout middleRootLayout;

    /**
     * These three fields debounce scanned waybill codes. pendingScanCode stays non-empty from the
     * moment a scanned code is submitted until its response arrives, and every new scan in that
     * window is dropped.
     */
    private long lastScanTime = 0;
    private String lastScanCode = "";
    private String pendingScanCode = "";

    /**
     * True from the start of a shelf switch, including the whole time the mobile confirm dialog is
     * open, until the query answers or the user cancels. While it is true, handleScanCode ignores
     * every code.
     */
    private boolean requestBusy = false;

    /**
     * Shown in the tab titles. Here they are changed only by a successful submission in
     * submitYipandian.
     */
    public int checkedCount = 0;
    public int uncheckedCount = 0;

    /**
     * A non-empty shelf text asks for confirmation through the exit dialog. Otherwise the activity
     * goes back at once.
     */
    private void handleBackPress() {
        if (shelfNumberContentTv != null && !StringUtils.isEmpty(shelfNumberContentTv.getText().toString())) {
            showExitDialog();
        } else {
            onBackPressed();
        }
    }

    /**
     * Fetches the waybill list of the requested shelf (the trailing 0, 1, 10 are passed through as
     * they are) to test whether the shelf exists. On success, it writes the code into both shelf
     * fields of countShelfsBean, retitles the bar, clears the input and tells both fragments.
     * Every outcome clears requestBusy, so the next short code can be handled. The parameter named
     * staffCode carries the shelf code.
     */
    private void switchShelfNumber(String staffCode) {
        CheckStockManager.queryYundanListByShelfNo(new ResponseCallback2<QueryYundanListByShelfNoReq, QueryYundanListByShelfNoRes>(this) {
            @Override
            public void onErrorMsg(QueryYundanListByShelfNoReq request) {
                super.onErrorMsg(request);
                ToastUtils.showToast("网络异常");
                requestBusy = false;
            }

            @Override
            public void onFalseMsg(QueryYundanListByShelfNoReq request, QueryYundanListByShelfNoRes result) {
                super.onFalseMsg(request, result);
                ToastUtils.showToast("网络异常");
                requestBusy = false;
            }

            @Override
            public void onTrueMsg(QueryYundanListByShelfNoReq requestBody, QueryYundanListByShelfNoRes result) {
                QueryYundanListByShelfNoRes.Response response = result.getBody();
                // A missing body or data payload counts as "no data" and releases the busy flag
                // without switching.
                if (response == null || response.getData() == null) {
                    ToastUtils.showToast("暂无数据");
                    requestBusy = false;
                    return;
                }

                if (response.isResult()) {
                    // A shelf counts as existing only if its scanned list or its unscanned list
                    // holds at least one item. A real shelf with no waybills at all is therefore
                    // reported as "无此货架".
                    if ((response.getData().getScannedList() != null &&
                            response.getData().getScannedList().size() > 0)
                        || (response.getData().getUnScannedList() != null &&
                            response.getData().getUnScannedList().getData() != null &&
                            response.getData().getUnScannedList().getData().size() > 0)) {
                        countShelfsBean.setShelfNumber(staffCode);
                        countShelfsBean.setShelfNumberCode(staffCode);
                        setLeftBack(countShelfsBean.getShelfNumber() + "");
                        shipNoEditText.setText("");
                        playSound("change_shelf_number");
                        requestBusy = false;

                        // Both pages reload for the new shelf. This relies on initData having
                        // created the two fragments.
                        checkedFragment.updateShelf(staffCode);
                        uncheckedFragment.updateShelf(staffCode);
                    } else {
                        ToastUtils.showToast("无此货架");
                        requestBusy = false;
                    }
                } else {
                    // When the server returns a false result, its message is shown, or the
                    // fallback "接口异常" if the message is empty.
                    String message = response.getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = "接口异常";
                    }
                    ToastUtils.showToast(message);
                    requestBusy = false;
                }
            }
        }, staffCode, 0, 1, 10);
    }

    /**
     * A linear search of the confirmed records, matched by exact equals on the shelf text. It
     * returns false when no records exist. showShelfSelectDialog calls it once per shelf name.
     */
    private boolean isShelfSelected(String shelfNumber) {
        boolean isChecked = false;
        if (CollectionUtils.isEmpty(shelfNumberRecords)) {
            return isChecked;
        }
        for (int i = 0; i < shelfNumberRecords.size(); i++) {
            if (shelfNumberRecords.get(i).getShelfNumberContent().equals(shelfNumber)) {
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }

    /**
     * The guards run in a fixed order. An empty code plays the fail sound. A waybill still in
     * flight (pendingScanCode) or a shelf switch in progress (requestBusy) makes later codes
     * return silently. For example, a 5-character code such as "A0102" is treated as a shelf, and
     * a 12-character code is treated as a waybill.
     */
    private synchronized void handleScanCode(String content) {
        if (TextUtils.isEmpty(content)) {
            playSound("SCAN_FAIL");
            return;
        }

        if (!StringUtils.isEmpty(pendingScanCode)) {
            return;
        }

        if (requestBusy) {
            return;
        }

        // 6位以内视为货架号，否则视为运单号
        if (content.length() <= 6) {
            // Scanning the shelf already in use does nothing and does not set requestBusy.
            if (content.equals(countShelfsBean.getShelfNumberCode())) {
                return;
            }
            // The flag is set before the dialog opens, so scans made while the dialog is showing
            // are dropped. The cancel button resets it.
            requestBusy = true;
            if (DeviceType.getType() == DeviceType.Mobile) {
                showSwitchShelfDialog(this, content);
            } else {
                switchShelfNumber(content);
            }
        } else {
            // A different code needs more than 100 ms since the last scan or response, and a
            // repeat of the same code needs more than 1500 ms. For example, the same code seen
            // again 1200 ms later is dropped, while a new code at 1200 ms passes. The submission
            // callbacks also refresh lastScanTime, so the window also restarts when the response
            // arrives.
            int delay = 100;
            if (content.equals(lastScanCode)) {
                delay = 1500;
            }
            if (System.currentTimeMillis() - lastScanTime > delay) {
                lastScanCode = content;
                lastScanTime = System.currentTimeMillis();
            } else {
                return;
            }
            // Set before the request goes out. Only the callbacks for input 1 clear it again,
            // which blocks further scans until the server answers.
            pendingScanCode = content;
            submitYipandian(content, 1);
        }


    }

    @SensorsDataInstrumented
    private void onFlashClick(View v) {
        toggleFlashLight();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The arrow is flipped to "up" here and back to "down" by onShelfSelectDismiss. Black arrows
     * are used on non-mobile devices and white ones on mobile.
     */
    @SensorsDataInstrumented
    private void onShelfSelectClick(View v) {
        if (shelfNumberNames != null && shelfNumberNames.size() > 0) {
            ArrowAnimator.setArrowDrawable(this, shelfNumberContentTv, DeviceType.getType() != DeviceType.Mobile ? R.drawable.ic_black_arrow_up : R.drawable.ic_white_arrow_up);
            showShelfSelectDialog(shelfNumberNames);
        } else {
            ToastUtils.showToast("暂无数据");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The "all" entry (R.string.shop_title_all) is left out, so the records screen receives only
     * real shelf names, together with the adapter's checked-item list cast to Serializable.
     */
    @SensorsDataInstrumented
    private void onRecordsClick(View v) {
        ArrayList<String>shelfNumberRecordsList=new ArrayList<>();
        for (int i = 0; i < shelfNumberRecords.size(); i++) {
            String shelfNumbers = shelfNumberRecords.get(i).getShelfNumberContent();
            if (!shelfNumbers.equals(getString(R.string.shop_title_all))) {
                shelfNumberRecordsList.add(shelfNumbers);
            }
        }

        Intent intent = new Intent();
        intent.setClass(this, CheckStockRecordsActivity.class);
        intent.putExtra("packageInfoList", (Serializable) recordsAdapter.getCheckStockListData());
        intent.putStringArrayListExtra("selectShelfNumberRecords",shelfNumberRecordsList);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onErrorDialogDismiss(DialogInterface dialogInterface) {
        errorDialogShowing = false;
    }

    @SensorsDataInstrumented
    private void onShelfSelectConfirm(Dialog dialog, CheckStockSelectShelfNumberAdapter adapter, View v) {
        dialog.dismiss();
        shelfNumberRecords.clear();
        shelfNumberRecords = adapter.getSelectedShelfNumberRecords();
        updateShelfText(shelfNumberRecords);
        List<String>selectShelfNumber = new ArrayList<>();
        for (int i = 0; i < shelfNumberRecords.size(); i++) {
            String shelfNumbers = shelfNumberRecords.get(i).getShelfNumberContent();
            if (!shelfNumbers.equals(getString(R.string.shop_title_all))) {
                selectShelfNumber.add(shelfNumbers);
            }
        }

        queryCountByShelves(selectShelfNumber);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs however the shelf dialog closes, so the arrow always goes back to its "down" drawable.
     */
    private void onShelfSelectDismiss(DialogInterface dialogInterface) {
        ArrowAnimator.setArrowDrawable(this, shelfNumberContentTv, DeviceType.getType() != DeviceType.Mobile ? R.drawable.ic_black_arrow_down : R.drawable.ic_white_arrow_down);
    }

    @SensorsDataInstrumented
    private void onExitConfirm(Dialog dialog, View v) {
        dialog.dismiss();
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The "0" status argument is passed through as it is. The result is handled by countCallback.
     */
    private void queryCountByShelves(List<String> selectShelfNumber) {
        CheckStockManager.queryCountByShelfNumber(countCallback,selectShelfNumber,"0");
    }

    private void loadShelfNumberList() {
        // The result lands in selfSetCallback, which refills shelfNumberNames.
        PickCodeNetManager.QueryShelfNumberListReq(selfSetCallback, null);
    }

    /**
     * The input argument is 1 for scanner codes and 0 for text typed into the field, going by the
     * two callers. Only input 1 clears pendingScanCode. Every outcome refreshes lastScanTime, so
     * the debounce in handleScanCode counts from the response.
     */
    private void submitYipandian(String data, int input) {
        CheckStockManager.setYundanToYipandian(new ResponseCallback2<SetYundanToYipandianReq, SetYundanToYipandianRes>(this) {
            @Override
            public void onErrorMsg(SetYundanToYipandianReq request) {
                super.onErrorMsg(request);
                ToastUtils.showToast("网络异常");
                if (input == 1) {
                    // Releases the block on scanned waybills so the next scan can be handled after
                    // a network failure.
                    pendingScanCode = "";
                }
                lastScanTime = System.currentTimeMillis();
            }

            @Override
            public void onFalseMsg(SetYundanToYipandianReq request, SetYundanToYipandianRes result) {
                super.onFalseMsg(request, result);
                ToastUtils.showToast("网络异常");
                if (input == 1) {
                    pendingScanCode = "";
                }
                lastScanTime = System.currentTimeMillis();
            }

            @Override
            public void onTrueMsg(SetYundanToYipandianReq requestBody, SetYundanToYipandianRes result) {
                if (input == 1) {
                    pendingScanCode = "";
                }
                lastScanTime = System.currentTimeMillis();
                SetYundanToYipandianRes.Response response = result.getBody();
                // A missing body shows a toast but leaves the counters and tabs as they are.
                if (response == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                if (response.isResult()) {
                    if (response.getData() == null) {
                        ToastUtils.showToast("暂无数据");
                        return;
                    }
                    // The server message is preferred over the default "盘点成功" text.
                    ToastUtils.showToast(StringUtils.isEmpty(response.getMessage()) ? "盘点成功" : response.getMessage());
                    playSound("entry_success");
                    // Only typed input is cleared. Scanned codes never enter the field.
                    if (input == 0) {
                        //上面输入的就将输入框清空
                        shipNoEditText.setText("");
                    }

                    //通知左边已盘点列表显示
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<>("EVENT_STOCK_FROM_WEIPANDIAN_TO_YIPANDIAN", response.getData().toClone()));
                    // After a successful count, the view moves to tab 0 if the user is on tab 1,
                    // so the newly checked item can be seen.
                    if(viewPager.getCurrentItem() == 1){
                        tabLayout.setCurrentTab(0, false);
                    }

                    // The unchecked count is floored at zero while the checked count rises without
                    // limit. For example, unchecked 0 and checked 5 become unchecked 0 and checked
                    // 6, and the titles read "未盘点  0" and "已盘点  6".
                    uncheckedCount = uncheckedCount - 1;
                    if (uncheckedCount <= 0) {
                        uncheckedCount = 0;
                    }
                    tabLayout.setTabTitle(1, "未盘点  " + uncheckedCount);
                    checkedCount += 1;
                    tabLayout.setTabTitle(0, "已盘点  " + checkedCount);
                } else {
                    // Messages are matched by substring in this fixed order, and the first match
                    // wins. Each matched case shows the message and plays its own sound, and a
                    // message with no match is only shown.
                    String message = response.getMessage();
                    if (StringUtils.isEmpty(message)) {
                        ToastUtils.showToast("接口异常");
                    } else if (message.contains("未入库")) {
                        ToastUtils.showToast(message);
                        playSound("panku_yundanweiruku");
                    } else if (message.contains("已出库")) {
                        ToastUtils.showToast(message);
                        playSound("panku_yundanyichuku");
                    } else if (message.contains("不属于")) {
                        ToastUtils.showToast(message);
                        playSound("panku_yundanbushuyu");
                    } else if (message.contains("非此货架")) {
                        ToastUtils.showToast(message);
                        playSound("panku_yundanfeicihuojia");
                    } else if (message.contains("已盘点")) {
                        ToastUtils.showToast(message);
                        playSound("panku_yundanyipandian");

                        // Unlike the success path, this event carries the raw submitted code
                        // string rather than a response object.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<>("EVENT_STOCK_FROM_YIPANDIAN_TO_YIPANDIAN", data));
                        if(viewPager.getCurrentItem() == 1){
                            tabLayout.setCurrentTab(0, false);
                        }
                    } else {
                        ToastUtils.showToast(message);
                    }
                }
            }
        }, countShelfsBean.getShelfNumberCode(), data);
    }

    /**
     * Serialises the shelf bean to JSON under "param_countshelfsbean". init reads back the same
     * key, so both sides must agree on it. Starting the activity another way leaves the bean
     * unset.
     */
    public static void startActivity(Context context, CountByShelfRes.Response.DataBean.CountShelfsBean countShelfsBean) {
        Intent intent = new Intent();
        intent.setClass(context, CheckStockActivity2.class);
        //把一个JavaBean序列化成一个字符串传递过去
        String countStr = new Gson().toJson(countShelfsBean);
        intent.putExtra("param_countshelfsbean", countStr);
        context.startActivity(intent);
    }

    /**
     * Vibrates for 500 ms, then asks for confirmation in a dialog that cannot be cancelled. The
     * two buttons are the only paths that clear requestBusy: OK does it through switchShelfNumber
     * and cancel does it directly. Clicks are throttled to one per 500 ms, so a double tap on OK
     * starts only one switch.
     */
    private void showSwitchShelfDialog(Context context, String content) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_tip_title_message_btn_btn_h_center, null);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // The dialog takes two thirds of the screen width. For example, a 1080 px wide display
        // gives 720 px.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        inflate.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView dialogTitle = inflate.findViewById(R.id.dttmbbhc_title_tv);
        dialogTitle.setText("提示");
        TextView tipMsg = inflate.findViewById(R.id.dttmbbhc_content_tv);
        tipMsg.setText("确定切换货架到" + content + "么?");
        TextView okButton = inflate.findViewById(R.id.dttmbbhc_ok_btn_tv);
        okButton.setText("确定");
        TextView cancleButton = inflate.findViewById(R.id.dttmbbhc_cancel_btn_tv);
        cancleButton.setText("取消");
        ViewObservables.viewClicks(okButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer< Object > () {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                switchShelfNumber(content);
            }
        });
        ViewObservables.viewClicks(cancleButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer< Object > () {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                requestBusy = false;
            }
        });
    }

    /**
     * Error code -1 replaces both title and message. Code 1 keeps the server message under a
     * shelf-error title. Code 2 replaces both. Any other code keeps the default title with an
     * empty message. Each of the three known codes plays its own sound.
     */
    private void showErrorDialog(int error, String msg) {
        errorDialogShowing = true;
        String title = getString(R.string.check_credit_tip_title);
        switch (error) {
            case -1:
                title = getString(R.string.check_credit_tip_no_this_package);
                msg = getString(R.string.check_credit_tip_no_this_package_content);
                playSound("no_package");
                break;
            case 1:
                title = getString(R.string.check_credit_tip_shelf_number_error);
                playSound("goods_shelf_error");
                break;
            case 2:
                title = getString(R.string.check_credit_tip_have_exwarehouse);
                msg = getString(R.string.check_credit_tip_have_exwarehouse_content);
                playSound("have_out_stock");
                break;
            default:
                msg = "";
                break;
        }
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_error_info, null);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        inflate.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        TextView errorInfoTitle = inflate.findViewById(R.id.tv_error_info_title);
        errorInfoTitle.setText(title);
        TextView errorInfoTip = inflate.findViewById(R.id.tv_error_info_tip);
        errorInfoTip.setText(msg);
        TextView errorInfoOK = inflate.findViewById(R.id.tv_error_info_ok);
        errorInfoOK.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The dismiss listener clears errorDialogShowing, so the next error can show a new dialog.
        dialog.setOnDismissListener(dialog1 -> onErrorDialogDismiss(dialog1));
    }

    /**
     * Opens a bottom sheet as wide as the screen and one third of its height. The list starts with
     * an "all" row, followed by each shelf pre-checked when it is in the confirmed records.
     */
    private void showShelfSelectDialog(List<String> shelfNumberList) {
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_check_stock_select_shelf_number, null);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 3;
        inflate.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();

        List<CheckStockShelfNumberRecordBean> selectShelfNumber = new ArrayList<>();
        selectShelfNumber.add(new CheckStockShelfNumberRecordBean(false, getString(R.string.shop_title_all)));

        // checkAll stays true only if every shelf row is checked. For example, with names A, B, C
        // and records A, B it ends false. With no names at all, the loop never runs and it stays
        // true.
        boolean checkAll = true;
        for (int i = 0; i < shelfNumberList.size(); i++) {
            CheckStockShelfNumberRecordBean bean = new CheckStockShelfNumberRecordBean(isShelfSelected(shelfNumberList.get(i)), shelfNumberList.get(i));
            selectShelfNumber.add(bean);
            // Once checkAll becomes false it stays false, because the condition then always holds.
            if (!(checkAll && bean.isChecked())) {
                checkAll = false;
            }
        }

        // The "all" row mirrors whether every shelf is selected.
        selectShelfNumber.get(0).setChecked(checkAll);

        CheckStockSelectShelfNumberAdapter shelfNumberSelectAdapter = new CheckStockSelectShelfNumberAdapter(this);
        RecyclerView selectShelfNumberRecyclerView = inflate.findViewById(R.id.rv_check_stock_select_shelf_number);
        selectShelfNumberRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectShelfNumberRecyclerView.setItemAnimator(new DefaultItemAnimator());
        selectShelfNumberRecyclerView.setAdapter(shelfNumberSelectAdapter);
        shelfNumberSelectAdapter.setShelfNumberListData(selectShelfNumber);
        shelfNumberSelectAdapter.notifyDataSetChanged();

        TextView cancelTv = inflate.findViewById(R.id.tv_check_stock_select_shelf_number_cancel);
        cancelTv.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView ensureTv = inflate.findViewById(R.id.tv_check_stock_select_shelf_number_ensure);
        ensureTv.setOnClickListener(v -> onShelfSelectConfirm(dialog, shelfNumberSelectAdapter, v));

        dialog.setOnDismissListener(dialog1 -> onShelfSelectDismiss(dialog1));
    }

    /**
     * Shown only from handleBackPress. Cancel just closes the dialog, and confirm closes it and
     * then goes back.
     */
    private void showExitDialog() {
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_check_stock_exit, null);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        inflate.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();

        TextView cancelTv = inflate.findViewById(R.id.tv_check_stock_exit_cancel);
        cancelTv.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView ensureTv = inflate.findViewById(R.id.tv_check_stock_exit_ok);
        ensureTv.setOnClickListener(v -> onExitConfirm(dialog, v));
    }

    /**
     * 切换闪光灯
     */
    private void toggleFlashLight() {
        // The text switch and the action bar's rightImage are flipped together, so both always
        // show the same state. The torch itself is toggled only when scanBarCodeUtils exists,
        // which is on mobile. On other devices only the views change.
        boolean isSelected = flashLightSwitchTv.isSelected();
        flashLightSwitchTv.setSelected(!isSelected);
        rightImage.setSelected(!isSelected);
        if (scanBarCodeUtils != null) {
            scanBarCodeUtils.toggleFlash();
        }
    }

    /**
     * Chooses the label for the selected shelves. An empty list shows the hint text.
     */
    private void updateShelfText(List<CheckStockShelfNumberRecordBean> shelfNumList) {
        String hintText = getString(R.string.check_stock_shelf_number_hint_text);

        int size = shelfNumList.size();

        String shelfText;
        if (size > 0) {
            // When "all" is the first entry, the label is "all" only if at least two shelves
            // follow it. For example, [all, A] shows "A" and [all, A, B] shows "all".
            if (shelfNumList.get(0).getShelfNumberContent().equals(getString(R.string.shop_title_all))) {
                if (size > 2) {
                    shelfText = getString(R.string.shop_title_all);
                } else {
                    shelfText = shelfNumList.get(1).getShelfNumberContent();
                }
            } else {
                // With fewer than two known shelf names, the first selection is shown as it is.
                if (CollectionUtils.isEmpty(shelfNumberNames) || shelfNumberNames.size() < 2) {
                    shelfText = shelfNumList.get(0).getShelfNumberContent();
                } else {
                    // One selection shows its name. Selecting as many shelves as are known shows
                    // "all". Any other count is formatted, so 3 chosen out of 5 known puts 3 into
                    // the "selected" string.
                    if (size == 1) {
                        shelfText = shelfNumList.get(0).getShelfNumberContent();
                    } else if (size == shelfNumberNames.size()) {
                        shelfText = getString(R.string.shop_title_all);
                    } else {
                        shelfText = String.format(getString(R.string.check_stock_shelf_number_select_text), size);
                    }
                }
            }
        } else {
            shelfText = hintText;
        }
        shelfNumberContentTv.setText(shelfText);
        if (DeviceType.getType() != DeviceType.Mobile) {
            shelfNumberContentTv.setTextColor(ContextCompat.getColor(this, R.color.text_black_2));
        } else {
            shelfNumberContentTv.setTextColor(Color.WHITE);
        }

        // The tip asks for a shelf scan while no shelf text or only the hint is shown, and asks
        // for a waybill scan otherwise.
        if (StringUtils.isEmpty(shelfNumberContentTv.getText().toString())) {
            checkStockTipTv.setText(getString(R.string.please_scan_shelf_number));
        } else {
            if (shelfNumberContentTv.getText().toString().equals(getString(R.string.check_stock_shelf_number_hint_text))) {
                checkStockTipTv.setText(getString(R.string.please_scan_shelf_number));
            } else {
                checkStockTipTv.setText(getString(R.string.please_scan_ship_no));
            }
        }
    }

    /**
     * Restricts the waybill field to letters, digits and hyphens, at most 25 characters, and
     * displays letters in upper case.
     */
    public void initInputFilter() {
        Pattern pattern = Pattern.compile("[A-Za-z0-9-]*");
        // 创建输入过滤器
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
            // Each inserted chunk is tested as a whole. If any character falls outside the
            // pattern, the empty return drops the entire chunk, so pasting "AB 12" inserts
            // nothing. Returning null keeps the input unchanged.
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                return "";
            }
            return null;
        };
        shipNoEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // setRawInputType changes the content type offered to the keyboard, here numeric-decimal,
        // without replacing the text key listener installed by setInputType just above. Letters
        // can still be entered.
        shipNoEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        shipNoEditText.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(25)});
        //设置输入自动转为大写
        shipNoEditText.setTransformationMethod(new ReplacementTransformationMethod() {
            @Override
            protected char[] getOriginal() {
                char[] aa = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
                        'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
                        't', 'u', 'v', 'w', 'x', 'y', 'z'};
                return aa;
            }

            @Override
            protected char[] getReplacement() {
                // Logs each time the framework asks for the replacement table.
                LogUtils.log("替换执行了");
                char[] cc = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
                        'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
                        'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
                return cc;
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The title set below needs countShelfsBean to be already parsed by init.
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        setLeftBack(countShelfsBean.getShelfNumber() + "");
        // Only mobile gets a flash icon in the action bar. Its click has the same effect as the
        // on-screen flash switch.
        if (DeviceType.getType() == DeviceType.Mobile) {
            setRightIcon(R.drawable.selector_text_top_splash);
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CheckStockActivity2.class);
                    toggleFlashLight();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    @Override
    protected void initData() {
        super.initData();

        flashLightSwitchTv = findViewById(R.id.tv_flash_light_switch);
        flashLightSwitchTv.setOnClickListener(v -> onFlashClick(v));

        shelfNumberContentTv = findViewById(R.id.tv_shelf_number_content);
        shelfNumberContentTv.setOnClickListener(v -> onShelfSelectClick(v));

        waitCheckNumTv = findViewById(R.id.tv_wait_check_stock);
        // The waiting and checked counts show 0 until countCallback or the records adapter
        // supplies real numbers.
        waitCheckNumTv.setText(String.format(getString(R.string.check_stock_wait_num), 0));

        scanViewRl = findViewById(R.id.rl_scan_view);
        Drawable bg = ResourcesCompat.getDrawable(getResources(), R.drawable.smm_stock_item_popup_corner_bg, null);
        scanViewRl.setBackground(bg);

        checkStockTipTv = findViewById(R.id.tv_check_stock_tip);

        // Non-mobile devices hide the grey top strip and switch to white backgrounds with black
        // arrows.
        if (DeviceType.getType() != DeviceType.Mobile) {
            ((CustomLayout) findViewById(R.id.gray_top)).setVisibility(View.GONE);
            ((CustomLayout) findViewById(R.id.cl_shelf_number_select)).setBackgroundColor(Color.WHITE);
            ((CustomLayout) findViewById(R.id.cl_shelf_number_select_1)).setBackgroundColor(Color.WHITE);
            ((LinearLayout) findViewById(R.id.ll_shelf_number_and_num)).setBackgroundColor(Color.WHITE);
            ((LinearLayout) findViewById(R.id.bottom_layout)).setBackgroundColor(ContextCompat.getColor(this, R.color.bg_main_white));
            ArrowAnimator.setArrowDrawable(this, shelfNumberContentTv, R.drawable.ic_black_arrow_down);
        }

        RecyclerView recordsRecyclerView = findViewById(R.id.rv_check_stock_records);
        recordsAdapter = new CheckStockAdapter(this);
        recordsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recordsRecyclerView.setAdapter(recordsAdapter);
        findViewById(R.id.btn_check_stock_records).setOnClickListener(v -> onRecordsClick(v));

        haveCheckListNumTv = findViewById(R.id.tv_check_stock_have_check_list_num);
        haveCheckListNumTv.setText(String.format(getString(R.string.check_stock_have_check_list_num), 0));

        middleRootLayout = findViewById(R.id.ahscs2_middle_root_cl);

        if (DeviceType.getType() != DeviceType.Mobile) {
            middleRootLayout.setBackgroundResource(R.drawable.circle_corner_white_02);
        }

        shipNoEditText = findViewById(R.id.ahscs2_shipno_et);
        initInputFilter();
        shipNoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear button is visible only while the field has focus and holds text. The focus
            // listener below applies the same rule when focus changes.
            @Override
            public void afterTextChanged(Editable s) {
                if (shipNoEditText.isFocused()) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        clearBtnIv.setVisibility(View.VISIBLE);
                    } else {
                        clearBtnIv.setVisibility(View.GONE);
                    }
                } else {
                    clearBtnIv.setVisibility(View.GONE);
                }
            }
        });
        shipNoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (shipNoEditText.isFocused()) {
                    if (!StringUtils.isEmpty(shipNoEditText.getText().toString())) {
                        clearBtnIv.setVisibility(View.VISIBLE);
                    } else {
                        clearBtnIv.setVisibility(View.GONE);
                    }
                } else {
                    clearBtnIv.setVisibility(View.GONE);
                }

                // Losing focus submits the typed text with the same length rule as handleScanCode.
                // It skips the pending, busy and debounce checks, and it uses input 0, so a
                // successful submission empties the field.
                if (!hasFocus) {
                    if (StringUtils.isEmpty(shipNoEditText.getText().toString())) {
                        return;
                    }

                    String content = shipNoEditText.getText().toString();
                    if (content.length() <= 6) {
                        // Typing the current shelf code returns without a request and leaves the
                        // text in place.
                        if (content.equals(countShelfsBean.getShelfNumberCode())) {
                            return;
                        }
                        requestBusy = true;
                        if (DeviceType.getType() == DeviceType.Mobile) {
                            showSwitchShelfDialog(CheckStockActivity2.this, content);
                        } else {
                            switchShelfNumber(content);
                        }
                    } else {
                        // The upper-casing matches what the transformation method displays,
                        // because the stored text may still be lowercase.
                        String data = shipNoEditText.getText().toString().toUpperCase();
                        submitYipandian(data, 0);
                    }
                }
            }
        });

        SoftKeyboardWatcher.attach(this,new SoftKeyboardWatcher.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // Hiding the keyboard clears focus, which runs the focus listener above.
                // Dismissing the keyboard therefore submits whatever is typed.
                shipNoEditText.clearFocus();
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }
        });

        // Assigned after the listeners that use it are attached. It is ready before any text or
        // focus change can call them.
        clearBtnIv = findViewById(R.id.ahscs2_shipno_clear_btn_iv);
        // Throttled to one click per 500 ms, matching the dialog buttons.
        ViewObservables.viewClicks(clearBtnIv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer< Object > () {
            @Override
            public void accept(Object o) throws Exception {
                shipNoEditText.setText("");
            }
        });

        tabLayout = findViewById(R.id.ahscs2_tab_layout);
        tabLayout.setOnTabSelectListener(new MySlidingTabLayout2.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting tab 1 posts an event with an empty payload. Tab 0 posts nothing.
                if (position == 1) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<>("EVENT_FROM_YIPANDIAN_LABEL_JUMP_TO_WEIPANDIAN_LABEL", ""));
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager = findViewById(R.id.ahscs2_view_pager);
        tabLayout.setSnapOnTabClick(true);
        //禁止左右手势滑动(false)
        viewPager.setUserInputEnabled(false);
        tabTitles.clear();
        Collections.addAll(tabTitles,"已盘点","未盘点");
        fragments.clear();
        // Argument 0 builds the checked page and 1 the unchecked page, in the same order as
        // tabTitles. Both receive the starting shelf bean.
        checkedFragment = ShelfCheckFragment.newInstance(0,countShelfsBean);
        uncheckedFragment = ShelfCheckFragment.newInstance(1, countShelfsBean);
        Collections.addAll(fragments,checkedFragment, uncheckedFragment);
        pagerAdapter = new StockFragmentAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit equal to the page count keeps both fragments created. Both
        // can then receive updateShelf calls and bus events while hidden.
        viewPager.setOffscreenPageLimit(fragments.size());

        //联动设置
        tabLayout.setViewPager(viewPager, tabTitles);
        pagerAdapter.notifyDataSetChanged();
        // The screen opens on tab 1, the "未盘点" page.
        tabLayout.setCurrentTab(1, false);

        ConstraintLayout scanKuangRootCl = findViewById(R.id.ahscs2_scan_kuang_root_cl);
        // Mobile scans with the camera inside the framed view. Only the decoded string is passed
        // on, and the image data is ignored.
        if (DeviceType.getType() == DeviceType.Mobile) {
            scanKuangRootCl.setVisibility(View.VISIBLE);

            scanBarCodeUtils = new ScanBarCodeUtils(this) {
                @Override
                public void onRecognized(String codeType, String charSet, String resultString, String timeStamp, byte[] imgBuffer, int imgWidth, int imgHeight) {
                    handleScanCode(resultString);
                }
            };
            FrameLayout cameraViewFl = findViewById(R.id.ahscs2_camera_view_fl);
            View cameraLittleKuangView = findViewById(R.id.ahscs2_camera_little_kuang_v);
            scanBarCodeUtils.startScan(cameraViewFl, cameraLittleKuangView);

        } else {
            // Other device types hide the camera frame and use ScanCapture, whose decoded codes
            // reach the same handleScanCode.
            scanKuangRootCl.setVisibility(View.GONE);
            ScanCapture scanCapture = new ScanCapture(this);
            scanCapture.setListener(new ScanCapture.OnDecodeListener() {
                @Override
                public void onDecode(String code) {
                    handleScanCode(code);
                }
            }).startCapture();
        }

        loadShelfNumberList();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_half_scan_check_stock2);
        String shelfData = getIntent().getStringExtra("param_countshelfsbean");
        //把一个json串反序列化为一个JavaBean
        countShelfsBean = new Gson().fromJson(shelfData, CountByShelfRes.Response.DataBean.CountShelfsBean.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackPress();
        }
        return false;
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        if (flashLightSwitchTv.isSelected()) {
            toggleFlashLight();
        }
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    /**
     * On success, the waiting-count text shows getCountShips, and an extra toast appears when that
     * count is 0. On a false result, the server message or "接口异常" is shown, the count is reset to
     * 0, and a second "no package" toast follows.
     */
    ResponseCallback2<CountByShelfReq, CountByShelfRes> countCallback = new ResponseCallback2<CountByShelfReq, CountByShelfRes>(this) {

        @Override
        public void onTrueMsg(CountByShelfReq requestBody, CountByShelfRes result) {
            CountByShelfRes.Response response = result.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (response.isResult()) {
                CountByShelfRes.Response.DataBean bean = response.getData();
                if (bean == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                waitCheckNumTv.setText(String.format(getString(R.string.check_stock_wait_num), bean.getCountShips()));
                if (bean.getCountShips() == 0) {
                    ToastUtils.showToast(getString(R.string.select_shelf_number_no_package));
                }
            } else {
                String message = response.getMessage();
                if (StringUtils.isEmpty(message)) {
                    message = "接口异常";
                }
                ToastUtils.showToast(message);
                waitCheckNumTv.setText(String.format(getString(R.string.check_stock_wait_num), 0));

                ToastUtils.showToast(getString(R.string.select_shelf_number_no_package));
            }
        }
    };

    /**
     * On success with data, it appends the item to the records list and sets the checked-list text
     * to the adapter's item count. With null data and a non-zero code, it opens the error dialog
     * unless one is already open. A zero code with null data returns silently.
     */
    ResponseCallback2<GetShipIdByShelfReq, GetShipIdByShelfRes> shipIdCallback = new ResponseCallback2<GetShipIdByShelfReq, GetShipIdByShelfRes>(this) {
        @Override
        public void onTrueMsg(GetShipIdByShelfReq requestBody, GetShipIdByShelfRes result) {
            GetShipIdByShelfRes.Response response = result.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (response.isResult()) {
                GetShipIdByShelfRes.Response.DataBean bean = response.getData();
                if (bean == null) {
                    if (response.getCode() != 0) {
                        if (!errorDialogShowing) {
                            showErrorDialog(response.getCode(), response.getMessage());
                        }
                    }
                    return;
                }
                // 可以进行检库
                recordsAdapter.addCheckStockItem(bean);
                haveCheckListNumTv.setText(String.format(getString(R.string.check_stock_have_check_list_num), recordsAdapter.getItemCount()));
                playSound("entry_success");
            } else {
                String message = response.getMessage();
                if (StringUtils.isEmpty(message)) {
                    message = "接口异常";
                }
                ToastUtils.showToast(message);
            }
        }
    };

    /**
     * The error overrides only call the base class. On success, the list contents are replaced in
     * place with clear and addAll, so the same list object is kept, and the shelf dialog reads the
     * new names on its next opening.
     */
    ResponseCallback2<QueryAgentSelfSetReq, QueryAgentSelfSetRes> selfSetCallback = new ResponseCallback2<QueryAgentSelfSetReq, QueryAgentSelfSetRes>(this) {
        @Override
        public void onErrorMsg(QueryAgentSelfSetReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(QueryAgentSelfSetReq request, QueryAgentSelfSetRes result) {
            super.onFalseMsg(request, result);
        }

        @Override
        public void onTrueMsg(QueryAgentSelfSetReq requestBody, QueryAgentSelfSetRes result) {
            QueryAgentSelfSetRes.Response response = result.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (response.isResult()) {
                shelfNumberNames.clear();
                shelfNumberNames.addAll(response.getData());
            } else {
                String message = response.getMessage();
                if (StringUtils.isEmpty(message)) {
                    message = "接口异常";
                }
                ToastUtils.showToast(message);
            }
        }
    };
}

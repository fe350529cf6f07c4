/*
 * Runs the photo-based outbound screen. A half-screen camera preview either decodes frames
 * continuously in auto mode or captures one frame when the take button is pressed in manual mode.
 * A scanned string is checked as a ship ID, then the frame goes to
 * StockTakePhotoOutPresenter.recognizeImage. The presenter calls back showSignDialog on success or
 * resumeScan otherwise. Confirming the dialog hands its result to requestScanCheck, and a
 * completed sign-out returns through onOutSuccess, which posts events and closes the screen; the
 * remark field carries the recognition's extra data between these steps and is cleared before
 * every decode.
 */
package com.prisalin.agentapp2.stock.stock.takephoto;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.example.modulemarketcommon.scan.BaseZBarScannerActivity;
import com.example.modulemarketcommon.scan.ScanMode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.NetworkUtil;
import com.prisalin.agentapp2.ConfirmDialogFragment;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.PhotoFileHelper;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.agentapp2.stock.out.ScanHelper;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ScannerBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 出库拍照界面
 */
@Instrumented
public class StockTakePhotoOutActivity extends BaseZBarScannerActivity implements StockTakePhotoOutView {


    // 返回按钮
    private ImageView backButton;
    // 照明tab
    private TabItemView lightingTab;
    // 拍照tab
    private TabItemView takeTab;
    // 自动拍照开关
    private TabItemView autoTakeTab;
    // 是否为自动扫描模式
    private boolean autoMode = false;
    // 自动模式的提示
    private TextView tipText;
    // 订单数据
    private OrderDetailInfoExp orderInfo;

    // 结果弹窗
    private ConfirmDialogFragment resultDialog;

    /**
     * Created in init with this activity attached; the presenter keeps only a weak reference back
     * to this view.
     */
    private StockTakePhotoOutPresenter presenter;

    // 识别回调返回的附加数据
    private String remark;

    /**
     * Kept so showNoNetDialog can tell whether a network dialog is already up and avoid opening a
     * second one.
     */
    private CommonDialogFragment noNetDialog;


    //====================================================== 基类重写 ======================================================


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_stock_activity_take_photo_out);

        // Reads the order before the presenter exists; orderInfo stays null if the launching
        // intent lacks the extra, and submitPhoto and onOutSuccess dereference it without a check.
        readOrderInfo();

        // attachView returns the presenter itself, so creation and attachment happen in one
        // expression.
        presenter = new StockTakePhotoOutPresenter().attachView(this);
    }


    @Override
    protected void initData() {
        super.initData();
        // Views must be bound before listeners are set, since bindClickListeners calls
        // setOnClickListener on the fields that initViews fills.
        initViews();
        bindClickListeners();
    }

    /**
     * 扫描成功回调
     *
     * @param result
     */
    @Override
    protected void onScanResultWithSize(String result, byte[] data, ScannerBean.Size size) {
        super.onScanResultWithSize(result, data, size);
        // The base class handles the raw scan first; this then validates the decoded text and
        // either restarts scanning or starts recognition.
        handleScanResult(result, data, size);
    }

    /**
     * 识别成功后展示订单信息弹窗
     *
     * @param orderId
     * @param data
     * @param size
     * @param remark
     */
    @Override
    public void showSignDialog(String orderId, byte[] data, ScannerBean.Size size, String remark) {
        // Stored so that the cancel path and a later submitPhoto use the remark from this exact
        // recognition.
        this.remark = remark;
        // 暂停扫描
        setSizeProcessing(true);

        // 显示订单信息弹窗
        if (resultDialog != null && resultDialog.isShowing()) {
            // Only one result dialog is kept; a dialog still showing from an earlier recognition
            // is dismissed before the new one replaces the field.
            resultDialog.dismissAllowingStateLoss();
            resultDialog = null;
        }

        resultDialog = ConfirmDialogFragment.newInstance(orderInfo, orderId, remark);
        resultDialog.setOnDialogClickListener(new ConfirmDialogFragment.OnDialogClickListener() {
            @Override
            public void onCancel(final View view, final DialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
                // Cancel restarts scanning, then hands the stored remark to
                // PhotoFileHelper.deleteAsync and clears it, so a cancelled result leaves no
                // remark for the next submit.
                resumeScan();

                PhotoFileHelper.deleteAsync(StockTakePhotoOutActivity.this.remark);
                StockTakePhotoOutActivity.this.remark = null;
            }

            @Override
            public void onConfirm(View view, DialogFragment dialog, String result) {
                // Confirm leaves the dialog open; dismissResultDialog closes it once the presenter
                // reports success through onOutSuccess. The dialog's result string is passed on as
                // the image path.
                submitPhoto(orderId, result);
            }
        });
        resultDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    /**
     * 重新扫描
     */
    @Override
    public void resumeScan() {
        // Clears the processing flag set when a result came in, then hands control back to the
        // base scanner through onSubmit.
        setSizeProcessing(false);
        onSubmit();
    }

    /**
     * 出库成功
     */
    @Override
    public void onOutSuccess() {
        // Closes the confirm dialog before finishing; the presenter has already posted
        // EVENT_OUT_WAREHOUSE2, and this adds the photo-specific event keyed by the same ship ID.
        dismissResultDialog();
        // 发送拍照出库通知
        EventBusUtil.postEventWithData("EVENT_PHONE_OUT_WAREHOUSE", orderInfo.shipId);

        // 多包操作。返回列表
        if (getIntent().getBooleanExtra("bundle_is_from_many_packages_list_page", false)) {
            // Only sent when the launching intent set the multi-package flag; the extra defaults
            // to false otherwise.
            EventBusUtil.postEventWithData("EVENT_REFRESH_BACK_FROM_MANY_PACKAGES_LIST_PAGE", "");
        }
        // 扫描自动拍照出库成功
        EventReporter.onEvent("outgoing_voice", "photo_inventory");
        // 关闭当前界面
        finish();
    }


    //====================================================== Activity ======================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Activity启动性能监控HOOK
        ActivityInfo.startTraceActivity(this.getClass().getName());

        super.onCreate(savedInstanceState);

        // The surface and scan overlay are registered before the scan mode is set and before
        // switchScanMode starts the preview.
        setSurfaceAndScanView(R.id.sf_surface_view, R.id.rel_scan_view);

        // 半屏扫描
        setScanMode(ScanMode.Scan_InCurrent_HALF);

        // Starts in manual mode because autoMode is initialised false; autoTakeTab, takeTab and
        // tipText must already be bound by initViews, or these view calls throw
        // NullPointerException.
        switchScanMode(autoMode);

        // Registered here and unregistered in onDestroy, so noNetWork events reach onEvent only
        // while the activity exists.
        EventBusUtil.registerSubscriber(this);
        // Connectivity is checked once at start; later losses arrive as the noNetWork event.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNoNetDialog();
        }

        // Activity启动性能监控HOOK
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    /**
     * 接收事件，无网络时弹出提示
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (StringUtils.isNotNull(messageEvent)) {
            // Only the noNetWork title is acted on; all other titles are ignored.
            switch (messageEvent.getTitle()) {
                case "noNetWork":
                    showNoNetDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finish
     */
    @Override
    public void finish() {
        super.finish();
        // The monitoring hook is notified after super.finish has run.
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    /**
     * Context
     *
     * @return
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPause() {
        // Activity启动性能监控HOOK
        ActivityInfo.pauseActivity(this.getClass().getName());

        super.onPause();

        // Activity启动性能监控HOOK
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    public void onRestart() {
        // Activity启动性能监控HOOK
        ActivityInfo.onReStartTrace(this.getClass().getName());

        super.onRestart();

        // Activity启动性能监控HOOK
        ActivityInfo.endReStartTrace(this.getClass().getName());
    }

    @Override
    public void onResume() {
        // Activity启动性能监控HOOK
        ActivityInfo.resumeActivity(this.getClass().getName());

        super.onResume();

        // Activity启动性能监控HOOK
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        // Activity启动性能监控HOOK
        ActivityInfo.onStartTrace(this.getClass().getName());

        super.onStart();

        // Activity启动性能监控HOOK
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    @Override
    public void onStop() {
        // Unlike the other lifecycle hooks, stop is reported only after super.onStop returns.
        super.onStop();

        // Activity停止性能监控HOOK
        ActivityInfo.stopActivity();
    }


    //====================================================== 私有方法 ======================================================

    /**
     * 展示无网络提示弹窗
     */
    private void showNoNetDialog() {
        // Returns early while an earlier dialog is still showing, so the start-up check and a
        // noNetWork event cannot open two dialogs.
        if (noNetDialog != null && noNetDialog.isShowing()) {
            return;
        }
        noNetDialog = ScanHelper.showNetworkSwitchDialog(this);
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        autoTakeTab = findViewById(R.id.tab_auto_take);
        takeTab = findViewById(R.id.tab_take);
        lightingTab = findViewById(R.id.tab_lighting);

        tipText = findViewById(R.id.txt_tip);
    }

    /**
     * 读取订单信息
     */
    private void readOrderInfo() {
        Intent intent = getIntent();
        // Null when the extra is absent; onPreviewFrame falls back to an empty ID in that case.
        orderInfo = (OrderDetailInfoExp) intent.getSerializableExtra("bundle_key_order_info");
    }

    /**
     * 切换扫描模式
     *
     * @param auto false 手动模式 ture 自动模式
     */
    private void switchScanMode(boolean auto) {
        // Sets autoMode, updates the tabs and tip, and resets processing so that scanning starts
        // afresh in either mode.
        LogUtils.log("ZBarScanner", "start camera");
        autoMode = auto;
        // 切换tab
        autoTakeTab.setSelected(autoMode);
        // 自动模式下隐藏手动拍照按钮
        takeTab.setVisibility(autoMode ? View.INVISIBLE : View.VISIBLE);

        // 重置标记，再次扫描
        setSizeProcessing(false);

        // The controller's auto flag follows the mode, and the preview is restarted in both modes.
        scanController.setAutoScan(autoMode);
        // 重启预览
        scanController.startPreview();
        // Only auto mode installs the controller as the continuous preview callback, so every
        // preview frame reaches it; manual mode relies on requestOneShotPreview for a single
        // frame.
        if (autoMode && scanController.getCamera() != null) {
            scanController.getCamera().setPreviewCallback(scanController);
        }

        tipText.setVisibility(autoMode ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理扫描结果
     * 调用presenter方法进行接口调用操作
     *
     * @param result
     * @param data
     * @param size
     */
    private void handleScanResult(String result, byte[] data, ScannerBean.Size size) {
        // An empty decode plays the fail sound and restarts scanning without a toast.
        if (TextUtils.isEmpty(result)) {
            playSound("SCAN_FAIL");
            resumeScan();
            return;
        }

        // 校验单号是否合法
        if (!PasswordValidator.isValidShipId(result)) {
            // A non-empty string that fails PasswordValidator.isValidShipId also restarts
            // scanning, this time with a toast.
            playSound("SCAN_FAIL");
            ToastUtils.showToast("请输入正确的运单号");
            resumeScan();
            return;
        }
        // Sets the same flag showSignDialog uses to pause scanning, holding it until the presenter
        // calls showSignDialog or resumeScan.
        setSizeProcessing(true);
        startDecode(result, data, size);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        autoTakeTab.setOnClickListener(this::onAutoTabClick);
        backButton.setOnClickListener(this::onBackClick);
        lightingTab.setOnClickListener(this::onLightingClick);
        takeTab.setOnClickListener(this::onTakeTabClick);
    }

    /**
     * 点击切换自动/手动拍照模式
     */
    @SensorsDataInstrumented
    private void onAutoTabClick(View view) {
        // The new mode is the opposite of the tab's current selection, and the toast reads
        // autoMode after switchScanMode has updated it.
        switchScanMode(!autoTakeTab.isSelected());
        ToastUtils.showToast(autoMode ? R.string.smm_stock_take_out_auto_s_tip : R.string.smm_stock_take_out_auto_n_tip);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 点击返回按钮
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Routes through onBackPressed, the same path as the system back key.
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 点击照明灯按钮
     */
    @SensorsDataInstrumented
    private void onLightingClick(View view) {
        toggleLighting();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 点击拍照按钮
     */
    @SensorsDataInstrumented
    private void onTakeTabClick(View view) {
        // Manual capture requests one preview frame, which onPreviewFrame decodes.
        requestOneShotPreview();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 主动拍照抓取瞬间回调数据
     *
     * @param data
     * @param camera
     */
    private void onPreviewFrame(byte[] data, Camera camera) {
        // Passes the preview height first and the width second, so a 1920×1080 preview becomes
        // Size(1080, 1920).
        ScannerBean.Size size = new ScannerBean.Size(camera.getParameters().getPreviewSize().height, camera.getParameters().getPreviewSize().width);
        setSizeProcessing(false);
        // The ID sent for recognition comes from the order, not from a scanned barcode, and is
        // empty when orderInfo is null.
        startDecode(orderInfo != null ? orderInfo.getShipId() : "", data, size);
    }

    /**
     * 弹窗确认后调用接口提交
     *
     * @param orderId
     * @param imgPath
     */
    private void submitPhoto(String orderId, String imgPath) {
        // The ship ID comes from orderInfo rather than the orderId argument and the index argument
        // is empty; the remark is the one stored by showSignDialog.
        presenter.requestScanCheck(orderInfo, "", orderInfo.getShipId(), imgPath, remark);
    }

    /**
     * 切换照明灯
     */
    private void toggleLighting() {
        // The tab's selected state is the only record of the torch state: selecting it turns the
        // torch on, and deselecting it calls turnOffFlash.
        boolean on = !lightingTab.isSelected();
        lightingTab.setSelected(on);
        if (on) {
            scanController.getCameraManager().turnOnTorch();
        } else {
            scanController.getCameraManager().turnOffFlash();
        }
    }

    /**
     * 点击拍照按钮 回调拍照数据
     */
    private void requestOneShotPreview() {
        // Does nothing while no camera is open; a one-shot callback fires for the next frame only,
        // so each tap yields at most one decode.
        if (scanController != null && scanController.getCamera() != null) {
            scanController.getCamera().setOneShotPreviewCallback((data, camera) -> onPreviewFrame(data, camera));
        }
    }

    /**
     * 解析数组数据
     *
     * @param result
     * @param data
     * @param size
     */
    private void startDecode(String result, byte[] data, ScannerBean.Size size) {
        // 解析之前清空上次识别返回的数据
        remark = null;
        // Clearing remark first keeps a value from an earlier recognition from carrying into this
        // one if it fails.
        presenter.recognizeImage(result, data, size);
    }

    /**
     * dismissDialog
     */
    private void dismissResultDialog() {
        // The field is cleared even when the dialog was not showing, so showSignDialog always
        // builds a fresh one.
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismissAllowingStateLoss();
        }
        resultDialog = null;
    }
}

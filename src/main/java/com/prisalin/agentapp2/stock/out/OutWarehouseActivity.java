/*
 * Hosts three pages (scan, photo and manual entry) that share one scanner controller, with a tab
 * row that shows exactly one page at a time. A tab tap goes through requestTab, then selectTab,
 * then switchPage: the old page stops scanning, the controller is pointed at the new page's scan
 * layout and the new page starts scanning; decoded results are then forwarded to whichever page is
 * current. A lock type saved in preferences pins the current tab, blocks tab changes until it is
 * cleared, and is restored on the next launch. The action bar carries a menu that flips a saved
 * more-piece flag and a torch toggle, and a no-network dialog appears at startup or when a
 * matching event arrives.
 */
package com.prisalin.agentapp2.stock.out;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.BaseZBarScannerActivity;
import com.example.modulemarketcommon.scan.ScanMode;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.NetworkUtil;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.common.ui.widget.PopupMenu;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ScannerBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class OutWarehouseActivity extends BaseZBarScannerActivity implements OutPageCallback {
    /**
     * Tabs, their underline views and their pages are filled in the same order by findViews, so
     * index i in each list belongs to the same tab.
     */
    private final List<TabItemView> tabs = new ArrayList<>();
    private final List<View> bottomLines = new ArrayList<>();
    private final List<ScanView> pages = new ArrayList<>();
    private ImageView backIcon;
    private TabItemView scanTab,takeTab,inputTab;
    private View bottomLineScan,bottomLineTake,bottomLineInput;
    /**
     * Null until the first switchPage call; everything that forwards to a page reads it.
     */
    private ScanView currentPage;
    private SurfaceView surfaceView;
    private OutScanOutView scanOutView;
    private OutTakeOutView takeOutView;
    private OutEditOutView editOutView;
    private ImageView settingIcon;
    private ImageView lockIcon;
    private MorePieceSettingPopup settingPopup;
    private com.prisalin.agentapp2.common.ui.widget.PopupMenu morePopupMenu;
    private CommonDialogFragment noNetworkDialog;


    /**
     * Lock types are 0 for the scan page, 1 for the photo page and 2 for any other page (the entry
     * page); -1 means unlocked. If a lock is already stored, a tap clears it whatever page is
     * showing; otherwise it locks the page that is visible now.
     */
    private void toggleLock() {
        // 当前支持扫码、拍照和输单
        final int curLockType = PreferenceHelper.getInstance().getInt("SP_KEY_LOCK_TYPE", -1);
        int newLockType = -1;
        if (curLockType == -1) { // 锁当前
            if (currentPage == scanOutView) {
                newLockType = 0;
            } else if (currentPage == takeOutView) {
                newLockType = 1;
            } else {
                newLockType = 2;
            }
            ToastUtils.show(newLockType == 0 ? R.string.out_lock_scan_type : (newLockType == 1 ? R.string.out_lock_take_type : R.string.out_lock_edit_type));
            PreferenceHelper.getInstance().putInt("SP_KEY_LOCK_TYPE", newLockType);
        } else { // 解锁
            newLockType = -1;
            ToastUtils.show(R.string.out_unlock);
        }
        // The saved value is read by requestTab to block tab changes and by restoreLockState on
        // the next start.
        PreferenceHelper.getInstance().putInt("SP_KEY_LOCK_TYPE", newLockType);
        updateLockIcon(newLockType);
    }

    /**
     * Each list is cleared before it is filled, so calling this again does not add duplicate
     * entries and break the index alignment.
     */
    private void findViews() {
        backIcon = findViewById(R.id.iv_left);

        scanTab = findViewById(R.id.tab_scan);
        takeTab = findViewById(R.id.tab_take);
        inputTab = findViewById(R.id.tab_input);
        surfaceView = (SurfaceView) findViewById(R.id.sf_surface_view);
        tabs.clear();
        Collections.addAll(tabs, scanTab, takeTab, inputTab);

        bottomLineScan = findViewById(R.id.v_bottom_line0);
        bottomLineTake = findViewById(R.id.v_bottom_line1);
        bottomLineInput = findViewById(R.id.v_bottom_line2);
        bottomLines.clear();
        Collections.addAll(
                bottomLines, bottomLineScan, bottomLineTake, bottomLineInput
        );

        scanOutView = findViewById(R.id.scan_out_view);
        takeOutView = findViewById(R.id.take_out_view);
        editOutView = findViewById(R.id.edit_out_view);
        pages.clear();
        Collections.addAll(
                pages, scanOutView, takeOutView, editOutView
        );

        settingIcon = (ImageView) findViewById(R.id.iv_setting);
        lockIcon = (ImageView) findViewById(R.id.iv_lock);
    }

    /**
     * Marks only the tab at index as selected and shows only its underline. It makes the matching
     * page VISIBLE and every other page GONE.
     */
    private void selectTab(int index) {
        String evtId = null;
        if (index == 1) {
            evtId = "click_photo_tab";
        } else if (index == 2) {
            evtId = "click_input_tab";
        }
        EventReporter.onEvent(evtId);

        int num = tabs.size();
        for (int i = 0; i < num; ++i) {
            TabItemView tab = tabs.get(i);
            tab.setSelected(i == index);
        }
        int bottomLineVisibility = View.INVISIBLE;
        for (int i = 0; i < num; ++i) {
            bottomLineVisibility = (i == index) ? View.VISIBLE : View.INVISIBLE;
            bottomLines.get(i).setVisibility(bottomLineVisibility);
        }

        rightImage2.setVisibility(View.VISIBLE);

        num = pages.size();
        int pageVisibility = View.GONE;
        for (int i = 0; i < num; ++i) {
            ScanView page = pages.get(i);
            if (i == index) {
                // A page is only switched when it differs from the current one, so tapping the
                // active tab does not stop and restart its scan.
                if (currentPage != page) {
                    switchPage(page);
                }
                pageVisibility = View.VISIBLE;
            } else {
                pageVisibility = View.GONE;
            }
            page.getView().setVisibility(pageVisibility);
        }
    }

    /**
     * Order matters: the old page stops scanning before the controller is moved to the new page's
     * layout. The scan rect is reset to null, so no rect from the previous page is carried over.
     */
    private void switchPage(ScanView newPage) {
        if (currentPage != null) {
            currentPage.stopScan();
        }
        currentPage = newPage;

        // 切换控件
        final int BUG_RELATED_VIEW_ID = R.id.sf_surface_view;
        setSurfaceAndScanView(BUG_RELATED_VIEW_ID,currentPage.getScanView().getId());
        scanController.setScanLayout(currentPage.getScanView());
        scanController.setScanRect(null);

        // 启动 camera 扫描
        // 非输单页且尚无 SurfaceHolder 时，先隐藏 SurfaceView，启动扫描后再显示
        boolean needRecreateCamera = false;
        // The entry page, or a surface holder that already exists, skips the hide-and-show step.
        // For a camera page with no holder yet, the surface view stays hidden while the controller
        // is marked as having no surface.
        if (currentPage == editOutView || scanController.getSurfaceHolder() != null) {
        } else {
            needRecreateCamera = true;
            surfaceView.setVisibility(View.INVISIBLE);
            scanController.setNeedSetVisible(false);
            scanController.setHasSurface(false);

        }
        currentPage.startScan();
        // The flag makes sure the surface view is shown again, after startScan, only when it was
        // hidden above.
        if (needRecreateCamera) {
            surfaceView.setVisibility(View.VISIBLE);
        }

        settingIcon.setVisibility(currentPage == editOutView ? View.GONE : View.VISIBLE);
        settingIcon.setVisibility(View.GONE);
    }

    @SensorsDataInstrumented
    private void onTabClick(int idx, View v) {
        requestTab(idx);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Results that arrive before any page is current are dropped.
     */
    private void dispatchScanResult(String arg, byte[] raw, ScannerBean.Size size) {
        if (currentPage != null) {
            currentPage.onScanResult(arg, raw, size);
        }
    }

    private void bindClickListeners() {
        int num = tabs.size();
        for (int i = 0; i < num; ++i) {
            // The loop index is copied into a final local so that each lambda opens its own tab.
            final int idx = i;
            tabs.get(idx).setOnClickListener(v -> onTabClick(idx, v));
        }
        backIcon.setOnClickListener( v->onBackClick(v));
        settingIcon.setOnClickListener(v -> onSettingClick(v));
        lockIcon.setOnClickListener(v -> onLockClick(v));

    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSettingClick(View v) {
        toggleSettingPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onLockClick(View v) {
        toggleLock();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateLockIcon(int lockType) {
        // Any stored lock type other than -1 shows the locked drawable.
        int resId = lockType == -1 ? R.drawable.out_lock_n : R.drawable.out_lock_s;
        lockIcon.setImageResource(resId);
    }

    private void showNoNetworkDialog() {
        // A new dialog is only created when none exists or the last one is closed. Repeated
        // no-network events therefore do not stack dialogs.
        if (noNetworkDialog == null || !noNetworkDialog.isShowing()) {
            noNetworkDialog = ScanHelper.showNetworkSwitchDialog(this);
        }
    }

    private void toggleSettingPopup() {
        // A second tap closes the open popup and clears the reference, so the next tap builds a
        // fresh one.
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
            settingPopup = null;
            return;
        }
        settingPopup = MorePieceSettingPopup.create(settingIcon).show();
    }

    /**
     * A new menu is built on every call. The label shows the saved flag, which counts as on (true)
     * when it was never stored.
     */
    private void showMorePieceMenu() {
        morePopupMenu = new com.prisalin.agentapp2.common.ui.widget.PopupMenu(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_view, null);
        morePopupMenu.setContentView(contentView);
        TextView contentTv = contentView.findViewById(R.id.tvContent);
        boolean morePieceStatus = PreferenceHelper.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true);
        contentTv.setText(morePieceStatus?R.string.smm_out_more_piece_status_open:R.string.smm_out_more_piece_status_close);
        contentTv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OutWarehouseActivity.class);
                // Reads the stored value again instead of using the morePieceStatus captured
                // above. Repeated toggles therefore always invert the current setting.
                boolean morePieceStatusNew = !PreferenceHelper.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true);
                PreferenceHelper.getInstance().putBoolean("SP_KEY_MORE_PIECE_STATUS",morePieceStatusNew);
                contentTv.setText(morePieceStatusNew?R.string.smm_out_more_piece_status_open:R.string.smm_out_more_piece_status_close);
                ToastUtils.show(morePieceStatusNew?R.string.smm_out_more_piece_status_open_toast:R.string.smm_out_more_piece_status_close_toast);
                morePopupMenu.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The menu is anchored below the action bar's right icon and offset by 120dp horizontally
        // and -110dp vertically.
        morePopupMenu.show(rightImage, Gravity.BOTTOM, ToastUtils.dp2px(120), -ToastUtils.dp2px(110));
    }

    private void requestTab(int index) {
        int curLockType = PreferenceHelper.getInstance().getInt("SP_KEY_LOCK_TYPE", -1);
        // Any lock type of 0 or more blocks tab changes until toggleLock clears it.
        // restoreLockState calls selectTab directly, so a locked tab can still be shown at
        // startup.
        if (curLockType >= 0) {
            ToastUtils.show(R.string.out_please_unlock_first);
            return;
        }
        selectTab(index);
    }

    private void restoreLockState() {
        int lastLockType = PreferenceHelper.getInstance().getInt("SP_KEY_LOCK_TYPE", -1);
        updateLockIcon(lastLockType);
        // A stored -1 (unlocked) or 0 both open tab 0. For example, a stored 2 opens tab 2, the
        // entry page.
        selectTab(lastLockType <= 0 ? 0 : lastLockType);
    }

    @Override
    public void onSubmit() {
        // If the surface is gone or was never created, this arranges for the scanner to initialise
        // again on resume and returns without submitting. super.onSubmit runs only when a live
        // surface holder exists.
        if (scanController.isSurfaceDestroyed() || scanController.getSurfaceHolder() == null) {
            scanController.setInitOnResume(true);
            scanController.onResume();
            return;
        }

        super.onSubmit();
    }

    @Override
    protected void onScanResultWithSize(String arg, byte[] raw, ScannerBean.Size size) {
        // The base handling runs first, then the result is passed on to the active page.
        super.onScanResultWithSize(arg, raw, size);
        dispatchScanResult(arg, raw, size);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        setLeftAndRightTitle("出库");
        setRightIcon(R.drawable.ruku_shezhibutton_black);
        // throttleFirst lets through the first click in each 500 ms window and drops the rest, so
        // fast double taps open the menu once.
        final int THROTTLE_LAST_TIME = 500;
        final TimeUnit THROTTLE_LAST_TIME_UNIT = TimeUnit.MILLISECONDS;
        ViewObservables.clicks(rightImage)
                .throttleFirst(THROTTLE_LAST_TIME, THROTTLE_LAST_TIME_UNIT)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showMorePieceMenu();
                    }
                });


        setRightIcon2(R.drawable.icon_shoudiantong_close);
        ViewObservables.clicks(rightImage2)
                .throttleFirst(THROTTLE_LAST_TIME, THROTTLE_LAST_TIME_UNIT)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws  Exception {
                        // 按手电筒当前状态切换开关
                        if (scanController != null && scanController.getCameraManager() != null) {
                            // Torch states 1 and 2 both show the closed icon, and state 2 also
                            // turns the flash off. State 3 turns the torch on and shows the open
                            // icon. Any other value changes nothing.
                            switch (scanController.getCameraManager().getTorchState()) {
                                case 1:
                                    setRightIcon2(R.drawable.icon_shoudiantong_close);
                                    break;
                                case 2:
                                    setRightIcon2(R.drawable.icon_shoudiantong_close);
                                    scanController.getCameraManager().turnOffFlash();
                                    break;
                                case 3:
                                    setRightIcon2(R.drawable.icon_shoudiantong_open);
                                    scanController.getCameraManager().turnOnTorch();
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();

        // Page and tab views must be found here before onCreate binds them to the scanner and
        // restores the lock state.
        findViews();
        bindClickListeners();
    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.smm_out_activity_out_warehouse);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        final int BUG_RELATED_VIEW_ID = R.id.sf_surface_view;
        // Uses the shared rl_scan_view layout as the initial scan view; switchPage later replaces
        // it with each page's own scan view.
        setSurfaceAndScanView(BUG_RELATED_VIEW_ID, R.id.rl_scan_view);
        setScanMode(ScanMode.Scan_InCurrent_HALF);

        // These calls dereference the page views assigned in findViews, so initData must already
        // have run by this point.
        scanOutView.bindScanner(this, scanController);
        takeOutView.init(this, scanController);
        editOutView.setPresenter(this, scanController);

        // Restoring the lock state also selects the first tab, which makes the first switchPage
        // call and starts scanning.
        restoreLockState();

        // Registered here and unregistered in onDestroy, so onEvent only receives events while the
        // activity exists.
        EventBusUtil.registerSubscriber(this);

        if (!NetworkUtil.isNetworkConnected(this)) {
            showNoNetworkDialog();
        }

        ActivityInfo.endTraceActivity(getClass().getName());

    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageHand) {
        // Events that fail the isNotNull check are ignored. Only the "noNetWork" title triggers
        // any action.
        if (!StringUtils.isNotNull(messageHand)) {
            return;
        }
        String msg = messageHand.getTitle();
        switch (msg) {
            case "noNetWork":
                showNoNetworkDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        // The controller's init-on-resume flag is taken from whether the current page was
        // scanning, and it is set before super.onResume runs.
        scanController.setInitOnResume(currentPage.isScanning());
        super.onResume();
        if (currentPage != null) {
            currentPage.onResume();
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void setLoading(boolean loading) {
        // Page callbacks that report loading are forwarded to the scanner's size-processing state.
        setSizeProcessing(loading);
    }

    @Override
    public void finish() {
        // The trace end is recorded after the base finish has run.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // Each lifecycle override wraps its super call between a trace start and a trace end call.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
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
}

/*
 * Runs the stock-out screen: a ViewPager2 with three pages (scan, take, edit) that share the
 * single barcode scanner owned by the base scanner activity. After setup, mainHandler polls every
 * 50 ms until the camera manager and each fragment's ScanView exist, then binds the views to
 * scanController, wires the torch button and restores any saved tab lock. Tab changes go through
 * selectTabIfUnlocked, onPageSelected and selectTab, and layoutScanView then moves the shared scan
 * frame over the current page's scan area and restarts scanning. Scan results go to the current
 * page, and a lock stored under SP_KEY_LOCK_TYPE freezes tab switching. Checked entries in
 * pendingImages are uploaded by imageSaveHandler, and the back key is ignored while any remain
 * checked.
 */
package com.prisalin.agentapp2.stock.out;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.BaseZBarScannerActivity;
import com.example.modulemarketcommon.scan.ScanMode;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.FragmentListAdapter;
import com.prisalin.agentapp2.ImageUploader;
import com.prisalin.agentapp2.NetworkUtil;
import com.prisalin.agentapp2.PhotoFileHelper;
import com.prisalin.agentapp2.PrintTaskHandler;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UploadCallback2;
import com.prisalin.agentapp2.UserPrefs;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.common.ui.widget.PopupMenu;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ScannerBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class OutWarehouseActivity2 extends BaseZBarScannerActivity implements OutPageCallback {
    /**
     * Taken from scanPage once its view exists; on non-mobile devices machineOutView is used
     * instead and this stays null.
     */
    private OutScanOutView scanOutView;

    private OutScanMachineOutView machineOutView;

    private OutTakeOutView takeOutView;

    private OutEditOutView editOutView;

    /**
     * Pages in pager order: index 0 scan, 1 take, 2 edit. tabItems and subViews use the same
     * order, so one index addresses all three lists.
     */
    private OutScanFragment scanPage;

    private OutTakeOutFragment takePage;

    private OutEditOutFragment editPage;

    private MySlidingTabLayout2 tabLayout;

    private ViewPager2 viewPager;

    private FragmentListAdapter pagerAdapter;

    /**
     * Handed to pagerAdapter before initPages fills it.
     */
    private final List<BaseFragment> pages = new ArrayList<>();

    /**
     * Tab labels read from a string array resource and passed to tabLayout together with the
     * pager.
     */
    private List<String> titles = new ArrayList<>();

    private RelativeLayout scanFrame;

    private TabItemView scanTab;

    private TabItemView takeTab;

    private TabItemView inputTab;

    private ImageView leftButton;

    private ImageView lockButton;

    /**
     * Public so that code holding the activity can reach the bottom area view.
     */
    public View bottomView;

    /**
     * True while onPageScrolled reports a non-zero offset; onResultWithSize ignores results during
     * that time.
     */
    private boolean pageScrolling = false;

    private ImageView settingButton;

    /**
     * Non-null only while the popup opened by the setting button is showing.
     */
    private MorePieceSettingPopup popupWindow;

    private SurfaceView surfaceView;

    private PopupMenu popupMenu;

    /**
     * Overlay on the tab layout, visible while a lock is stored; its click handler only shows a
     * toast.
     */
    private View lockMaskView;

    private final List<TabItemView> tabItems = new ArrayList<>();

    /**
     * Filled once, when all page views are found; stays empty until then, so getCurrentSubView
     * returns null before that point.
     */
    private final List<ScanView> subViews = new ArrayList<>();

    private CommonDialogFragment dialog;

    /**
     * 当前待保存的图片
     */
    public Map<String, OutSelectItem> pendingImages = new HashMap<>();

    /**
     * Keys of entries whose upload is in progress. add() returning false stops a second upload of
     * the same entry, and the upload callback removes the key.
     */
    private final Set<String> uploadingImages = Collections.synchronizedSet(new HashSet<>());

    /**
     * Set when scanController and its camera manager first exist; the torch setup below runs only
     * once.
     */
    private boolean scannerReady = false;

    /**
     * Set once every page view is found and bound; the binding block runs only once.
     */
    private boolean viewsReady = false;

    /**
     * Setup poll, first posted from initData. Each run tries the scanner step and the page-view
     * step, and reposts itself until both have succeeded.
     */
    private PrintTaskHandler mainHandler = new PrintTaskHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (!scannerReady) {
                if (scanController != null && scanController.getCameraManager() != null) {
                    scannerReady = true;
                    if (OutWarehouseActivity2.this.scanController != null && OutWarehouseActivity2.this.scanController.getCameraManager() != null) {
                        // Sets the starting torch icon from the camera manager's state: 2 shows
                        // the open icon, 1 and 3 show the closed icon.
                        switch (OutWarehouseActivity2.this.scanController.getCameraManager().getTorchState()) {
                            case 1:
                                setRightIcon2(R.drawable.icon_shoudiantong_close);
                                break;
                            case 2:
                                setRightIcon2(R.drawable.icon_shoudiantong_open);
                                break;
                            case 3:
                                setRightIcon2(R.drawable.icon_shoudiantong_close);
                                break;
                        }
                    }

                    // throttleFirst keeps only the first tap in each 500 ms window, so a quick
                    // double tap toggles the torch once.
                    ViewObservables.viewClicks(rightImage2)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe(new ThrowingConsumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    if (scanController != null && scanController.getCameraManager() != null) {
                                        int torchState = OutWarehouseActivity2.this.scanController.getCameraManager().getTorchState();
                                        // State 2 turns the flash off, state 3 turns the torch on,
                                        // and state 1 only resets the icon.
                                        switch (torchState) {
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

                    ImmersionBar.with(OutWarehouseActivity2.this).statusBarDarkFont(true).init();
                }
            }
            if (!viewsReady) {
                // Mobile devices use the fragment's camera scan view, other devices use the
                // machine scan view. Only the matching one is picked up and made visible.
                if (DeviceType.getType() == DeviceType.Mobile) {
                    if (scanOutView == null && scanPage.outScanView != null) {
                        scanOutView = scanPage.outScanView;
                        scanOutView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (machineOutView == null && scanPage.outScanMachineView != null) {
                        machineOutView = scanPage.outScanMachineView;
                        machineOutView.setVisibility(View.VISIBLE);
                    }
                }
                if (takeOutView == null && takePage.takeOutView != null) {
                    takeOutView = takePage.takeOutView;
                }
                if (editOutView == null && editPage.editOutView != null) {
                    editOutView = editPage.editOutView;
                }
                // Needs one scan view variant plus the take and edit views; until then the block
                // is retried on the next poll.
                if ((scanOutView != null || machineOutView != null) && takeOutView != null && editOutView != null) {
                    viewsReady = true;
                    // subViews is filled in pager order so that getCurrentSubView can index it by
                    // viewPager.getCurrentItem().
                    subViews.clear();
                    if (scanOutView != null) {
                        Collections.addAll(subViews, scanOutView, takeOutView, editOutView);
                        scanOutView.bindScanner(OutWarehouseActivity2.this, scanController);
                    } else if (machineOutView != null) {
                        Collections.addAll(subViews, machineOutView, takeOutView, editOutView);
                        machineOutView.bindScanner(OutWarehouseActivity2.this, scanController);
                    }
                    takeOutView.init(OutWarehouseActivity2.this, scanController);
                    editOutView.setPresenter(OutWarehouseActivity2.this, scanController);
                    // Saved lock page index, or -1 when unlocked. A saved value jumps the pager to
                    // the locked page without animation.
                    int lastLockType = UserPrefs.getInstance().getInt("SP_KEY_LOCK_TYPE", -1);
                    if (lastLockType >= 0) {
                        viewPager.setCurrentItem(lastLockType, false);
                    }
                    // After 300 ms this runs restoreLockState and repeats the jump. The delay lets
                    // the views lay out before layoutScanView reads their size and position.
                    Handler handler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            restoreLockState();
                            if (lastLockType >= 0) {
                                viewPager.setCurrentItem(lastLockType, false);
                            }
                            return false;
                        }
                    });
                    handler.sendEmptyMessageDelayed(0, 300);
                }
            }
            // Poll again until both the scanner and the page views are available
            if (!scannerReady || !viewsReady) {
                // Clearing first leaves at most one poll queued.
                OutWarehouseActivity2.this.mainHandler.clearMessages();
                OutWarehouseActivity2.this.mainHandler.sendEmptyMessageDelayed(0, 50);
            }
            return false;
        }
    });

    /**
     * Does nothing if the network dialog is already showing, so repeated no-network events do not
     * stack dialogs.
     */
    private void showErrorDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        } else {
            dialog = ScanHelper.showNetworkSwitchDialog(this);
        }
    }

    /**
     * Opened from settingButton. A second tap dismisses the popup and clears the field, so the
     * next tap creates a new one.
     */
    private void toggleSettingPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            popupWindow = MorePieceSettingPopup.create(rightImage).show();
        }
    }

    /**
     * Builds a menu with two toggles backed by UserPrefs: the more-piece status (default on) and
     * infrared auto photo (default off). The stored auto-photo flag is also applied to the scanner
     * callback.
     */
    private void showSettingPopup() {
        popupMenu = new PopupMenu(this);
        boolean moreOpen = UserPrefs.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true);
        boolean infraredAutoTakePhotoOpen = UserPrefs.getInstance().getBoolean("SP_KEY_OUT_AUTO_TAKE_PHOTO", false);
        setCallbackEnabled(infraredAutoTakePhotoOpen);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popup_view2, null);
        TextView content = view.findViewById(R.id.tvContent);
        TextView content2 = view.findViewById(R.id.tvContent2);
        popupMenu.setContent(view);
        content.setText(moreOpen ? R.string.smm_out_more_piece_status_open : R.string.smm_out_more_piece_status_close);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OutWarehouseActivity2.class);
                // Reads the stored value again rather than a captured one, so the toggle stays
                // correct if the value changed while the menu was open.
                boolean newOpen = !UserPrefs.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true);
                UserPrefs.getInstance().putBoolean("SP_KEY_MORE_PIECE_STATUS", newOpen);

                int resId = newOpen ? R.string.smm_out_more_piece_status_open : R.string.smm_out_more_piece_status_close;
                content.setText(resId);

                int toastResId = newOpen ? R.string.smm_out_more_piece_status_open_toast : R.string.smm_out_more_piece_status_close_toast;
                ToastUtils.show(toastResId);

                popupMenu.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        content2.setText(infraredAutoTakePhotoOpen ? "红外扫描出库自动拍照 （开）" : "红外扫描出库自动拍照 （关）");
        content2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OutWarehouseActivity2.class);
                // Flips the auto-photo flag, updates the label and toast, and applies the new
                // value at once through setCallbackEnabled.
                boolean newOpen = !UserPrefs.getInstance().getBoolean("SP_KEY_OUT_AUTO_TAKE_PHOTO", false);
                UserPrefs.getInstance().putBoolean("SP_KEY_OUT_AUTO_TAKE_PHOTO", newOpen);

                content2.setText(newOpen ? "红外扫描出库自动拍照 （开）" : "红外扫描出库自动拍照 （关）");
                ToastUtils.show(newOpen ? "已开启红外扫描出库自动拍照" : "已关闭红外扫描出库自动拍照");
                setCallbackEnabled(newOpen);
                popupMenu.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Mobile devices hide the auto-photo item and use a smaller offset; other devices show it
        // with larger offsets.
        if (DeviceType.getType() == DeviceType.Mobile) {
            content2.setVisibility(View.GONE);
            popupMenu.showAt(rightImage, Gravity.BOTTOM, ToastUtils.dp2px(120), -ToastUtils.dp2px(110));
        } else {
            content2.setVisibility(View.VISIBLE);
            popupMenu.showAt(rightImage, Gravity.BOTTOM, ToastUtils.dp2px(210), -ToastUtils.dp2px(200));
        }
    }


    /**
     * Does nothing while any lock is stored. For example, unlocked, on page 0, tapping tab 2: page
     * 0 stops scanning and the pager moves to 2. onPageSelected(2) then calls back here, the
     * current item already equals 2, and selectTab(2) runs.
     */
    private void selectTabIfUnlocked(int position) {
        int lockType = UserPrefs.getInstance().getInt("SP_KEY_LOCK_TYPE", -1);
        if (lockType >= 0) {
            return;
        }
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            ScanView current = getCurrentSubView();
            if (current != null) {
                current.stopScan();
            }
            // onPageSelected calls back here with the pager already on the new position.
            viewPager.setCurrentItem(position, false);
            return;
        }
        selectTab(position);
    }

    /**
     * Calls selectTab directly, bypassing the lock check in selectTabIfUnlocked. Lock -1 or 0
     * selects page 0, and 1 or 2 selects that page.
     */
    private void restoreLockState() {
        int lockType = UserPrefs.getInstance().getInt("SP_KEY_LOCK_TYPE", -1);
        updateLockIcon(lockType);
        selectTab(lockType <= 0 ? 0 : lockType);
    }

    /**
     * When unlocked, the new lock is the current page index: either scan view gives 0, the take
     * view gives 1, the edit view gives 2. When locked, the new value is -1 (unlocked). The value
     * is saved, and the icon and mask follow it.
     */
    private void toggleLock() {
        int newLockType = -1;

        if (UserPrefs.getInstance().getInt("SP_KEY_LOCK_TYPE", -1) == -1) {
            int labelId;
            ScanView subView = getCurrentSubView();
            if (subView != scanOutView && getCurrentSubView() != machineOutView) {
                if (subView == takeOutView) {
                    newLockType = 1;
                    labelId = R.string.out_lock_take_type;
                } else if (subView == editOutView) {
                    newLockType = 2;
                    labelId = R.string.out_lock_edit_type;
                } else {
                    labelId = R.string.out_lock_scan_type;
                }
            } else {
                newLockType = 0;
                labelId = R.string.out_lock_scan_type;
            }
            ToastUtils.show(labelId);
        } else {
            ToastUtils.show(R.string.out_unlock);
        }

        // Saved in preferences so the lock survives restarts; the setup poll reads it back.
        UserPrefs.getInstance().putInt("SP_KEY_LOCK_TYPE", newLockType);
        updateLockIcon(newLockType);
        if (newLockType >= 0) {
            lockMaskView.setVisibility(View.VISIBLE);
        } else {
            lockMaskView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        bottomView = findViewById(R.id.soaow_bottom_v);

        tabLayout = findViewById(R.id.soaow_tab_layout);
        lockMaskView = findViewById(R.id.soaow_tab_layout_zhezhao);
        // Restores the mask before listeners are bound, so a saved lock blocks tab taps from the
        // start.
        if (UserPrefs.getInstance().getInt("SP_KEY_LOCK_TYPE", -1) >= 0) {
            lockMaskView.setVisibility(View.VISIBLE);
        } else {
            lockMaskView.setVisibility(View.GONE);
        }
        viewPager = findViewById(R.id.soaow_view_pager);

        titles = Arrays.asList(getResources().getStringArray(R.array.chuku_title_list));

        pagerAdapter = new FragmentListAdapter(this, pages);

        viewPager.setAdapter(pagerAdapter);

        initPages();

        // Called after initPages fills pages, because the adapter was created while the list was
        // still empty.
        pagerAdapter.notifyDataSetChanged();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int position) {
                super.onPageScrollStateChanged(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // A zero offset in both forms means the pager is settled on a page.
                if (positionOffset == 0.0f && positionOffsetPixels == 0) {
                    pageScrolling = false;
                } else {
                    pageScrolling = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Covers both tab taps and programmatic setCurrentItem calls.
                selectTabIfUnlocked(position);
            }
        });
        // The limit equals the page count, so all three fragments are kept. The setup poll depends
        // on this to find every page's view.
        viewPager.setOffscreenPageLimit(pages.size());
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setSnapOnTabClick(true);
        // Swiping is disabled; pages change only through tab clicks and code.
        viewPager.setUserInputEnabled(false);

        scanFrame = findViewById(R.id.soaow_scan_kuang_rl);
        leftButton = findViewById(R.id.iv_left);

        scanTab = findViewById(R.id.tab_scan);
        takeTab = findViewById(R.id.tab_take);
        inputTab = findViewById(R.id.tab_input);
        surfaceView = findViewById(R.id.sf_surface_view2);

        tabItems.clear();
        // Same order as pages, so selectTab can mark tab i as selected for page i.
        Collections.addAll(tabItems, scanTab, takeTab, inputTab);

        settingButton = findViewById(R.id.iv_setting);

        lockButton = findViewById(R.id.iv_lock);
    }

    /**
     * Returns null before subViews is filled or when the pager index is out of range. Callers
     * check for null before using the result.
     */
    private ScanView getCurrentSubView() {
        if (viewPager == null || subViews == null) {
            return null;
        } else if (viewPager.getCurrentItem() < 0 || viewPager.getCurrentItem() >= subViews.size()) {
            return null;
        } else {
            return subViews.get(viewPager.getCurrentItem());
        }
    }

    private void initPages() {
        scanPage = OutScanFragment.newInstance(null);
        takePage = OutTakeOutFragment.newInstance(null);
        editPage = OutEditOutFragment.newInstance(null);
        pages.clear();
        Collections.addAll(pages, scanPage, takePage, editPage);
    }

    /**
     * Reports a tab event for pages 1 and 2 and marks the matching tab item as selected. The scan
     * page on non-mobile devices hides the torch button and resets its icon.
     */
    private void selectTab(int position) {
        String event = null;
        if (position == 1) {
            event = "click_photo_tab";
        } else if (position == 2) {
            event = "click_input_tab";
        }
        EventReporter.onEvent(event);
        int count = tabItems.size();
        for (int i = 0; i < count; i++) {
            tabItems.get(i).setSelected(i == position);
        }

        if (position == 0 && DeviceType.getType() != DeviceType.Mobile) {
            setRightIcon2(R.drawable.icon_shoudiantong_close);
            rightImage2.setVisibility(View.GONE);
        } else {
            rightImage2.setVisibility(View.VISIBLE);
        }
        int subCount = subViews.size();
        // Only the entry at position gets the scan frame laid out over it.
        for (int i = 0; i < subCount; i++) {
            ScanView scanView = subViews.get(i);
            if (i == position) {
                layoutScanView(scanView);
            }
            scanView.getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works on getCurrentSubView(), which by now is the selected page, and returns early until
     * that page's scan view exists. Scanning is stopped before the shared frame is resized and
     * moved, then restarted at the new place.
     */
    private void layoutScanView(ScanView scanView) {
        boolean cameraClose = false;
        if (getCurrentSubView() == null) {
            return;
        }
        if (getCurrentSubView().getScanView() == null) {
            return;
        }
        if (getCurrentSubView() != null) {
            getCurrentSubView().stopScan();
        }
        if (scanFrame == null) {
            scanFrame = findViewById(R.id.soaow_scan_kuang_rl);
        }
        // The frame takes the width and height of the page's scan area.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scanFrame.getLayoutParams();
        params.width = getCurrentSubView().getScanView().getWidth();
        params.height = getCurrentSubView().getScanView().getHeight();

        int[] result = new int[2];
        getCurrentSubView().getScanView().getLocationInWindow(result);
        RelativeLayout rootView = findViewById(R.id.nwctb_root_rl);
        int rootHeight = 0;
        if (rootView != null) {
            rootHeight = rootView.getHeight();
        }

        // For example, scan area top at y=600 in the window, root layout height 100, status bar
        // 60: topMargin = 600 - 100 - 60 = 440.
        params.topMargin = result[1] - rootHeight - ClipboardUtils.getStatusBarHeight(this);

        scanFrame.setLayoutParams(params);
        setSurfaceAndScanView(R.id.sf_surface_view2, scanFrame.getId());
        // Passing null to setScanRect lets the controller take its scan area from the newly placed
        // frame.
        scanController.setScanLayout(scanFrame);
        scanController.setScanRect(null);
        // With no open camera, the surface is hidden and the controller's surface flags are reset
        // before startScan. It is made visible again afterwards.
        cameraClose = (scanController.getCamera() == null);
        if (cameraClose) {
            surfaceView.setVisibility(View.INVISIBLE);
            scanController.setNeedSetVisible(false);
            scanController.setHasSurface(false);
        }
        getCurrentSubView().startScan();
        if (cameraClose) {
            surfaceView.setVisibility(View.VISIBLE);
        }
        // The edit page has no setting button.
        settingButton.setVisibility(getCurrentSubView() == editOutView ? View.GONE : View.VISIBLE);
    }

    /**
     * True only if at least one entry is checked; unchecked entries do not count.
     */
    private boolean hasPendingImages() {
        if (pendingImages == null || pendingImages.isEmpty()) {
            return false;
        } else {
            for (Map.Entry<String, OutSelectItem> entry : pendingImages.entrySet()) {
                if (entry.getValue().checked) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The context must be an Activity, because the cast throws otherwise.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OutWarehouseActivity2.class);
        ((Activity) context).startActivity(intent);
    }

    private void bindListeners() {
        int count = tabItems.size();
        for (int index = 0; index < count; index++) {
            // Copies the index into a local so each lambda keeps its own tab position.
            int i = index;
            tabItems.get(index).setOnClickListener(view -> onTabClick(i, view));
        }

        // Catches taps on the tab area while locked, so a click only shows the "unlock first"
        // toast.
        lockMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OutWarehouseActivity2.class);
                ToastUtils.show(R.string.out_please_unlock_first);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        leftButton.setOnClickListener(OutWarehouseActivity2.this::onBackClick);

        settingButton.setOnClickListener(OutWarehouseActivity2.this::onSettingClick);
        lockButton.setOnClickListener(this::onLockClick);

    }

    @SensorsDataInstrumented
    private void onTabClick(int position, View v) {
        selectTabIfUnlocked(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * -1 shows the unlocked icon; any other value shows the locked icon.
     */
    private void updateLockIcon(int lockType) {
        lockButton.setImageResource(lockType == -1 ? R.drawable.out_lock_n : R.drawable.out_lock_s);
    }

    @SensorsDataInstrumented
    private void onSettingClick(View view) {
        toggleSettingPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onLockClick(View view) {
        toggleLock();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Results before page setup finishes are dropped, since getCurrentSubView is null then.
     */
    private void dispatchScanResult(String text, byte[] thumbBytes, ScannerBean.Size size) {
        if (getCurrentSubView() != null) {
            getCurrentSubView().onScanResult(text, thumbBytes, size);
        }
    }

    /**
     * If the preview surface is gone or no camera is open, the controller is re-initialised
     * through onResume and this submit is skipped instead of calling the base class.
     */
    @Override
    public void onSubmit() {
        if (scanController.isSurfaceDestroyed() || scanController.getCamera() == null) {
            scanController.setInitOnResume(true);
            scanController.onResume();
            return;
        }
        super.onSubmit();
    }

    @Override
    protected void onScanResultWithSize(String barcodeValue, byte[] bitmapData, ScannerBean.Size scannerBean) {
        super.onScanResultWithSize(barcodeValue, bitmapData, scannerBean);
        dispatchScanResult(barcodeValue, bitmapData, scannerBean);
    }


    /**
     * Hint handling is suppressed while the pager is moving and while multi-select stock-out is
     * on.
     */
    @Override
    public void onResultWithSize(boolean isSuccess, String hintMsg, byte[] bytes, ScannerBean.Size scannerBean) {
        //如果pageScroll的时候发出去的消息不处理
        if (pageScrolling) {
            return;
        }
        if (OutMultipleShipLayout.multiSelectEnabled) {
            //多层出库的扫描结果不用提示
            return;
        }
        super.onResultWithSize(isSuccess, hintMsg, bytes, scannerBean);
    }

    /**
     * Uses the white top bar. rightImage opens the settings menu, throttled to one tap per 500 ms.
     * The torch button starts hidden until selectTab or the setup poll shows it.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        setLeftAndRightTitle("出库");
        setRightIcon(R.drawable.ruku_shezhibutton_black);

        ViewObservables.viewClicks(rightImage)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showSettingPopup();
                    }
                });
        setRightIcon2(R.drawable.icon_shoudiantong_close);
        rightImage2.setVisibility(View.GONE);
    }

    /**
     * Order matters: views must exist before listeners are bound, and the setup poll starts last
     * with no delay.
     */
    @Override
    protected void initData() {
        super.initData();
        initViews();
        bindListeners();

        mainHandler.clearMessages();
        mainHandler.sendEmptyMessageDelayed(0, 0);
    }

    /**
     * The layout must be set before initData looks up views. Registering here pairs with the
     * unregister in onDestroy.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_out_activity_out_warehouse2);
        EventBusUtil.registerSubscriber(this);

    }

    /**
     * Back is ignored while any pending image is checked, so the activity stays open until those
     * uploads finish.
     */
    @Override
    public void onBackPressed() {
        if (hasPendingImages()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * While any entry is checked, uploads each checked entry with a non-empty path and reposts
     * itself every 200 ms. Each entry's callback unchecks it, so the loop ends when all uploads
     * have reported back.
     */
    public PrintTaskHandler imageSaveHandler = new PrintTaskHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (hasPendingImages()) {
                for (Map.Entry<String, OutSelectItem> entry : pendingImages.entrySet()) {
                    OutSelectItem item = entry.getValue();
                    if (item.checked) {
                        if (StringUtils.isEmpty(item.remark)) {
                            continue;
                        }
                        new File(item.remark);

                        String key = entry.getKey();
                        // Skips entries that already have an upload in progress, because this loop
                        // runs again before callbacks arrive.
                        if (!uploadingImages.add(key)) {
                            continue;
                        }
                        PhotoFileHelper.upload(item.name, item.code, item.remark, new UploadCallback2() {
                            @Override
                            public void onResult(int successCode, ImageUploader.UploadResult result, String errMsg) {
                                if (successCode == 0) {
                                    ToastUtils.showToast("图片保存成功");
                                } else {
                                    ToastUtils.showToast("图片保存失败");
                                }
                                // Unchecking stops the next pass from uploading the entry again,
                                // whether the upload succeeded or failed.
                                item.checked = false;
                                uploadingImages.remove(key);
                            }
                        });
                    }
                }
                // Clearing before reposting keeps a single pass queued.
                imageSaveHandler.clearMessages();
                imageSaveHandler.sendEmptyMessageDelayed(0, 200);
            }
            return false;
        }
    });

    /**
     * Sets the default surface and frame ids and the half-screen scan mode before any page is laid
     * out. Shows the network dialog at once if there is no connection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setSurfaceAndScanView(R.id.sf_surface_view, R.id.soaow_scan_kuang_rl);
        setScanMode(ScanMode.Scan_InCurrent_HALF);
        if (!NetworkUtil.isConnected(this)) {
            showErrorDialog();
        }
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * Turns the flash off and drops both handlers' queued messages so no poll or upload pass runs
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        if (scanController != null && scanController.getCameraManager() != null) {
            scanController.getCameraManager().turnOffFlash();
        }
        EventBusUtil.unregisterSubscriber(this);
        mainHandler.clearMessages();
        imageSaveHandler.clearMessages();
        super.onDestroy();
    }

    /**
     * Only the "noNetWork" title opens the network dialog; other events and null events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (!StringUtils.isNotNull(event)) {
            return;
        }
        switch (event.getTitle()) {
            case "noNetWork":
                //网络连接失败
                showErrorDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        // Only torch state 2 is turned off, and the icon is reset to match.
        if (scanController != null && scanController.getCameraManager() != null && scanController.getCameraManager().getTorchState() == 2) {
            setRightIcon2(R.drawable.icon_shoudiantong_close);
            scanController.getCameraManager().turnOffFlash();
        }
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        // Before the base onResume, the controller learns whether the current page was scanning,
        // so scanning is restarted only in that case.
        if (scanController != null && getCurrentSubView() != null) {
            scanController.setInitOnResume(getCurrentSubView().isScanning());
        }
        super.onResume();
        if (getCurrentSubView() != null) {
            getCurrentSubView().onResume();
        }
        // Reapplies the stored auto-photo flag on non-mobile devices, since the menu may have
        // changed it.
        if (DeviceType.getType() != DeviceType.Mobile) {
            boolean open = UserPrefs.getInstance().getBoolean("SP_KEY_OUT_AUTO_TAKE_PHOTO", false);
            setCallbackEnabled(open);
        }
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void setLoading(boolean loading) {
        setSizeProcessing(loading);
    }

    /**
     * Records an entry only when both the mail number and image path are present. It starts
     * unchecked, and a later call with the same mail number replaces the earlier entry.
     */
    @Override
    public void onMailNoChecked(String mailNo, String imgPath) {
        super.onMailNoChecked(mailNo, imgPath);
        if (StringUtils.isEmpty(mailNo) || StringUtils.isEmpty(imgPath)) {
            return;
        }
        OutSelectItem outSelectItem = new OutSelectItem();
        outSelectItem.name = mailNo;
        outSelectItem.remark = imgPath;
        outSelectItem.checked = false;
        pendingImages.put(mailNo, outSelectItem);
    }

    /**
     * Lifecycle methods below wrap the base calls with activity tracing hooks.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }


    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}

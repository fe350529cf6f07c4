/*
 * Runs the outbound-stock scanning screen, which has three page views (scan, photo-take and manual
 * input) that share one camera surface and the scanController inherited from the scanner base
 * activity. The tabs, underline views and pages sit in three parallel lists, so one index picks
 * the same tab, line and page in each. switchPage stops the old page's scan, points the scanner at
 * the new page's scan view and starts it again. Scan results from the base class go on to
 * whichever page is current. A lock index stored under SP_KEY_LOCK_TYPE pins a page across
 * launches and blocks tab switching while it is set.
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
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.NetworkUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastHelper;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserPrefs;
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
public class OutWarehouseMachineActivity extends BaseZBarScannerActivity implements OutPageCallback {

	
	private OutScanMachineOutView scanOutView;
	private OutTakeOutView takeOutView;
	private OutEditOutView editOutView;
	/**
	 * Page whose scan is running; it stays null until the first switchPage and is compared by
	 * reference to the three page fields.
	 */
	private ScanView currentView;
	// 顶部tab摆放区域
	private TabItemView scanTab;
	private TabItemView takeTab;
	private TabItemView inputTab;

	private View scanBottomLine;
	private View takeBottomLine;
	private View inputBottomLine;
	/**
	 * Filled in findViews in the order scan, take, input, so position 0, 1 or 2 means the same
	 * page in every list and in the stored lock index.
	 */
	private final List<TabItemView> tabItems = new ArrayList<>();
	private final List<View> bottomLines = new ArrayList<>();

	private final List<ScanView> pageViews = new ArrayList<>();

	private ImageView backButton;
	private ImageView settingIcon;
	private ImageView lockIcon;
	private TextView titleView5;
	private SurfaceView surfaceView;
	private PopupMenu morePopup;
	private CommonDialogFragment dialog;
	private MorePieceSettingPopup settingPopup;

	/**
	 * With no lock stored (-1), this locks to the current page's index; otherwise it unlocks. The
	 * final put stores newLockType, so unlocking writes -1. Example: on takeOutView with no lock,
	 * type 1 is stored, the take toast shows and the lock icon switches to the selected drawable.
	 */
	private void toggleScanLock() {
		int newLockType = -1;
		if (UserPrefs.getInstance().getInt("SP_KEY_LOCK_TYPE", -1) == -1) {
			int type;
			if (currentView == scanOutView) {
				type = 0;
			} else if (currentView == takeOutView) {
				type = 1;
			} else {
				type = 2;
			}
			newLockType = type;
			ToastHelper.show(type == 0 ? R.string.out_lock_scan_type : type == 1 ? R.string.out_lock_take_type: R.string.out_lock_edit_type);
			UserPrefs.getInstance().putInt("SP_KEY_LOCK_TYPE", type);
		} else {
			ToastHelper.show(R.string.out_unlock);
		}

		UserPrefs.getInstance().putInt("SP_KEY_LOCK_TYPE", newLockType);

		updateLockIcon(newLockType);
	}

	/**
	 * Each list is cleared before it is refilled, so a second call does not add duplicate entries
	 * or shift the indexes.
	 */
	private void findViews() {
		backButton	= (ImageView) findViewById(R.id.iv_left);
		titleView5 	= (TextView)  findViewById(R.id.tv_title);
		scanTab     = (TabItemView) findViewById(R.id.tab_scan);
		takeTab     = (TabItemView) findViewById(R.id.tab_take);
		inputTab    = (TabItemView) findViewById(R.id.tab_input);

		scanBottomLine = findViewById(R.id.v_bottom_line0);
		takeBottomLine = findViewById(R.id.v_bottom_line1);
		inputBottomLine = findViewById(R.id.v_bottom_line2);
		// 用来收集页面上的横线
		bottomLines.clear();
		Collections.addAll(bottomLines, scanBottomLine, takeBottomLine, inputBottomLine);

		surfaceView = (SurfaceView) findViewById(R.id.sf_surface_view);
		// 用来收集页面上的Tab	
		tabItems.clear();
		Collections.addAll(tabItems, scanTab, takeTab, inputTab);
		scanOutView     = (OutScanMachineOutView)findViewById(R.id.scan_out_view);
		takeOutView     = (OutTakeOutView)findViewById(R.id.take_out_view);
		editOutView     = (OutEditOutView)findViewById(R.id.edit_out_view);
		
		// 用来收集页面上的页面View
		pageViews.clear();
		Collections.addAll(pageViews, scanOutView, takeOutView, editOutView);

		settingIcon = (ImageView)findViewById(R.id.iv_setting);
    	lockIcon    = (ImageView)findViewById(R.id.iv_lock);
	}
	
	private void selectTab(int index) {
		String value = null;
		// Only indexes 1 and 2 have event names.
		if (index == 1)  {
			value = "click_photo_tab";
		} else if (index == 2) {
			value = "click_input_tab";
		}
		EventReporter.onEvent(value);

		for (int i = 0, size = tabItems.size(); i < size; i++) {
			tabItems.get(i).setSelected(i == index);
			bottomLines.get(i).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
		}
		
		// rightImage2 is the torch button set up in initActionBar; it is hidden on the scan page,
		// index 0.
		if (index == 0) {
			rightImage2.setVisibility(View.GONE);
		} else {
			rightImage2.setVisibility(View.VISIBLE);
		}

		for (int i = 0, size = pageViews.size(); i < size; i++) {
			ScanView view = pageViews.get(i);
			boolean selected = i == index;
			// A page is switched only when it changes, so selecting the current tab again does not
			// stop and restart its scan.
			if (selected && currentView != view) {
				switchPage(view);
			}
			view.getView().setVisibility(selected ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Order matters: the old scan stops before the scanner is re-pointed, and startScan runs only
	 * after the scan layout has been replaced and its rect cleared.
	 */
	private void switchPage(ScanView newPage) {
		if (currentView != null) currentView.stopScan();
		
		currentView = newPage;
		
		boolean pauseSurfaceView = false;
		setSurfaceAndScanView(R.id.sf_surface_view, currentView.getScanView().getId());
		
		scanController.setScanLayout(currentView.getScanView());
		scanController.setScanRect(null);
		
		// 切到拍照出库页且 surface 尚未创建时，先隐藏 surfaceView
		if (currentView == takeOutView && scanController.getSurfaceHolder() == null) {
			surfaceView.setVisibility(View.INVISIBLE);
			scanController.setNeedSetVisible(false);
			scanController.setHasSurface(false);
			pauseSurfaceView = true;
		}
		
		currentView.startScan();
		
		// Visibility comes back only after startScan, so the take page starts while the controller
		// is flagged as having no surface.
		if (pauseSurfaceView) {
			surfaceView.setVisibility(View.VISIBLE);
		}
		// The take page gets a brown tint and light status-bar text; the other pages get black
		// tints and dark status-bar text.
		titleView5.setTextColor(ResourceUtils.getColor(currentView == takeOutView ? R.color.text_main_brownness : R.color.color_smm_common_black));
		backButton.setColorFilter(ResourceUtils.getColor(currentView == takeOutView ? R.color.text_main_brownness : R.color.color_smm_common_black));
		settingIcon.setColorFilter(ResourceUtils.getColor(currentView == takeOutView ? R.color.text_main_brownness : R.color.color_smm_common_black));
		settingIcon.setVisibility(currentView == editOutView ? View.GONE : View.VISIBLE);
		settingIcon.setVisibility(View.GONE);
		ImmersionBar.with(this).statusBarDarkFont(currentView != takeOutView).init();
	}
	

	@Override
	public void onSubmit() {
	    // If the camera surface is gone, this restarts the camera through onResume with
	    // initOnResume set, and does not submit.
	    if (scanController.isSurfaceDestroyed() || scanController.getSurfaceHolder() == null) {
            scanController.setInitOnResume(true);
            scanController.onResume();		    
	    } else {
    		super.onSubmit();
	    }
	}
	
	@SensorsDataInstrumented
	private void onTabClick(int index, View v) {
		trySelectTab(index);
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
		toggleScanLock();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	@Override
	protected void onScanResultWithSize(String code, byte[] img, ScannerBean.Size size) {
		// The base class handles the result first; nothing is forwarded while no page has been
		// selected.
		super.onScanResultWithSize(code, img, size);
		if (currentView != null) 	currentView.onScanResult(code, img, size);
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		ImmersionBar.with(this).statusBarDarkFont(true).init();
		
		setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
		setLeftAndRightTitle("出库");
		setRightIcon(R.drawable.ruku_shezhibutton_black);
		
		
        // throttleFirst drops any further clicks within 500 ms of the one that opened the popup.
        ViewObservables.viewClicks(rightImage).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>(){

            @Override
            public void accept(Object arg0) throws Exception {
                showMorePopup();
            }});
		
		setRightIcon2(R.drawable.icon_shoudiantong_close);
		ViewObservables.viewClicks(rightImage2).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>(){

            @Override
            public void accept(Object arg0) throws Exception {
                // Traced by state: 3 turns the torch on and shows the open icon, 2 turns the flash
                // off and shows the closed icon, 1 only resets the icon, and any other value does
                // nothing.
                if (scanController == null || scanController.getCameraManager() == null) return;
                int flash = scanController.getCameraManager().getTorchState();
                switch (flash) {
                case 3: {
                    setRightIcon2(R.drawable.icon_shoudiantong_open);
                    scanController.getCameraManager().turnOnTorch();
                    break;
                }
                case 1: {
                    setRightIcon2(R.drawable.icon_shoudiantong_close);
                    break;
                }
                case 2:
                    setRightIcon2(R.drawable.icon_shoudiantong_close);
                    scanController.getCameraManager().turnOffFlash();
                    break;
                default:
                    break;
                }
            }});
		
	}

	@Override
	protected void initData() {
		super.initData();
		
		findViews();
		
		bindClickListeners();
	}

	private void bindClickListeners() {
		
		for (int i = 0, size = tabItems.size(); i < size; ++i) {
			TabItemView tab  = tabItems.get(i);
			
			// The loop index is copied into a final local so that each listener selects its own
			// tab.
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onTabClick(index, v);
				}
			});
		}

		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
		settingIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSettingClick(v);
			}
		});
		lockIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLockClick(v);
			}
		});
	}

	@Override
	protected void init() {
		super.init();
		
		setContentView(R.layout.smm_out_activity_out_warehouse_machine);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		
		// Starts with the shared rl_scan_view; switchPage later re-points the scanner at each
		// page's own scan view.
		setSurfaceAndScanView(R.id.sf_surface_view, R.id.rl_scan_view);
		setScanMode(ScanMode.Scan_InCurrent_HALF);
      
        // Each page is given this activity and the scanController before restoreLockState selects
        // one, because selecting a page starts its scan.
        scanOutView.bindScanner(this, scanController);
        takeOutView.init(this, scanController);
        editOutView.setPresenter(this, scanController);
        restoreLockState();
		
		// Registered here and unregistered in onDestroy, so events reach only a live activity.
		EventBusUtil.registerSubscriber(this);
		if (!NetworkUtil.isNetworkAvailable(this)) {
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
	public void onEvent(MessageEvent event) {
		// Only the noNetWork title is handled; other titles are ignored.
		if (StringUtils.isValid(event)) {
			switch (event.getTitle()) {
			case "noNetWork":
				showNoNetworkDialog();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(getClass().getName());
        // The camera is set up on resume only if the current page was scanning, and this is set
        // before super.onResume reads it.
        scanController.setInitOnResume(currentView.isScanning());
		super.onResume();
		if (currentView != null) {
			currentView.onResume();
		}
		ActivityInfo.endResumeTrace(getClass().getName());
	}

	@Override
	public void setLoading(boolean loading) {
		setSizeProcessing(loading);
	}

	private void showNoNetworkDialog() {
		// Skips a new dialog while one is still showing, so repeated no-network events do not
		// stack dialogs.
		if (dialog != null && dialog.isShowing()) return;

		dialog = ScanHelper.showNetworkSwitchDialog(this);
	}

	private void toggleSettingPopup() {
		// A second tap closes the popup and drops the reference; otherwise a new popup is anchored
		// to the setting icon, light-themed except on the take page.
		if (settingPopup != null && settingPopup.isShowing()) {
			settingPopup.dismiss();
			settingPopup = null;
		} else {
			settingPopup = MorePieceSettingPopup.create(settingIcon).setLightTheme(currentView != takeOutView).show();
		}
	}

	private void showMorePopup() {
		// A new popup and content view are built on every call.
		morePopup = new PopupMenu(this);
		View morePieceView = LayoutInflater.from(this).inflate(R.layout.layout_popup_view, null);
		morePopup.setContent(morePieceView);
		final TextView tvMorePiece = (TextView) morePieceView.findViewById(R.id.tvContent);
		tvMorePiece.setText(UserPrefs.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true) ? R.string.smm_out_more_piece_status_open : R.string.smm_out_more_piece_status_close);
		tvMorePiece.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, OutWarehouseMachineActivity.class);
				// Flips the stored multi-piece flag, which defaults to true, then updates the
				// label, shows a toast and closes the menu.
				boolean flag = !UserPrefs.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true);
				UserPrefs.getInstance().putBoolean("SP_KEY_MORE_PIECE_STATUS", flag);
				tvMorePiece.setText(flag ? R.string.smm_out_more_piece_status_open : R.string.smm_out_more_piece_status_close);
				ToastHelper.show(flag ? R.string.smm_out_more_piece_status_open_toast : R.string.smm_out_more_piece_status_close_toast);
				morePopup.dismiss();
				MethodInfo.onClickEventEnd();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// Shown below the right icon, offset 120 dp horizontally and -110 dp vertically.
		morePopup.showAt(rightImage, Gravity.BOTTOM, ToastUtils.dp2px(120), -ToastUtils.dp2px(110));
	}

	private void trySelectTab(int index) {
		// Any stored lock index from 0 to 2 blocks tab changes until the user unlocks.
		if (UserPrefs.getInstance().getInt("SP_KEY_LOCK_TYPE", -1) >= 0) {
			ToastHelper.show(R.string.out_please_unlock_first);
		} else {
			selectTab(index);
		}
	}
	
	private void updateLockIcon(int modeIndex) {
		lockIcon.setImageResource(modeIndex ==-1 ? R.drawable.out_lock_n :R.drawable.out_lock_s);
	}

	private void restoreLockState() {
		int modeIndex = UserPrefs.getInstance().getInt("SP_KEY_LOCK_TYPE", -1);
		updateLockIcon(modeIndex);
        // Stored -1 or 0 opens tab 0; 1 or 2 opens that tab. Example: a stored 2 opens the input
        // page with the lock icon on.
        selectTab(modeIndex <= 0 ? 0 : modeIndex);
	}
	
	
	@Override
	public void finish() {
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}
	
	@Override
	public void onPause() {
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

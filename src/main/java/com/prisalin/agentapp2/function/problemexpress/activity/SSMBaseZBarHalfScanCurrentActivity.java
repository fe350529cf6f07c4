/*
 * Abstract base for half-screen camera scanning pages that adds a continue-scan on/off switch and
 * a flash toggle. Continue scan applies only on Mobile devices: elsewhere
 * updateContinueScanVisibility hides the controls and setContinueScan returns without change.
 * Turning the switch on or off swaps its icon, resumes or hides the camera surface, writes a "1"
 * or "0" flag into the stored UserInfo under the key for scanMode, saves it through UserManager
 * and then calls the subclass hook onScanModeChanged. scanConfig is reloaded in initData, onResume
 * and each setContinueScan, so writes go onto the latest stored user.
 */
package com.prisalin.agentapp2.function.problemexpress.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.BaseZBarScannerActivity;
import com.example.modulemarketcommon.scan.ScanMode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;

@Instrumented
public abstract class SSMBaseZBarHalfScanCurrentActivity extends BaseZBarScannerActivity implements View.OnClickListener {

	/**
	 * 继续扫描左右切换控件
	 */
	private RelativeLayout rlContinueScan;

	private ImageView ivContinueScanSwitch;

	/**
	 * 左右切换控件打开图标
	 */
	protected Drawable onDrawable;

	/**
	 * 左右切换控件关闭图标
	 */
	protected Drawable offDrawable;

	/**
	 * 扫描类型
	 */
	private String scanMode = "";
	/**
	 * Read once when the activity is built; onCreate asks DeviceType again instead of using this
	 * field.
	 */
	private DeviceType currentDeviceType = DeviceType.getType();

	/**
	 * 继续扫描开启关闭按钮
	 */
	View.OnClickListener switchClickListener = new View.OnClickListener() {
		@SensorsDataInstrumented
		@Override
		public void onClick(View v) {
			MethodInfo.onClickEventEnter(v,SSMBaseZBarHalfScanCurrentActivity.class);
			if (v.getId() == R.id.iv_continue_scan_switch) {
				// The shown icon is the state: if it matches the on icon the tap turns continue
				// scan off, otherwise the tip is shown and it turns on.
				if (ivContinueScanSwitch.getDrawable().getCurrent().getConstantState() == onDrawable.getConstantState()) {
					setContinueScan("0");
				} else {
					ToastUtils.showToastRes(R.string.open_splash_tip);
					setContinueScan("1");
				}
			} else if (v.getId() == R.id.tv_splash) {
				toggleSplash();
			}
			MethodInfo.onClickEventEnd();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);//神策无痕埋点
		}
	};
	private FrameLayout clickScanLayout;
	private TextView tvClickScan;
	private TextView tvSplash;
	private UserInfo scanConfig;

	/**
	 * Acts only when the flash label is selected, so the label and the flash are turned off
	 * together; toggleSplash flips both at once.
	 */
	private void pauseSplash() {
		boolean selected = tvSplash.isSelected();
		if (selected) {
			tvSplash.setSelected(!selected);
			scanController.getCameraManager().turnOffFlash();
		}
	}

	private void toggleSplash() {
		boolean selected = tvSplash.isSelected();
		tvSplash.setSelected(!selected);
		scanController.getCameraManager().toggleFlash();
	}

	protected abstract void onScanModeChanged(boolean continueModeOn);

	/**
	 * scanMode starts empty, and an empty mode matches no case of the switch. The
	 * "0" flag is written only for the current mode before the config is saved.
	 */
	protected void disableContinueScan() {
		ivContinueScanSwitch.setImageDrawable(offDrawable);
		// The camera steps run only when a controller exists, but the icon, click layout and saved
		// flag still change.
		if (scanController != null) {
			scanController.hideSurface();
			pauseSplash();
		}
		clickScanLayout.setVisibility(View.GONE);
		switch (scanMode) {
			case "sign_scan":
				//签收界面
				scanConfig.continueSignScan = "0";
				break;
			case "change_location"://定位调整
				scanConfig.continueChangeLocation = "0";
				break;
			case "problem_scan"://问题件
				scanConfig.continueProblemScan = "0";
				break;
			case "batch_scan_mode":
				DeviceType deviceType = DeviceType.Mobile;
				scanConfig.continueBatchScan = "0";
				break;
			case "scan_mode":
				scanConfig.continueScanMode = "0";
				break;
			default:
				break;
		}
		// Saved even when scanMode matched no case.
		UserManager.getInstance().saveUser(scanConfig);
		onScanModeChanged(false);
	}

	protected void setContinueScan(String isSwitchOn) {
		// The config is reloaded before the device check, so even on non-Mobile devices scanConfig
		// is refreshed.
		scanConfig = UserManager.getUser();
		if (currentDeviceType != DeviceType.Mobile) {
			return;
		}
		// Values other than "1" or "0" change nothing.
		switch (isSwitchOn) {
			case "1":
				enableContinueScan();
				break;
			case "0":
				disableContinueScan();
				break;
		}
	}

	protected void enableContinueScan() {
		ivContinueScanSwitch.setImageDrawable(onDrawable);
		// Resumes scanning and calls onSubmit only when a controller exists.
		if (scanController != null) {
			scanController.onResume();
			onSubmit();
		}
		clickScanLayout.setVisibility(View.VISIBLE);
		// 根据扫描类型设置不同的扫描状态
		switch (scanMode) {
			case "sign_scan":
				//签收界面
				scanConfig.continueSignScan = "1";
				break;
			case "change_location"://定位调整
				scanConfig.continueChangeLocation = "1";
				break;
			case "problem_scan"://问题件
				scanConfig.continueProblemScan = "1";
				break;
			case "batch_scan_mode":
				scanConfig.continueBatchScan = "1";
				break;
			case "scan_mode":
				scanConfig.continueScanMode = "1";
				break;
			default:
				break;
		}
		UserManager.getInstance().saveUser(scanConfig);
		onScanModeChanged(true);
	}

	protected void updateContinueScanVisibility() {
		if (currentDeviceType == DeviceType.Mobile) {
			rlContinueScan.setVisibility(View.VISIBLE);
		} else {
			rlContinueScan.setVisibility(View.GONE);
			// The click-to-scan layout is hidden too, so neither control is visible off Mobile.
			clickScanLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
	}

	@Override
	protected void initData() {
		super.initData();
		rlContinueScan = (RelativeLayout) findViewById(R.id.rl_continue_scan);
		ivContinueScanSwitch = (ImageView) findViewById(R.id.iv_continue_scan_switch);
		clickScanLayout = (FrameLayout) findViewById(R.id.fl_click_view);
		tvClickScan = (TextView) findViewById(R.id.tv_click_scan);
		tvSplash = (TextView) findViewById(R.id.tv_splash);
		ivContinueScanSwitch.setOnClickListener(switchClickListener);
		onDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
		offDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);
		setClickScanView(clickScanLayout);
		setClickScanTextView(tvClickScan);
		tvSplash.setOnClickListener(switchClickListener);
		scanConfig = UserManager.getUser();

	}

	@Override
	protected void init() {
		super.init();
		setContentView(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Half-screen mode and the surface and scan views are set up only on Mobile devices.
		if (DeviceType.getType() == DeviceType.Mobile) {
			scanController.setScanMode(ScanMode.Scan_InCurrent_HALF);
			setSurfaceAndScanView(R.id.sf_surface_view, R.id.rl_scan_view);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Flash is switched off on every pause; the scanner reset runs only on Mobile.
		pauseSplash();
		//软扫描
		if (currentDeviceType == DeviceType.Mobile) {
			onReset();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded so flags saved while this screen was away are used.
		scanConfig = UserManager.getUser();
		updateContinueScanVisibility();
	}
}

/*
 * Half-screen barcode scanning in the current page with a continuous-scan switch, for subclasses
 * of the scanner base activity. On mobile-type devices onCreate sets the controller to
 * Scan_InCurrent_HALF and binds the surface and scan views. The switch icon doubles as the scan
 * state: a tap stops scanning when it shows the "on" drawable and otherwise starts it. startScan
 * and stopScan swap the icon, show or hide the click-scan area, write "1" or "0" into the UserInfo
 * field for the mode from setScanMode, save the user and call onScanStateChanged. The torch keeps
 * its on/off state in tv_splash's selected flag.
 */
package com.prisalin.agentapp2.common.ui.activity;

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
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;

/**
 * 当前页面扫描（滚动）
 */
@Instrumented
public abstract class BaseZBarHalfScanScrollCurrentActivity extends BaseZBarScannerActivity implements View.OnClickListener {
    /**
     * Set in initData. Besides their own names, they mark the continuous-scan switch as on or off,
     * and onClick compares against openSplashDrawable.
     */
    protected Drawable openSplashDrawable;
    protected Drawable closeSplashDrawable;

    /**
     * 设备类型
     */
    private DeviceType scanType = DeviceType.getType();
    /**
     * 滚动扫描关联的view
     */
    private RelativeLayout continueScanLayout;
    private ImageView continueScanSwitch;
    private TextView splashText;
    /**
     * 扫描关联的view
     */
    private FrameLayout clickScanLayout;
    /**
     * Passed to the scanner base class in initData; not otherwise read here.
     */
    private TextView clickScanText4;
    /**
     * 扫描方式
     */
    private String scanMode;
    /**
     * 扫描信息
     */
    private UserInfo scanConfig;

    /**
     * Serves both the continuous-scan switch and the torch label; each click is wrapped in
     * tracking enter/end calls and reported for click tracking.
     */
    View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, BaseZBarHalfScanScrollCurrentActivity.class);
            switch (v.getId()) {
                case R.id.iv_continue_scan_switch:
                    // Compares constant states, not drawable objects, because the icon was set
                    // from these shared drawables by startScan or stopScan. Example: the icon
                    // shows openSplashDrawable → "0" stops scanning; any other image → a tip
                    // toast, then "1" starts scanning.
                    if (continueScanSwitch.getDrawable().getCurrent().getConstantState() == openSplashDrawable.getConstantState()) {
                        handleScanCommand("0");
                    } else {
                        ToastUtils.showToast(R.string.open_splash_tip);
                        handleScanCommand("1");
                    }
                    break;
                case R.id.tv_splash:
                    openSplash();
                    break;
                default:
                    break;
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    //关闭手电筒
    private void closeSplash() {
        // Acts only while the torch is marked on, so the calls from stopScan and onPause leave an
        // off flash alone. Inside the branch the label always becomes open_splash.
        boolean isSelected = splashText.isSelected();
        if (isSelected) {
            String splashStr = isSelected ? getResources().getString(R.string.open_splash) : getResources().getString(R.string.close_splash);
            splashText.setText(splashStr);
            splashText.setSelected(!isSelected);

            scanController.getCameraManager().turnOffFlash();
        }
    }

    //切换手电筒
    private void openSplash() {
        // Flips the label and the selected flag, then toggles the flash. Example: not selected →
        // label close_splash, selected = true, flash toggled on.
        boolean isSelected = splashText.isSelected();
        String splashStr = isSelected ? getResources().getString(R.string.open_splash) : getResources().getString(R.string.close_splash);
        splashText.setText(splashStr);
        splashText.setSelected(!isSelected);

        scanController.getCameraManager().toggleFlash();
    }

    /**
     * 停止扫描
     */
    protected void stopScan() {
        //滚动停止扫描
        continueScanSwitch.setImageDrawable(closeSplashDrawable);

        // Hides the camera surface and closes the torch only when a controller exists; the switch
        // icon above is already reset to "off".
        if (scanController != null) {
            scanController.hideSurface();
            closeSplash();
        }

        clickScanLayout.setVisibility(View.GONE);
        // A null scanMode throws a NullPointerException here, so setScanMode must be called first.
        // An unknown mode writes no field but still saves and notifies.
        switch (scanMode) {
            case "scan_mode":
                scanConfig.scanModeState = "0";
                break;
            case "batch_scan_mode": {
                DeviceType deviceType = DeviceType.Mobile;
                scanConfig.batchScanModeState = "0";
                break;
            }
            case "sign_scan":
                scanConfig.signScanState = "0";
                break;
            case "problem_scan":
                scanConfig.problemScanState = "0";
                break;
            case "change_location":
                scanConfig.changeLocationState = "0";
                break;
        }
        UserManager.getInstance().saveUser(scanConfig);
        onScanStateChanged(false);
    }

    /**
     * Chooses the UserInfo field that start and stop write: scan_mode, batch_scan_mode, sign_scan,
     * problem_scan or change_location.
     */
    protected void setScanMode(String mode) {
        scanMode = mode;
    }

    /**
     * 处理扫描命令，启停扫描
     *
     * @param scanCommand 0:stop scan,1:start scan
     */

    protected void handleScanCommand(String scanCommand) {
        // Refreshes the user even when the device check then returns. Only mobile devices act, and
        // only on "0" or "1".
        scanConfig = UserManager.getUser();
        if (scanType != DeviceType.Mobile) return;
        switch (scanCommand) {
            case "0":
                stopScan();
                break;
            case "1":
                startScan();
                break;
        }
    }

    /**
     * 开始扫描
     */
    protected void startScan() {
        //滚动开始扫描
        continueScanSwitch.setImageDrawable(openSplashDrawable);

        // The switch icon is set to "on" before this check, so the next tap stops scanning even if
        // no controller exists.
        if (scanController != null) {
            scanController.onResume();
            onSubmit();
        }

        clickScanLayout.setVisibility(View.VISIBLE);
        // Same mode-to-field mapping as stopScan, writing "1"; the user is saved and the callback
        // fires even when no case matches.
        switch (scanMode) {
            case "scan_mode":
                scanConfig.scanModeState = "1";
                break;
            case "batch_scan_mode":
                scanConfig.batchScanModeState = "1";
                break;
            case "sign_scan":
                scanConfig.signScanState = "1";
                break;
            case "problem_scan":
                scanConfig.problemScanState = "1";
                break;
            case "change_location":
                scanConfig.changeLocationState = "1";
                break;
        }

        UserManager.getInstance().saveUser(scanConfig);
        onScanStateChanged(true);
    }

    /**
     * Mobile devices get the continuous-scan row; other devices lose both the row and the
     * click-scan area. The click area's visibility on mobile is left to start/stop.
     */
    protected void updateContinueScanView() {
        if (scanType == DeviceType.Mobile) {
            continueScanLayout.setVisibility(View.VISIBLE);
        } else {
            continueScanLayout.setVisibility(View.GONE);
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

        // Ids from activity_half_current_scan_scroll, which init() sets as the content view.
        continueScanLayout = (RelativeLayout) findViewById(R.id.rl_continue_scan);
        continueScanSwitch = (ImageView) findViewById(R.id.iv_continue_scan_switch);

        clickScanLayout = (FrameLayout) findViewById(R.id.fl_click_view);
        clickScanText4 = ((TextView) findViewById(R.id.tv_click_scan));
        splashText = ((TextView) findViewById(R.id.tv_splash));

        continueScanSwitch.setOnClickListener(scanClickListener);
        // Loaded in initData, before any tap on the switch can reach the comparison in onClick.
        openSplashDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        closeSplashDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        // Hands the click-scan area and its text to the scanner base class.
        setClickScanView(clickScanLayout);
        setClickScanTextView(clickScanText4);

        splashText.setOnClickListener(scanClickListener);

        // Initial user copy; handleScanCommand reloads it before every start or stop.
        scanConfig = UserManager.getUser();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_half_current_scan_scroll);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //半屏扫描（当前页扫描模式）
        if (DeviceType.getType() == DeviceType.Mobile) {
            // Camera mode and surface binding happen only on mobile devices, matching the early
            // return in handleScanCommand.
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
        // Closes the torch on every pause (nothing happens if it is already off) and resets
        // scanning only on mobile.
        closeSplash();
        if (scanType == DeviceType.Mobile) onReset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the user and reapplies the device-dependent visibility of the scan rows.
        scanConfig = UserManager.getUser();
        updateContinueScanView();
    }

    /**
     * Called last in startScan with true and in stopScan with false, after the user state has been
     * saved.
     */
    protected abstract void onScanStateChanged(boolean isStart);


}

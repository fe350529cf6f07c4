/*
 * Half-screen barcode scanning inside the current page, for subclasses of the scanner base
 * activity. On mobile-type devices onCreate puts the controller in Scan_InCurrent_HALF mode and
 * binds the surface and scan views. handleScanCommand turns "0" and "1" into stopScan and
 * startScan, which hide or show the click-scan area, write "0" or "1" into the UserInfo field that
 * matches the mode from setScanMode, save the user and report through onScanStateChanged. The
 * torch on tv_splash keeps its on/off state in the TextView's selected flag, and onPause switches
 * it off.
 */
package com.prisalin.agentapp2.common.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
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

/**
 * 当前页面扫描（无滚动）（自定义）
 */
@Instrumented
public abstract class BaseZBarHalfScanCurrentCustomActivity extends BaseZBarScannerActivity implements View.OnClickListener {
    /**
     * Set in initData from the bluetooth turn-on/turn-off drawables, so they are null before then;
     * subclasses can read them.
     */
    protected Drawable openSplashDrawable;
    protected Drawable closeSplashDrawable;
    /**
     * 设备类型
     */
    private DeviceType scanType = DeviceType.getType();
    /**
     * 扫描关联的view
     */
    private FrameLayout clickScanLayout;
    private TextView clickScanText3;

    /**
     * Copy of the stored user from UserManager.getUser(). It is re-read in initData, onResume and
     * every handleScanCommand, so the per-mode state that start/stop write lands on the latest
     * copy before saveUser.
     */
    private UserInfo scanConfig;

    /**
     * 扫描方式
     */
    private String scanMode;
    /**
     * Torch toggle whose selected flag means the flash is on; while selected, its label offers to
     * close the flash.
     */
    private TextView splashText;

    /**
     * Only tv_splash is acted on; each click is still wrapped in the tracking enter/end calls and
     * reported for click tracking.
     */
    View.OnClickListener splashClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, BaseZBarHalfScanCurrentCustomActivity.class);
            switch (v.getId()) {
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
        // Acts only when the torch is marked on, so the calls from stopScan and onPause leave an
        // off flash alone. Inside the branch isSelected is true, so the label always becomes
        // open_splash.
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
        // The torch is closed only when a controller exists, but the click-scan area below is
        // hidden either way.
        if (scanController != null) {
            scanController.hideSurface();
            closeSplash();
        }

        clickScanLayout.setVisibility(View.GONE);

        // Switching on a null scanMode throws a NullPointerException, so setScanMode must run
        // before any start or stop. An unmatched mode changes no field, but the user is still
        // saved and the callback still fires.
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
     * Selects which UserInfo state field startScan and stopScan write: scan_mode, batch_scan_mode,
     * sign_scan, problem_scan or change_location.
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
        // The user is re-read before the device check, so even ignored commands refresh
        // scanConfig. Non-mobile devices return here, and commands other than "0" and "1" do
        // nothing.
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
        // Resumes the camera and calls onSubmit only when a controller exists; the area is shown
        // and the state is saved regardless.
        if (scanController != null) {
            scanController.onResume();
            onSubmit();
        }

        clickScanLayout.setVisibility(View.VISIBLE);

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
     * Only hides the area. On mobile, the visibility left by the last startScan or stopScan is
     * kept.
     */
    protected void updateClickView() {
        if (scanType != DeviceType.Mobile) {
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

        // These ids come from activity_half_current_scan_custom, which init() sets as the content
        // view.
        clickScanLayout = (FrameLayout) findViewById(R.id.fl_click_view);
        clickScanText3 = ((TextView) findViewById(R.id.tv_click_scan));
        splashText = ((TextView) findViewById(R.id.tv_splash));

        openSplashDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        closeSplashDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        // Hands the click-scan area and its text to the scanner base class.
        setClickScanView(clickScanLayout);
        setClickScanTextView(clickScanText3);


        splashText.setOnClickListener(splashClickListener);

        scanConfig = UserManager.getUser();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_half_current_scan_custom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //半屏扫描（当前页扫描模式）
        if (DeviceType.getType() == DeviceType.Mobile) {
            // Only mobile-type devices get the half-screen in-page camera mode and surface
            // binding, the same condition under which handleScanCommand acts.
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
        // Turns the torch off on every pause, which does nothing when it is already off. Scanning
        // is reset only on mobile, where the camera was set up.
        closeSplash();
        if (scanType == DeviceType.Mobile) onReset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the user copy and hides the click-scan area on non-mobile devices each time
        // the screen returns.
        scanConfig = UserManager.getUser();
        updateClickView();
    }

    /**
     * Called last in startScan with true and in stopScan with false, after the state has been
     * saved.
     */
    protected abstract void onScanStateChanged(boolean isStart);


}

/*
 * Provides a half-screen, in-page barcode scanner base for stock-check screens on top of the ZBar
 * scanner activity. handleScanCommand routes "1" to startCurrentScan and "0" to stopCurrentScan.
 * Each of those writes the current mode's flag into the user record, saves it through UserManager
 * and reports the new state to the subclass through onScanStateChanged. On non-mobile devices,
 * scan commands are ignored and the click-to-scan area is hidden.
 */
package com.prisalin.agentapp2.function.checkstock.activity;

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

@Instrumented
public abstract class CheckStockZbarHalfScanCurrentCustomActivity extends BaseZBarScannerActivity implements View.OnClickListener {

    /**
     * Read once at construction; onPause, handleScanCommand and updateClickViewVisibility branch
     * on this cached value, while onCreate queries DeviceType again.
     */
    private DeviceType deviceType = DeviceType.getType();
    protected Drawable scanOnDrawable, scanOffDrawable;
    private TextView clickScanText6, splashText;  //点击扫描  闪光灯
    /**
     * User record holding the per-mode scan flags; it is re-read in initData, onResume and
     * handleScanCommand, so start and stop edit the latest saved copy.
     */
    private UserInfo scanConfig;
    private FrameLayout clickScanLayout;
    /**
     * Start and stop switch on this value, and a switch on a null String throws
     * NullPointerException, so setScanMode must run before either of them. A value outside the
     * five cases changes no flag, but the record is still saved.
     */
    private String scanMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only mobile devices get the in-page half-screen scan mode and the surface and scan views
        // bound to the layout.
        if (DeviceType.getType() == DeviceType.Mobile) {
            scanController.setScanMode(ScanMode.Scan_InCurrent_HALF);
            setSurfaceAndScanView(R.id.sf_surface_view, R.id.rl_scan_view);
        }

    }

    @Override
    protected void init() {
        super.init();

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initData() {
        super.initData();
        clickScanLayout = findViewById(R.id.fl_click_view);
        clickScanText6 = findViewById(R.id.tv_click_scan);
        splashText = findViewById(R.id.tv_splash);
        scanOnDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        scanOffDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);
        setClickScanView(clickScanLayout);
        setClickScanTextView(clickScanText6);
        // The flash label's selected state doubles as the flash-on flag read by toggleSplash and
        // resetSplash.
        splashText.setOnClickListener(splashClickListener);
        scanConfig = UserManager.getUser();

    }

    @Override
    protected void onResume() {
        super.onResume();
        scanConfig = UserManager.getUser();
        updateClickViewVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resetSplash();
        // onReset runs only on mobile, the devices where onCreate set up the in-page scanner.
        if (deviceType == DeviceType.Mobile) {
            onReset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    View.OnClickListener splashClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, CheckStockZbarHalfScanCurrentCustomActivity.class);
            switch (v.getId()) {
                case R.id.tv_splash:
                    toggleSplash();//切换闪光灯
                    break;
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void toggleSplash() {//切换闪光灯
        // Selected means on: with selected=true the label becomes the open_splash text, the
        // selection is cleared and the camera manager toggles the flash.
        boolean splashOpened = splashText.isSelected();
        splashText.setText(getResources().getString(splashOpened ? R.string.open_splash : R.string.close_splash));
        splashText.setSelected(!splashOpened);
        scanController.getCameraManager().toggleFlash();
    }

    private void resetSplash() {
        // Unlike toggleSplash, this acts only while the label shows the flash as on and calls
        // turnOffFlash, so calls after the first do nothing.
        boolean splashOpened = splashText.isSelected();
        if (splashOpened) {//重置闪光灯,关闭闪光灯
            splashText.setText(getResources().getString(splashOpened ? R.string.open_splash : R.string.close_splash));
            splashText.setSelected(!splashOpened);
            scanController.getCameraManager().turnOffFlash();
        }
    }

    protected void stopCurrentScan() {
        if (scanController != null) {
            scanController.hideSurface();
            resetSplash();
        }
        clickScanLayout.setVisibility(View.GONE);
        switch (scanMode) {
            case "scan_mode"://扫描模式
                scanConfig.scanModeFlag = "0";
                break;
            case "batch_scan_mode"://批量扫描
                scanConfig.batchScanModeFlag = "0";
                break;
            case "problem_scan"://问题件上报
                scanConfig.problemScanFlag = "0";
                break;
            case "change_location"://更换位置
                scanConfig.changeLocationFlag = "0";
                break;
            case "sign_scan"://签收扫描
                scanConfig.signScanFlag = "0";
                break;
        }
        UserManager.getInstance().saveUser(scanConfig);
        onScanStateChanged(false);
    }

    /**
     * Called with false at the end of stopCurrentScan and with true at the end of
     * startCurrentScan, after the flag is saved.
     */
    protected abstract void onScanStateChanged(boolean start);

    protected void setScanMode(String mode) {
        this.scanMode = mode;
    }

    /**
     * Any value other than "1" or "0", and any call on a non-mobile device, does nothing beyond
     * reloading scanConfig.
     */
    protected void handleScanCommand(String type) {
        scanConfig = UserManager.getUser();
        if (deviceType != DeviceType.Mobile) {
            return;
        }
        switch (type) {
            case "1":
                startCurrentScan();
                break;
            case "0":
                stopCurrentScan();
                break;
        }
    }

    /**
     * Mirrors stopCurrentScan: it resumes the scanner and calls onSubmit when a controller exists,
     * shows the click area, sets the mode flag to "1", then saves.
     */
    protected void startCurrentScan() {
        if (scanController != null) {
            scanController.onResume();
            onSubmit();
        }
        clickScanLayout.setVisibility(View.VISIBLE);
        switch (scanMode) {
            case "scan_mode"://扫描模式
                scanConfig.scanModeFlag = "1";
                break;
            case "batch_scan_mode"://批量扫描
                scanConfig.batchScanModeFlag = "1";

                break;
            case "problem_scan"://问题件上报
                scanConfig.problemScanFlag = "1";
                break;
            case "change_location"://更换位置
                scanConfig.changeLocationFlag = "1";
                break;
            case "sign_scan"://签收扫描
                scanConfig.signScanFlag = "1";
                break;
        }
        UserManager.getInstance().saveUser(scanConfig);
        onScanStateChanged(true);
    }

    /**
     * On mobile, visibility is left as it is here; there, startCurrentScan and stopCurrentScan
     * show and hide the area.
     */
    protected void updateClickViewVisibility() {

        if (deviceType != DeviceType.Mobile) {
            clickScanLayout.setVisibility(View.GONE);
        }

    }


}

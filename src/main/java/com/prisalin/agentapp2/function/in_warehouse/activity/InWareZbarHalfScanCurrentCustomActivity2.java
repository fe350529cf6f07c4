/*
 * Gives the intake screens the same flash switch and tap-to-scan setup on
 * BaseZBarScannerActivity2, through its turnOffFlash/toggleFlash and setScanBuffer/setScanRegion
 * calls. It also routes results: onScanResult forwards each decoded result to processScanResult,
 * which does nothing until a screen overrides it. setScanning and setProcessing both pass their
 * flag to setScanResultHandled. setScannerMode switches between camera scanning ("1") and a reset
 * scanner, and goToScanActivity opens another scan screen for a result. A second pair of view
 * fields is filled in initView from the same ids that initViews uses.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.ScanMode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.scan.BaseZBarScannerActivity2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.base.DeviceType;

public abstract class InWareZbarHalfScanCurrentCustomActivity2 extends BaseZBarScannerActivity2 {

    protected FrameLayout clickView;
    protected TextView splashText;
    protected Drawable openDrawable, closeDrawable;
    private UserInfo userInfo;
    /**
     * Captured when the instance is created; onPause and hideClickView use it, while onCreate asks
     * DeviceType again.
     */
    private DeviceType deviceType = DeviceType.getType();
    View.OnClickListener splashClickListener = new android.view.View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, InWareZbarHalfScanCurrentCustomActivity2.class);
            if (v.getId() == R.id.tv_splash) {
                toggleSplash();
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    };



    @Override
    protected void initRightView() {
        super.initRightView();
    }


    private void closeSplash() {
        // Null-safe, so onPause works on layouts without tv_splash; it acts only while the flash
        // was switched on.
        boolean isSelected = splashText != null && splashText.isSelected();
        if (isSelected) {
            int stringResource = R.string.close_splash;
            if (isSelected) {
                stringResource = R.string.open_splash;
            }
            splashText.setText(getResources().getString(stringResource));
            splashText.setSelected(!isSelected);
            scanController.getCameraManager().turnOffFlash();
        }
    }


    private void toggleSplash() {
        // splashText is non-null here because the listener is attached only when the view exists;
        // after the tap the text names the next tap's action.
        boolean isSelect = splashText.isSelected();
        int stringResource = R.string.close_splash;
        if (isSelect) {
            stringResource = R.string.open_splash;
        }
        splashText.setText(getResources().getString(stringResource));
        splashText.setSelected(!isSelect);
        scanController.getCameraManager().toggleFlash();
    }

    protected void hideClickView() {

        if (deviceType != DeviceType.Mobile && clickView != null) {
            clickView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initViews() {

        super.initViews();
        clickView =  findViewById(R.id.fl_click_view);
        splashText =  findViewById(R.id.tv_splash);
        openDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        closeDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        if (clickView != null) {
            setClickScanView(clickView);
        }

        if (splashText != null) {
            splashText.setOnClickListener(splashClickListener);
        }
        userInfo = UserManager.getUser();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceType.getType() == DeviceType.Mobile) {
            // Only phones get the half-screen buffer and the surface bound to the rl_scan_view
            // region.
            scanController.setScanBuffer(ScanMode.Scan_InCurrent_HALF);
            setScanRegion(R.id.sf_surface_view, R.id.rl_scan_view);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeSplash();
        if (deviceType == DeviceType.Mobile) {
            resetScanner();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userInfo = UserManager.getUser();
        hideClickView();
    }



    /** While false, the scanner hands on its next result. */
    @Override
    protected void setScanning(boolean scanning) {
        // setProcessing passes its flag to the same setScanResultHandled call, so setScanning(x)
        // and setProcessing(x) leave result handling in the same state.
        super.setScanning(scanning);
        setScanResultHandled(scanning);
    }

    /** The tap-to-scan area and the flash switch, as the phone intake screens name them. */
    protected FrameLayout flClickView;
    protected TextView tv_splash;
    /** The user's scan setting the screen follows, e.g. "scan_mode". */
    protected String scanSetting;

    @Override
    protected void initView() {
        super.initView();
        // These are the same ids initViews uses, so once both have run, flClickView and clickView
        // point to one view and tv_splash and splashText to another.
        flClickView = findViewById(R.id.fl_click_view);
        tv_splash = findViewById(R.id.tv_splash);
    }

    protected void setScanMode(String mode) {
        // Only stored; nothing here reads scanSetting.
        scanSetting = mode;
    }

    /** "1" starts the camera's scanning, "0" closes the camera and shows the tap-to-scan hint. */
    public void setScannerMode(String mode) {
        // Only the exact string "1" starts scanning; null or any other value takes the reset
        // branch. The line animation starts even without a scanController.
        if ("1".equals(mode)) {
            if (scanController != null) {
                scanController.startScanner();
            }
            startScanLineAnimation();
        } else if (scanController != null) {
            resetScanner();
        }
        // Receives true only for "1"; the default body does nothing, so a screen overrides it to
        // show or hide its button.
        showContinueScan("1".equals(mode));
    }

    /** Screens show or hide their manual scan button: true while the camera scans continuously. */
    public void showContinueScan(boolean isContinueScan) {
    }

    /** A full-screen scan; its result comes back to processScanResult (request 1, result 11). */
    public void goToScanActivity(Class<?> cls) {
        // The returned result has to be matched against request code 1.
        startActivityForResult(new Intent(this, cls), 1);
    }

    /** Every decoded result goes to processScanResult, which the intake screens override. */
    @Override
    protected void onScanResult(String result, byte[] data) {
        processScanResult(result, data);
    }

    /**
     * By default results are ignored.
     */
    protected void processScanResult(String result, byte[] data) {
    }

    /** While true, further results are dropped; false takes the next one. */
    protected void setProcessing(boolean processing) {
        // Makes the same call that setScanning makes, without changing the base scanning state.
        setScanResultHandled(processing);
    }
}

/*
 * Abstract ZBar-based scanning activity that adds a flash toggle and a tap-to-scan area, and uses
 * half-screen, in-place scanning on mobile devices. initData looks up the views and hands them to
 * the base class. onCreate sets the scan mode and camera surface only when the device type is
 * Mobile. onResume reloads the user and hides the tap area on other device types, and onPause
 * turns the flash off and resets the scanner. setScannerMode starts or stops the camera through
 * the base class's onSubmit and onReset, and every decoded result is passed on to
 * processScanResult.
 */
package com.prisalin.agentapp2.common.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.ActivityInfo;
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
 * 扫码基类
 * 1、zbar
 * 2、初始化复用
 */
@Instrumented
public abstract class SSMChangeLocationZbarHalfScanCurrentCustomActivity extends BaseZBarScannerActivity implements View.OnClickListener {

    private FrameLayout clickViewLayout;
    private TextView splashTextView;

    private TextView clickScanTextView;

    /**
     * Read once when the activity is constructed and compared in updateClickViewVisibility and
     * onPause, while onCreate queries DeviceType.getType() again.
     */
    private DeviceType scanType = DeviceType.getType();

    protected Drawable openDrawable;
    protected Drawable closeDrawable;
    /**
     * Reassigned from UserManager in initData and again on every resume, so it follows the current
     * user after the screen comes back.
     */
    private UserInfo scanConfig;

    private void toggleSplash() {//切换闪光灯
        // The selected state records that the flash was switched on here, and the label, the
        // selection and the camera flash flip together so they stay in step.
        boolean selected = splashTextView.isSelected();
        splashTextView.setText(getResources().getString(selected ? R.string.open_splash : R.string.close_splash));
        splashTextView.setSelected(!selected);
        scanController.getCameraManager().toggleFlash();
    }

    protected void resetSplash() {
        // The view may be null when the layout has no tv_splash, which initData also allows; the
        // flash is switched off only when this toggle turned it on.
        boolean selected = splashTextView != null && splashTextView.isSelected();
        if (selected) {
            splashTextView.setText(getResources().getString(selected ? R.string.open_splash : R.string.close_splash));
            splashTextView.setSelected(!selected);
            scanController.getCameraManager().turnOffFlash();
        }
    }

    /**
     * tv_splash and tv_click_scan share this listener, but only tv_splash triggers an action; the
     * enter, end and track calls wrap every click for instrumentation.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, SSMChangeLocationZbarHalfScanCurrentCustomActivity.class);
            switch (v.getId()) {
                case R.id.tv_splash:
                    toggleSplash();
                    break;
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    protected void updateClickViewVisibility() {
        // Any device type other than Mobile hides the tap-to-scan area; on Mobile the layout's
        // visibility is left as it is.
        if (scanType != DeviceType.Mobile) {
            clickViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData, and the views must be found before setClickScanView and
        // setClickScanTextView hand them to the base class.
        clickViewLayout = (FrameLayout) findViewById(R.id.fl_click_view);
        clickScanTextView = (TextView) findViewById(R.id.tv_click_scan);
        splashTextView = (TextView) findViewById(R.id.tv_splash);
        openDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        closeDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        setClickScanView(clickViewLayout);

        setClickScanTextView(clickScanTextView);
        if (splashTextView != null) {
            splashTextView.setOnClickListener(clickListener);
        }
        clickScanTextView.setOnClickListener(clickListener);

        scanConfig = UserManager.getUser();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Only mobile devices get Scan_InCurrent_HALF and a camera surface; other device types
        // keep the base class defaults, and onPause skips onReset for them.
        if (DeviceType.getType() == DeviceType.Mobile) {
            scanController.setScanMode(ScanMode.Scan_InCurrent_HALF);
            setSurfaceAndScanView(R.id.sf_surface_view, R.id.rl_scan_view);
        }
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        // The flash is switched off on pause so the toggle label and selection match the camera
        // when the screen returns.
        resetSplash();
        if (scanType == DeviceType.Mobile) {
            onReset();
        }
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        scanConfig = UserManager.getUser();
        // 更新可见性
        updateClickViewVisibility();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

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

    /** Scanner mode of the screen: "1" keeps the camera preview on, "0" keeps it off. */
    protected String scannerMode = "0";

    /** Which scan setting of the user the screen follows, e.g. "problem_scan". */
    protected String scanMode;

    protected void setScanMode(String mode) {
        scanMode = mode;
    }

    public void setScannerMode(String mode) {
        scannerMode = mode;
        // Only exactly "1" counts as on; any other value, null included, turns the camera off and
        // passes false to showContinueScan.
        if ("1".equals(mode)) {
            switchOnCamera();
        } else {
            switchOffCamera();
        }
        showContinueScan("1".equals(mode));
    }

    /** Screens show or hide their manual scan button: true while the camera scans continuously. */
    protected void showContinueScan(boolean isShow) {
    }

    public void switchOnCamera() {
        // Starting the camera delegates to the base class's onSubmit, and stopping it delegates to
        // onReset.
        onSubmit();
    }

    public void switchOffCamera() {
        onReset();
    }

    public void goToScanActivity(Class<?> cls) {
        startScanActivity(cls);
    }

    /** Every decoded result goes to processScanResult, which screens override. */
    @Override
    protected void onScanResult(String result, byte[] data) {
        processScanResult(result, data);
    }

    /**
     * The default does nothing, so results are dropped unless a subclass overrides this.
     */
    protected void processScanResult(String result, byte[] data) {
    }

}

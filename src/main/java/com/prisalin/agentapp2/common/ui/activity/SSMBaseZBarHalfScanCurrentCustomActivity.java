/*
 * Half-screen in-page barcode scanning with a torch toggle; unlike the other half-screen scanners
 * here, it has no start/stop commands or per-mode state saving. On mobile-type devices onCreate
 * sets the controller to Scan_InCurrent_HALF and binds the surface and scan views; on other
 * devices onResume hides the click-scan area. onPause turns the torch off and, on mobile, resets
 * scanning. Lifecycle callbacks and finish are bracketed by begin/end tracing calls around the
 * super call.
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
 * 当前页面扫描（无滚动）（自定义）
 */
@Instrumented
public abstract class SSMBaseZBarHalfScanCurrentCustomActivity extends BaseZBarScannerActivity implements View.OnClickListener {
    /**
     * Set in initData from the bluetooth turn-on/turn-off drawables, for subclasses to use.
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
    /**
     * Passed to the scanner base class and also given the click listener in initData.
     */
    private TextView clickScanText5;

    /**
     * Reloaded from UserManager in initData and onResume.
     */
    private UserInfo scanConfig;

    /**
     * Torch toggle; its selected flag means the flash is on.
     */
    private TextView splashText;

    /**
     * Serves both tv_splash and tv_click_scan, but only tv_splash's id toggles the torch; every
     * click is still wrapped in tracking calls.
     */
    View.OnClickListener splashClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, SSMBaseZBarHalfScanCurrentCustomActivity.class);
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
        // Acts only while the torch is marked on, so the call from onPause leaves an off flash
        // alone; inside the branch the label becomes open_splash.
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
        // label close_splash, selected = true, flash on.
        boolean isSelected = splashText.isSelected();
        String splashStr = isSelected ? getResources().getString(R.string.open_splash) : getResources().getString(R.string.close_splash);
        splashText.setText(splashStr);
        splashText.setSelected(!isSelected);

        scanController.getCameraManager().toggleFlash();
    }


    /**
     * Only hides the area, on non-mobile devices; on mobile its visibility is left as the layout
     * and base class set it.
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

        // Ids from ssm_activity_half_current_scan_custom, which init() sets as the content view.
        clickScanLayout = (FrameLayout) findViewById(R.id.fl_click_view);
        clickScanText5 = ((TextView) findViewById(R.id.tv_click_scan));
        splashText = ((TextView) findViewById(R.id.tv_splash));

        openSplashDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        closeSplashDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        // Hands the click-scan area and its text to the scanner base class.
        setClickScanView(clickScanLayout);
        setClickScanTextView(clickScanText5);


        splashText.setOnClickListener(splashClickListener);
        // Taps on the click-scan text reach the shared listener, where they fall into the default
        // case and are only tracked.
        clickScanText5.setOnClickListener(splashClickListener);

        scanConfig = UserManager.getUser();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.ssm_activity_half_current_scan_custom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        //半屏扫描（当前页扫描模式）
        if (DeviceType.getType() == DeviceType.Mobile) {
            // Camera mode and surface binding happen only on mobile devices; elsewhere no camera
            // setup is done here.
            scanController.setScanMode(ScanMode.Scan_InCurrent_HALF);
            setSurfaceAndScanView(R.id.sf_surface_view, R.id.rl_scan_view);
        }
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        // Runs after super.onPause: the torch is closed on every pause, and scanning is reset only
        // on mobile.
        closeSplash();
        if (scanType == DeviceType.Mobile) onReset();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Reloads the user and hides the click-scan area on non-mobile devices each time the
        // screen returns.
        scanConfig = UserManager.getUser();
        updateClickView();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void finish() {
        super.finish();
        // The finish trace is recorded after the base finish has run.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        // Tracing calls bracket the restart, the same as the start, resume and pause callbacks.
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
        // The stop trace is recorded after the base onStop.
        ActivityInfo.stopActivity();
    }
}

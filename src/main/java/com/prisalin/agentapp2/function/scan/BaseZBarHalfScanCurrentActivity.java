/*
 * Abstract camera scan page that lets the user switch continuous scanning on and off and toggle
 * the flash. On Mobile, onCreate puts the scan controller in HALF mode and binds the surface and
 * scan views, and initData binds the switch, click area and flash views and loads the user.
 * Opening or closing shows or hides the click area and resumes or hides the camera. It also writes
 * "1" or "0" into the user field chosen by scanMode, saves the user and reports the state through
 * notifyScanState. On other devices the switch row and the click area stay hidden, and
 * setContinueScanMode returns before acting.
 */
package com.prisalin.agentapp2.function.scan;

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

/**
 * 手机端在当前界面实现连续扫码
 */
@Instrumented
public abstract class BaseZBarHalfScanCurrentActivity extends BaseZBarScannerActivity implements View.OnClickListener {

    /**
     * Read once per instance and compared with Mobile to decide whether continuous scanning is
     * offered.
     */
    private DeviceType devType = DeviceType.getType();
    private FrameLayout clickScanLayout;
    private TextView clickScanTextView;
    private TextView splashTextView;
    private RelativeLayout continueScanLayout;
    private ImageView continueScanSwitch;

    protected Drawable openDrawable, closeDrawable;
    /**
     * Selects which user field open/closeContinueScan write. With the initial empty value none of
     * the cases match, and only the save and notify steps run.
     */
    private String scanMode = "";
    /**
     * Current user, reloaded in initData, onResume and each setContinueScanMode call before it is
     * changed and saved.
     */
    private UserInfo scanConfig;


    /**
     * Shared by the switch and the flash views; the enter/end and track calls around the branch
     * are instrumentation hooks.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, BaseZBarHalfScanCurrentActivity.class);
            if (v.getId() == R.id.iv_continue_scan_switch) {
                //连续扫描
                if (continueScanSwitch.getDrawable().getCurrent().getConstantState() == openDrawable.getConstantState()) {
                    setContinueScanMode("0");
                } else {
                    ToastUtils.showToastRes(R.string.open_splash_tip);
                    setContinueScanMode("1");
                }
            } else if (v.getId() == R.id.tv_splash) {
                //闪光灯
                toggleSplash();
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 重置闪光灯状态
     */
    private void resetSplashState() {
        // Turns the flash off only when the flash view is selected, keeping the view's selected
        // state and the camera flash in step.
        boolean isSelect = splashTextView.isSelected();
        if (isSelect) {
            splashTextView.setSelected(!isSelect);
            scanController.getCameraManager().turnOffFlash();
        }
    }

    /**
     * 闪光灯
     */
    private void toggleSplash() {
        // The selected state of the flash view mirrors the flash, so both are flipped together.
        boolean isSelect = splashTextView.isSelected();
        splashTextView.setSelected(!isSelect);
        scanController.getCameraManager().toggleFlash();
    }

    /**
     * 关闭连续扫描
     */
    protected void closeContinueScan() {
        continueScanSwitch.setImageDrawable(closeDrawable);
        // Camera work runs only when a controller exists: the surface is hidden and the flash is
        // turned off before the click area is hidden.
        if (scanController != null) {
            scanController.hideSurface();
            resetSplashState();
        }
        clickScanLayout.setVisibility(View.GONE);

        switch (scanMode) {
            case "scan_mode":
                scanConfig.AM0_Switch = "0";
                break;
            case "batch_scan_mode": {
                DeviceType mobileType = DeviceType.Mobile;
                scanConfig.BM2_Switch = "0";
                break;
            }
            case "problem_scan":
                scanConfig.DM0_Switch = "0";
                break;
            case "change_location":
                scanConfig.EM1_Switch = "0";
                break;
            case "sign_scan":
                scanConfig.CM1_Switch = "0";
                break;
            default:
                break;
        }
        // The changed user is saved before notifyScanState(false) is called.
        UserManager.getInstance().saveUser(scanConfig);

        notifyScanState(false);
    }

    /**
     * Called with true after opening and false after closing continuous scanning, each time after
     * the user has been saved.
     */
    protected abstract void notifyScanState(boolean isOpen);

    /**
     * 设置是否连续扫描
     *
     * @param status "1"打开连续扫描，"0"关闭连续扫描
     */
    protected void setContinueScanMode(String status) {
        // The user is reloaded before the device check, so scanConfig is refreshed even on
        // non-Mobile devices; values other than "1" and "0" do nothing.
        scanConfig = UserManager.getUser();
        if (devType != DeviceType.Mobile) {
            return;
        }
        switch (status) {
            case "1":
                openContinueScan();
                break;
            case "0":
                closeContinueScan();
                break;
            default:
                break;
        }
    }

    /**
     * 开启连续扫描
     */
    protected void openContinueScan() {
        continueScanSwitch.setImageDrawable(openDrawable);
        if (scanController != null) {
            // Resumes the camera and calls onSubmit before the click area is shown.
            scanController.onResume();
            onSubmit();
        }
        clickScanLayout.setVisibility(View.VISIBLE);

        switch (scanMode) {
            case "scan_mode":
                scanConfig.AM0_Switch = "1";
                break;
            case "batch_scan_mode":
                scanConfig.BM2_Switch = "1";
                break;
            case "problem_scan":
                scanConfig.DM0_Switch = "1";
                break;
            case "change_location":
                scanConfig.EM1_Switch = "1";
                break;
            case "sign_scan":
                scanConfig.CM1_Switch = "1";
                break;
            default:
                break;
        }

        UserManager.getInstance().saveUser(scanConfig);

        notifyScanState(true);
    }

    protected void updateContinueScanVisibility() {
        // On other devices both the switch row and the click area are hidden, so continuous
        // scanning cannot be toggled there.
        if (devType == DeviceType.Mobile) {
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
        continueScanLayout = (RelativeLayout) this.findViewById(R.id.rl_continue_scan);
        continueScanSwitch = (ImageView) this.findViewById(R.id.iv_continue_scan_switch);
        clickScanLayout = (FrameLayout) findViewById(R.id.fl_click_view);
        clickScanTextView = (TextView) findViewById(R.id.tv_click_scan);
        splashTextView = (TextView) findViewById(R.id.tv_splash);
        //监听连续扫描开关
        continueScanSwitch.setOnClickListener(clickListener);
        // Loaded once; the click listener compares the switch image against openDrawable's
        // constant state.
        openDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        closeDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);
        setClickScanView(clickScanLayout);
        setClickScanTextView(clickScanTextView);
        //闪光灯开关
        splashTextView.setOnClickListener(clickListener);

        scanConfig = UserManager.getUser();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_half_current_scan);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks DeviceType.getType() afresh; on Mobile the scan controller gets HALF mode and the
        // surface and scan view ids are passed to the parent.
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
        // The flash is turned off on every pause, and on Mobile the parent's onReset also runs.
        resetSplashState();
        if (devType == DeviceType.Mobile) {
            onReset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is reloaded on each resume, then the switch row's visibility is set by device
        // type.
        scanConfig = UserManager.getUser();
        updateContinueScanVisibility();
    }
}

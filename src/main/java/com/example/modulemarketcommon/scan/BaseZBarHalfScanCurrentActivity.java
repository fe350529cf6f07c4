/*
 * Adds a continue-scan switch and a flash toggle to the half-screen camera scanner, and saves the
 * switch state per scan mode in the user settings. initData binds the views and one shared click
 * listener. setContinueScanMode sends a "0" or "1" value to turnOffContinueScan or
 * turnOnContinueScan. Those methods change the switch image, stop or start the camera preview,
 * write the matching flag into scanSettings, save it through UserManager, and then call
 * onContinueScanStateChanged. onResume reloads the saved settings, and onPause clears the flash
 * and stops the preview, so the screen restarts from saved state each time it returns.
 */
package com.example.modulemarketcommon.scan;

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
import com.example.modulemarketcommon.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;

/**
 * 功能描述：扫描基础activity，特点可以主动勾选扫描，保存是否勾选，具备扫描灯功能。<br/>
 */
@Instrumented
public abstract class BaseZBarHalfScanCurrentActivity extends BaseZBarScannerActivity implements View.OnClickListener {
    /**
     * The view's selected state is the only record of whether the flash is on;
     * clearSplashSelection and toggleSplash keep it paired with the camera flash.
     */
    private TextView splashText;  //闪光灯开关
    private RelativeLayout continueScanLayout; //连续扫描view设置
    private ImageView continueScanSwitch;  //连续扫描勾选开关
    private FrameLayout clickViewLayout;   //记录连续扫描的layout，为了设置上下滑动效果
    private TextView clickScanText2;
    protected Drawable switchOnDrawable;
    protected Drawable switchOffDrawable;
    /**
     * Read once when the object is built; every Mobile check in this class uses this cached value,
     * while onCreate queries DeviceType again.
     */
    private DeviceType scanType = DeviceType.getType();
    /**
     * Reloaded from UserManager in initData, setContinueScanMode and onResume; turnOnContinueScan
     * and turnOffContinueScan write into it and save it, so it must be loaded before they run.
     */
    private UserInfo scanSettings;
    /**
     * Chooses which flag in scanSettings the switch writes; a value that matches no case, such as
     * the initial "", changes no flag.
     */
    private String scanMode = "";  //记录连续扫描的点勾选标识

    /**
     * Called after the new state has been saved: true from turnOnContinueScan, false from
     * turnOffContinueScan.
     */
    protected abstract void onContinueScanStateChanged(boolean isChecked);

    /**
     * 清除闪光灯点亮状态
     */
    private void clearSplashSelection() {
        // Only touches the camera when the indicator shows the flash as on, so repeated calls from
        // onPause and turnOffContinueScan make no extra flash calls.
        boolean current = splashText.isSelected();
        if (current) {
            splashText.setSelected(!current);
            scanController.getCameraManager().turnOffFlash();
        }
    }

    /**
     * 切换闪光灯的状态
     */
    private void toggleSplash() {
        // Flips the indicator and the camera flash together so the two stay in step.
        boolean current = splashText.isSelected();
        splashText.setSelected(!current);
        scanController.getCameraManager().toggleFlash();
    }

    protected void turnOffContinueScan() {
        continueScanSwitch.setImageDrawable(switchOffDrawable);
        //闪光灯处理
        if (scanController != null) {
            scanController.hideSurface();
            clearSplashSelection();
        }
        clickViewLayout.setVisibility(View.GONE);

        //记录对应模式的取消勾选状态
        switch (scanMode) {
            case "scan_mode":
                scanSettings.scanModeChecked = "0";
                break;
            case "batch_scan_mode":
                scanSettings.batchScanChecked = "0";
                break;
            case "sign_scan":
                scanSettings.signScanChecked = "0";
                break;
            case "problem_scan":
                scanSettings.problemScanChecked = "0";
                break;
            case "change_location":
                scanSettings.changeLocationChecked = "0";
                break;
            default:
                break;
        }
        UserManager.getInstance().saveUser(scanSettings);
        onContinueScanStateChanged(false);
    }

    /**
     * Reloads scanSettings before the device check, so even non-Mobile calls refresh it; on
     * non-Mobile devices nothing else happens.
     */
    protected void setContinueScanMode(String isChecked) {
        scanSettings = UserManager.getUser();
        if (scanType != DeviceType.Mobile) {
            return;
        }
        // Only "0" and "1" act, and any other string is ignored; a null argument throws
        // NullPointerException, because switching on a String dereferences it.
        switch (isChecked) {
            case "0":
                turnOffContinueScan();
                break;
            case "1":
                turnOnContinueScan();
                break;
            default:
                break;
        }
    }

    protected void turnOnContinueScan() {
        continueScanSwitch.setImageDrawable(switchOnDrawable);

        // onResume on the controller comes first, then onSubmit starts the preview and the
        // scan-line animation; onSubmit does nothing if the preview is already running.
        if (scanController != null) {
            scanController.onResume();
            onSubmit();
        }
        // The tap-to-scan area is shown only while continue scan is on.
        clickViewLayout.setVisibility(View.VISIBLE);

        //记录对应模式的勾选状态，最后回调到子activity
        switch (scanMode) {
            case "scan_mode":
                scanSettings.scanModeChecked = "1";
                break;
            case "batch_scan_mode":
                scanSettings.batchScanChecked = "1";
                break;
            case "sign_scan":
                scanSettings.signScanChecked = "1";
                break;
            case "problem_scan":
                scanSettings.problemScanChecked = "1";
                break;
            case "change_location":
                scanSettings.changeLocationChecked = "1";
                break;
            default:
                break;
        }
        UserManager.getInstance().saveUser(scanSettings);
        onContinueScanStateChanged(true);
    }

    /**
     * Called from onResume. On non-Mobile devices it hides both the switch row and the tap area,
     * so the switch cannot be reached there.
     */
    protected void updateContinueScanVisibility() {
        if (scanType == DeviceType.Mobile) {
            continueScanLayout.setVisibility(View.VISIBLE);
        } else {
            continueScanLayout.setVisibility(View.GONE);
            clickViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A single listener serves both the continue-scan switch and the flash text, and picks the
     * action by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            MethodInfo.onClickEventEnter(view, BaseZBarHalfScanCurrentActivity.class);
            if (view.getId() == R.id.iv_continue_scan_switch) {
                // No boolean holds the switch state, so it is read back from the shown image. If
                // that image shares its ConstantState with switchOnDrawable, the switch is on and
                // the click turns it off; otherwise a tip toast is shown and it is turned on.
                Drawable.ConstantState current = continueScanSwitch.getDrawable().getCurrent().getConstantState();
                Drawable.ConstantState switchOn = switchOnDrawable.getConstantState();
                if (current == switchOn) {
                    setContinueScanMode("0");
                } else {
                    ToastUtils.showToast(R.string.open_splash_tip);
                    setContinueScanMode("1");
                }
            } else if (view.getId() == R.id.tv_splash) {
                toggleSplash();
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initData() {
        super.initData();
        // These lookups depend on the activity_half_current_scan layout having been set in init.
        continueScanLayout = (RelativeLayout) findViewById(R.id.rl_continue_scan);
        continueScanSwitch = findViewById(R.id.iv_continue_scan_switch);
        clickViewLayout = (FrameLayout) findViewById(R.id.fl_click_view);
        clickScanText2 = (TextView) findViewById(R.id.tv_click_scan);
        splashText = (TextView) findViewById(R.id.tv_splash);
        continueScanSwitch.setOnClickListener(clickListener);
        switchOnDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        switchOffDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        // Hands the tap area and its prompt text to the base class, which finds iv_scanner inside
        // the area for the animation and makes a tap resume the scanner.
        setClickScanView(clickViewLayout);
        setClickScanTextView(clickScanText2);
        splashText.setOnClickListener(clickListener);

        scanSettings = UserManager.getUser();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_half_current_scan);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // scanController is created in the superclass onCreate, so super must run first; only
        // Mobile devices get the half-screen mode and the surface and scan layout ids.
        DeviceType type = DeviceType.getType();
        if (type == DeviceType.Mobile) {
            scanController.setScanMode(ScanMode.Scan_InCurrent_HALF);
            //设置布局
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
        //还原闪光灯状态
        clearSplashSelection();
        if (scanType == DeviceType.Mobile) {
            onReset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取勾选状态
        scanSettings = UserManager.getUser();
        updateContinueScanVisibility();
    }

}

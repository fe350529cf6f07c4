/*
 * Adds a flash switch and a tap-to-scan area to the ZBar scanner base used by the intake screens.
 * On phones (DeviceType.Mobile), onCreate picks the half-screen current-scan mode and binds the
 * preview surface to the rl_scan_view region, and onPause resets the scanner. On other devices,
 * onResume hides the tap area. initViews finds the optional views and wires them, and the flash
 * text's selected state flips with each flash switch.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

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
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.base.DeviceType;

@Instrumented
public abstract class InWareZbarHalfScanCurrentCustomActivity extends BaseZBarScannerActivity implements View.OnClickListener {

    protected FrameLayout clickView;
    protected TextView splashText;
    protected Drawable openDrawable, closeDrawable;
    private UserInfo userInfo;
    /**
     * Read once per instance; onCreate asks DeviceType.getType() again instead of using this
     * field.
     */
    private DeviceType deviceType = DeviceType.getType();
    View.OnClickListener splashClickListener = new android.view.View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public  void onClick(View v) {
            // Only the tv_splash view reacts; the enter/end calls and trackViewOnClick report the
            // click to the two analytics libraries.
            MethodInfo.onClickEventEnter(v,InWareZbarHalfScanCurrentCustomActivity.class);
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
        if (splashText == null) {
            return;
        }
        // Acts only while the text is selected, meaning the flash was switched on. It then sets
        // the text back to open_splash, clears the selection and closes the flash.
        boolean isSelected = splashText.isSelected();
        if (isSelected) {
            int stringResource = R.string.close_splash;
            if (isSelected) {
                stringResource = R.string.open_splash;
            }
            splashText.setText(getResources().getString(stringResource));
            splashText.setSelected(!isSelected);
            scanController.getCameraManager().closeFlash();
        }
    }


    private void toggleSplash() {
        // After each tap the text names what the next tap does: selected pairs with close_splash,
        // unselected with open_splash.
        boolean isSelect = splashText.isSelected();
        int stringResource = R.string.close_splash;
        if (isSelect) {
            stringResource = R.string.open_splash;
        }
        splashText.setText(getResources().getString(stringResource));
        splashText.setSelected(!isSelect);
        scanController.getCameraManager().switchFlash();
    }

    protected void hideClickView() {

        // Hidden only on non-phone devices and only when the layout has fl_click_view.
        if (deviceType != DeviceType.Mobile && clickView != null) {
            clickView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initViews() {

        super.initViews();
        clickView = findViewById(R.id.fl_click_view);
        splashText = findViewById(R.id.tv_splash);
        openDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        closeDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        // Both views are optional; a layout without them gets no tap area or flash switch.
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
        // Non-phone devices skip the half-screen mode and the surface binding.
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
        // Runs after super.onPause(), so the flash and its text are off before the screen goes
        // away.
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


}

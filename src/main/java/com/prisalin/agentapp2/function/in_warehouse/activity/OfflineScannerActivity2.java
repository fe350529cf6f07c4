/*
 * Runs a camera scanning screen where a ZBarScanView reads codes, with on-screen switches for
 * continuous scanning, OCR mode and the flash. initData finds every view in the layout that init
 * sets and wires the click listeners, so that layout must be in place before it runs. The toggles
 * keep no separate flag: they compare the icon a switch is showing with the "on" drawable to
 * decide the new state. setScanEnabled swaps between a transparent overlay with the camera running
 * and an opaque layout with the camera stopped. onStart, onStop and onDestroy start, pause and
 * release the scanner, and returned scan text is passed to the protected handleScanResult hook.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.example.modulemarketcommon.scan.view.ZBarScanView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.orc.ScanCallback;

@Instrumented
public class OfflineScannerActivity2 extends BaseActivity implements
        ScanCallback,
        View.OnClickListener {
    private TextView splashView;
    private TextView tipView;
    private ImageView scanSwitchItem;
    private ImageView scanSwitch;
    private ImageView ocrSwitch;
    private RelativeLayout ocrLayout;
    private RelativeLayout scanItemLayout;
    private TextView titleView4;
    protected ImageView backButton;
    protected Drawable onDrawable;
    protected Drawable offDrawable;
    private FrameLayout clickView;
    private Drawable scanOnDrawable;
    private Drawable scanOffDrawable;
    private boolean ocrEnabled;
    private TextView clickScanText;
    /**
     * Which OCR target is active: false means tracking numbers and true means phone numbers.
     */
    private boolean phoneMode = false;
    public TextView syncInText;
    public View topView;
    public View bottomView;
    public RelativeLayout actionBar;
    protected ZBarScanView scanView;
    public final int scanRequestCode = 11;

    /**
     * Updates the tip text and the scan view's OCR flag together so the label always matches the
     * mode; true shows the phone-number tip and turns OCR on.
     */
    protected void setPhoneRecognition(boolean phoneMode) {
        this.phoneMode = phoneMode;
        tipView.setText(phoneMode ? "正在识别手机号" : "正在识别单号");
        scanView.setIsOcr(phoneMode);
    }

    /**
     * Whichever way the switch goes, this always drops back to tracking-number recognition through
     * setPhoneRecognition(false), so phone mode never survives an OCR toggle.
     */
    protected void setOcrEnabled(boolean enabled) {
        ocrSwitch.setImageDrawable(enabled ? onDrawable : offDrawable);
        this.ocrEnabled = enabled;
        setPhoneRecognition(false);
    }

    /**
     * Both switch icons are updated because the click handlers read the state back from these
     * drawables; if one were skipped, the next tap on that control would toggle the wrong way.
     */
    protected void setScanEnabled(boolean enabled) {
        scanSwitch.setImageDrawable(enabled ? onDrawable : offDrawable);
        scanSwitchItem.setImageDrawable(enabled ? scanOnDrawable : scanOffDrawable);

        // 窗口扫描开关判别
        if (enabled) {
            // On: show the tap area and the OCR controls, hide the collapsed scan-item row, and
            // make the top bar and action bar fully transparent so the preview shows through.
            clickView.setVisibility(View.VISIBLE);
            ocrLayout.setVisibility(View.VISIBLE);
            scanItemLayout.setVisibility(View.GONE);

            bottomView.setVisibility(View.GONE);
            topView.setBackgroundColor(Color.parseColor("#00000000"));
            actionBar.setBackgroundColor(Color.parseColor("#00000000"));

            // Reopens the camera and resumes scanning, undoing the stopCamera call in the off
            // branch.
            scanView.startCamera();
            scanView.startScan();

            // White title and sync text with the non-black arrow image, to suit the transparent
            // bar.
            titleView4.setTextColor(getResources().getColor(R.color.white));
            syncInText.setTextColor(getResources().getColor(R.color.white));
            backButton.setImageResource(R.drawable.common_leftarrowbutton);
        } else {
            // Off: black text and arrow over the opaque bg_main_shape background, and only
            // stopCamera is called.
            backButton.setImageResource(R.drawable.common_leftarrowbutton_black);
            titleView4.setTextColor(getResources().getColor(R.color.black));
            syncInText.setTextColor(getResources().getColor(R.color.black));

            clickView.setVisibility(View.GONE);
            ocrLayout.setVisibility(View.GONE);
            scanItemLayout.setVisibility(View.VISIBLE);

            bottomView.setVisibility(View.VISIBLE);
            topView.setBackgroundResource(R.drawable.bg_main_shape);
            actionBar.setBackgroundResource(R.drawable.bg_main_shape);
            scanView.stopCamera();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initData() {
        scanView = findViewById(R.id.zbarview);
        scanItemLayout = findViewById(R.id.rl_continue_scanitem);
        scanSwitchItem = findViewById(R.id.iv_continue_scan_switchitem);
        scanSwitch = findViewById(R.id.iv_continue_scan_switch);
        titleView4 = findViewById(R.id.title_top);
        ocrLayout = findViewById(R.id.rl_continue_ocr);
        ocrSwitch = findViewById(R.id.iv_continue_ocr_switch);
        clickView = findViewById(R.id.fl_click_view);
        clickScanText = findViewById(R.id.tv_click_scan);
        splashView = findViewById(R.id.tv_splash);
        tipView = findViewById(R.id.tv_tip);
        backButton = findViewById(R.id.iv_left);
        // Goes through onBackPressed, so the camera is stopped before the screen closes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity2.class);
                onBackPressed();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        syncInText = findViewById(R.id.tv_sync_in);
        // offlineTip is declared further down the class but must be assigned here, before its
        // listener is attached.
        offlineTip = findViewById(R.id.offline_tip);
        topView = findViewById(R.id.topview);
        bottomView = findViewById(R.id.buttomview);
        actionBar = findViewById(R.id.rl_actionbar);
        // The toggle handlers compare a switch's current ConstantState with onDrawable's or
        // scanOnDrawable's, so the icons placed on the switches must come from these fields.
        onDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        offDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);
        scanOnDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        scanOffDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);
        // Starting state: both switches show "on", the scan-item row is hidden, OCR is on and the
        // tip reads tracking-number mode, which matches the layout of setScanEnabled(true).
        scanSwitch.setImageDrawable(onDrawable);
        ocrSwitch.setImageDrawable(onDrawable);
        scanSwitchItem.setImageDrawable(scanOnDrawable);

        scanItemLayout.setVisibility(View.GONE);
        ocrEnabled = true;
        tipView.setText("正在识别单号");
        // Registers this activity as the ScanCallback, so decoded results arrive at onResult and
        // onResultWithSize.
        scanView.setScanResultListener(this);

        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity2.class);
                // The view's selected state doubles as the flash flag: when it is selected the
                // flash is turned off and the selection is cleared, and the reverse when it is
                // not.
                boolean splashSelected = splashView.isSelected();
                if (splashSelected) {
                    scanView.turnOffFlash();
                } else {
                    scanView.turnOnFlash();
                }
                splashView.setSelected(!splashSelected);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        scanSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity2.class);
                // Example: if the switch shows the on icon the states match, so
                // setScanEnabled(false) runs; if it shows the off icon, setScanEnabled(true) runs.
                Drawable.ConstantState currentState = scanSwitch.getDrawable().getCurrent().getConstantState();
                Drawable.ConstantState onState = onDrawable.getConstantState();
                setScanEnabled(currentState != onState);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ocrSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity2.class);
                // Same drawable comparison as the scan switch; either result also resets phone
                // mode inside setOcrEnabled.
                Drawable.ConstantState currentState = ocrSwitch.getDrawable().getCurrent().getConstantState();
                Drawable.ConstantState onState = onDrawable.getConstantState();
                setOcrEnabled(currentState != onState);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        scanSwitchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity2.class);
                // This control sits in the collapsed row shown while scanning is off and is
                // compared against scanOnDrawable, so tapping it while off turns scanning back on.
                Drawable.ConstantState currentState = scanSwitchItem.getDrawable().getCurrent().getConstantState();
                Drawable.ConstantState onState = scanOnDrawable.getConstantState();
                setScanEnabled(currentState != onState);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        offlineTip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity2.class);
                // INVISIBLE keeps the tip's space in the layout so nearby views do not shift.
                offlineTip.setVisibility(View.INVISIBLE);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // initData depends on this layout for every findViewById call it makes.
        setContentView(R.layout.activity_offline_scanner2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result is handled only when requestCode is 1 and resultCode equals scanRequestCode
        // (11); the "scan_result" text is passed on with no image bytes.
        if (requestCode == 1 && resultCode == scanRequestCode) {

            String resultStr = data.getStringExtra("scan_result");
            handleScanResult(resultStr, null);

        }
    }


    @Override
    public void onBackPressed() {
        LogUtils.log("offline scanner----------------");
        // The camera is released before the superclass closes the activity.
        scanView.stopCamera();
        super.onBackPressed();
    }

    private TextView offlineTip;

    @Override
    protected void onStart() {
        // Scanning resumes on each start and pauses in onStop, while the camera itself is released
        // only in onDestroy or on back.
        scanView.startScan();
        super.onStart();
    }

    @Override
    protected void onStop() {
        scanView.pauseScan();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        scanView.stopCamera();
        super.onDestroy();
    }

    /**
     * Hook that receives the scanned text and optional image bytes; its body is empty here.
     */
    protected void handleScanResult(String result, byte[] bites) {

    }

    @Override
    public void onResult(boolean success, String s, byte[] bytes) {


    }


    @Override
    public void onResultWithSize(boolean b, String s, byte[] bytes, ScannerBean.Size size) {

    }

    /**
     * Dispatches by view id, using the same drawable comparison as the listeners in initData for
     * the scan and OCR switches.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, OfflineScannerActivity2.class);
        switch (v.getId()) {
            case R.id.iv_continue_scan_switch:
                setScanEnabled(scanSwitch.getDrawable().getCurrent().getConstantState() != onDrawable.getConstantState());
                break;
            case R.id.iv_continue_ocr_switch:
                setOcrEnabled(ocrSwitch.getDrawable().getCurrent().getConstantState() != onDrawable.getConstantState());
                break;
            case R.id.tv_splash:
                /** 切换闪光灯 **/
                boolean splashSelected = splashView.isSelected();
                if (splashSelected) {
                    scanView.turnOnFlash();
                } else {
                    scanView.turnOffFlash();
                }
                splashView.setSelected(!splashSelected);
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

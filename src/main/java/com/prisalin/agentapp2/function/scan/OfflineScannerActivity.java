/*
 * Runs an offline scanning screen. init sets its layout, and initData wires the views, switch
 * icons and click handlers, while the ZBarScanView reports results back through ScanCallback. Each
 * switch toggles by comparing the drawable it shows against the on icon. Continuous scan either
 * shows the live scanner under a transparent header or hides it behind the bottom panel and
 * releases the scan view. The OCR switch records its mode and resets recognition to order numbers.
 * The flash label toggles the torch, and start, stop, back and destroy start, pause and release
 * the scan view.
 */
package com.prisalin.agentapp2.function.scan;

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
public class OfflineScannerActivity extends BaseActivity implements ScanCallback, View.OnClickListener {

    protected ZBarScanView scanView;
    public TextView syncInText;
    public RelativeLayout actionBar;
    public View topView;
    public View bottomView;
    private RelativeLayout continueScanLayout;
    private ImageView continueScanSwitch;
    private ImageView continueScanSwitchItem;
    private RelativeLayout ocrLayout;
    private ImageView ocrSwitch;
    private FrameLayout clickView;
    private TextView clickScanText;
    private TextView flashlightText;
    private TextView tipText;
    private TextView topTitleText;
    /**
     * These on and off images are shared by both main switches. The toggle handlers read a
     * switch's state by comparing its current drawable with iconOn by ConstantState identity.
     */
    protected Drawable iconOn;
    protected Drawable iconOff;
    /**
     * These come from the same resources as iconOn and iconOff but are used only on
     * continueScanSwitchItem.
     */
    private Drawable iconOnAlt;
    private Drawable iconOffAlt;
    /**
     * Records whether the OCR switch is on; initData starts it as true.
     */
    private boolean ocrMode;
    protected ImageView leftArrow;
    private TextView offlineTip;
    /**
     * onActivityResult compares this value with the result code, not the request code: a result of
     * 11 for request 1 carries the scanned text.
     */
    public final int scanRequestCode = 11;
    /**
     * This is the current recognition target, which setOcrState writes and passes on to the scan
     * view.
     */
    private boolean isOcr = false;
    @Override
    public void onResult(boolean isOcr, String result, byte[] rawResult) {

    }
    @Override
    public void onResultWithSize(boolean isOcr, String result, byte[] rawResult, ScannerBean.Size size) {

    }

    public OfflineScannerActivity() {
    }

    /**
     * Keeps the field, the tip text and the scan view in step. true switches the tip to the
     * phone-number prompt and the scan view to OCR; false sets the order-number prompt.
     */
    protected void setOcrState(boolean isOcr) {
        this.isOcr = isOcr;
        tipText.setText(isOcr ? "正在识别手机号" : "正在识别单号");
        scanView.setIsOcr(isOcr);
    }

    /**
     * Either way the switch turns, this calls setOcrState(false), so recognition goes back to
     * order numbers and only the icon and ocrMode differ.
     */
    protected void setOcrEnabled(boolean enabled) {
        ocrSwitch.setImageDrawable(enabled ? iconOn : iconOff);
        ocrMode = enabled;
        setOcrState(false);
    }

    /**
     * Sets both continuous-scan switches together so they never disagree. Enabling shows the tap
     * area and OCR row, hides the item row and bottom panel, and makes the header fully
     * transparent with a white title and arrow before initializing and starting the scan view.
     * Disabling brings back the shaped header with dark text, swaps the rows back and releases the
     * scan view.
     */
    protected void setContinueScanEnabled(boolean enabled) {
        continueScanSwitch.setImageDrawable(enabled ? iconOn : iconOff);
        continueScanSwitchItem.setImageDrawable(enabled ? iconOnAlt : iconOffAlt);
        if (enabled) {
            clickView.setVisibility(View.VISIBLE);
            ocrLayout.setVisibility(View.VISIBLE);
            continueScanLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            topView.setBackgroundColor(Color.parseColor("#00000000"));
            actionBar.setBackgroundColor(Color.parseColor("#00000000"));
            scanView.initView();
            scanView.startScan();
            topTitleText.setTextColor(getResources().getColor(R.color.white));
            syncInText.setTextColor(getResources().getColor(R.color.white));
            leftArrow.setImageResource(R.drawable.common_leftarrowbutton);
        } else {
            leftArrow.setImageResource(R.drawable.common_leftarrowbutton_black);
            topTitleText.setTextColor(getResources().getColor(R.color.black));
            syncInText.setTextColor(getResources().getColor(R.color.black));
            clickView.setVisibility(View.GONE);
            ocrLayout.setVisibility(View.GONE);
            continueScanLayout.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            topView.setBackgroundResource(R.drawable.bg_main_shape);
            actionBar.setBackgroundResource(R.drawable.bg_main_shape);
            scanView.release();
        }
    }

    protected void handleScanResult(String results, byte[] bundle) {

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initData() {
        // These lookups rely on the layout that init has already set.
        scanView = findViewById(R.id.zbarview);
        continueScanLayout = findViewById(R.id.rl_continue_scanitem);
        continueScanSwitchItem = findViewById(R.id.iv_continue_scan_switchitem);
        continueScanSwitch = findViewById(R.id.iv_continue_scan_switch);
        topTitleText = findViewById(R.id.title_top);
        ocrLayout = findViewById(R.id.rl_continue_ocr);
        ocrSwitch = findViewById(R.id.iv_continue_ocr_switch);
        clickView = findViewById(R.id.fl_click_view);
        clickScanText = findViewById(R.id.tv_click_scan);
        flashlightText = findViewById(R.id.tv_splash);
        tipText = findViewById(R.id.tv_tip);
        leftArrow = findViewById(R.id.iv_left);
        syncInText = findViewById(R.id.tv_sync_in);
        offlineTip = findViewById(R.id.offline_tip);
        topView = findViewById(R.id.topview);
        bottomView = findViewById(R.id.buttomview);
        actionBar = findViewById(R.id.rl_actionbar);

        // Drawables loaded from the same resource normally share one ConstantState. That shared
        // state is what the toggle handlers compare against.
        iconOn = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        iconOff = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        iconOnAlt = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        iconOffAlt = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        // The initial screen shows both switches on, hides the item row and sets the order-number
        // prompt. The scan view itself is started in onStart.
        continueScanSwitch.setImageDrawable(iconOn);
        ocrSwitch.setImageDrawable(iconOn);
        continueScanSwitchItem.setImageDrawable(iconOnAlt);

        continueScanLayout.setVisibility(View.GONE);
        ocrMode = true;
        tipText.setText("正在识别单号");
        // Results from the scan view arrive at this activity's onResult and onResultWithSize.
        scanView.setScanResultListener(this);
        flashlightText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity.class);
                // The label's selected flag doubles as the flash state. Selected means on, so a
                // tap turns the flash off and clears the flag, and the reverse.
                boolean isSelect = flashlightText.isSelected();
                if (isSelect) {
                    scanView.turnOffFlash();
                } else {
                    scanView.turnOnFlash();
                }
                flashlightText.setSelected(!isSelect);

                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);


            }
        });
        continueScanSwitch.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity.class);
                // Toggles by identity. When the switch shows the on icon the states match, so
                // enabled becomes false and the switch turns off. Any other drawable, such as
                // iconOff, turns it on.
                Drawable.ConstantState right = iconOn.getConstantState();
                Drawable.ConstantState left = continueScanSwitch.getDrawable().getCurrent().getConstantState();
                boolean enabled = left != right;
                setContinueScanEnabled(enabled);


                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        ocrSwitch.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity.class);
                Drawable.ConstantState right = iconOn.getConstantState();
                Drawable.ConstantState left = ocrSwitch.getDrawable().getCurrent().getConstantState();
                boolean enabled = left != right;
                setOcrEnabled(enabled);


                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        continueScanSwitchItem.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity.class);
                Drawable.ConstantState right = iconOnAlt.getConstantState();
                // Runs the same toggle, this time reading the item switch against iconOnAlt;
                // setContinueScanEnabled then updates both switches.
                Drawable.ConstantState left = continueScanSwitchItem.getDrawable().getCurrent().getConstantState();
                boolean enabled = left != right;
                setContinueScanEnabled(enabled);


                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        offlineTip.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity.class);
                // INVISIBLE hides the tip but keeps its space in the layout.
                offlineTip.setVisibility(View.INVISIBLE);

                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // The layout is set here rather than in onCreate, and the findViewById calls in initData
        // depend on it.
        setContentView(R.layout.activity_offline_scanner);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 11 is handled. The text under the scan_result extra goes
        // to handleScanResult with no raw bytes.
        if (requestCode == 1) {
            if (resultCode == scanRequestCode) {
                String scanResult = data.getStringExtra("scan_result");
                handleScanResult(scanResult, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.log("offline scanner----------------");
        // The scan view is released before the activity goes back, and onDestroy releases it
        // again.
        scanView.release();
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, OfflineScannerActivity.class);

        // Dispatches by view id with the same toggle logic as the listeners set in initData. Any
        // other id only gets the click tracking.
        int id = v.getId();
        if (id == R.id.iv_continue_scan_switch) {
            Drawable.ConstantState right = iconOn.getConstantState();
            Drawable.ConstantState left = continueScanSwitch.getDrawable().getCurrent().getConstantState();
            boolean enabled = left != right;
            setContinueScanEnabled(enabled);
        } else if (id == R.id.iv_continue_ocr_switch) {
            Drawable.ConstantState right = iconOn.getConstantState();
            Drawable.ConstantState left = ocrSwitch.getDrawable().getCurrent().getConstantState();
            boolean enabled = left != right;
            setOcrEnabled(enabled);
        } else if (id == R.id.tv_splash) {
            boolean isSelect = flashlightText.isSelected();
            if (isSelect) {
                scanView.turnOffFlash();
            } else {
                scanView.turnOnFlash();
            }
            flashlightText.setSelected(!isSelect);
        }

        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        scanView.release();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Each lifecycle hook drives scanView before the superclass call: it starts in onStart,
        // pauses in onStop and is released in onDestroy.
        scanView.startScan();
        super.onStart();
    }

    @Override
    protected void onStop() {
        scanView.pauseScan();
        super.onStop();
    }
}

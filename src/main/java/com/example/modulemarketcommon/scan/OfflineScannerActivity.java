/*
 * Runs an offline scan screen around a ZBarScanView, with a continue-scan switch that moves the
 * screen between live scanning and a static layout. It also has an OCR switch, a flash toggle and
 * a phone-number recognition mode. init sets the layout, and initData binds the views, shows every
 * switch as on, registers this activity as the scan result listener and attaches the click
 * listeners. The continue-scan state is not kept in a field but read back from the image its
 * switch shows, so setContinueScanMode must keep both switch images in step. onStart, onStop,
 * onBackPressed and onDestroy start, pause and release the scan view.
 */
package com.example.modulemarketcommon.scan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.R;
import com.example.modulemarketcommon.scan.view.ZBarScanView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.orc.ScanCallback;

/**
 * 功能描述：离线扫描-OCR扫描
 */
public class OfflineScannerActivity extends BaseActivity implements ScanCallback, View.OnClickListener {
    /**
     * Bound in initData; onStart, onStop, onBackPressed and onDestroy all use it without a null
     * check, so initData must have run first.
     */
    protected ZBarScanView scanView;
    private TextView splashText;
    private TextView tipText;  //识别的文字提示信息
    private RelativeLayout continueScanItemLayout;  //连续扫描图标所在的布局
    private ImageView continueScanItemSwitch; //连续扫描布局的勾选按钮
    /**
     * The right-hand switch and continueScanItemSwitch always show the same state, because
     * setContinueScanMode sets both.
     */
    private ImageView continueScanSwitch; //右边图片的勾选按钮
    private RelativeLayout continueOcrLayout;
    private ImageView ocrSwitch; //ocr勾选按钮
    private FrameLayout clickViewLayout; //记录连续扫描的layout
    private TextView clickScanText;   //记录连续扫描的操作文字
    protected ImageView leftButton;
    public View topView;
    public View bottomView;
    public TextView syncInText;
    protected Drawable switchOnDrawable;
    protected Drawable switchOffDrawable;
    private Drawable itemSwitchOnDrawable;
    private Drawable itemSwitchOffDrawable;
    /**
     * Set to true in initData and changed by setOcrMode, read through isOcrMode; it does not
     * itself reach scanView, whose setIsOcr follows phoneNumberMode.
     */
    private boolean ocrMode;
    private TextView titleText2;
    public RelativeLayout actionBarLayout2;
    private TextView offlineTipText;  //离线扫描提示语
    private boolean phoneNumberMode = false;  //手机号识别模式
    /**
     * This is the result code a launched result activity must return, compared in
     * onActivityResult; the request code used there is 1.
     */
    public final int requestCode = 11;

    protected void addResultLayout(int layoutResId) {
        // Inflated without a parent and appended to ll_result_content; the layout's root must be a
        // ViewGroup, or the cast throws.
        View resultView = LayoutInflater.from(this).inflate(layoutResId, null);
        LinearLayout parentView = (LinearLayout) findViewById(R.id.ll_result_content);
        parentView.addView((ViewGroup) resultView);
    }

    protected void setContinueScanMode(boolean isChecked) {
        // Both switches get the same image, so tapping either one keeps the other in step.
        continueScanSwitch.setImageDrawable((isChecked) ? switchOnDrawable : switchOffDrawable);
        continueScanItemSwitch.setImageDrawable(isChecked ? itemSwitchOnDrawable : itemSwitchOffDrawable);
        // When on, the tap area and OCR row are shown, the switch item row and bottom view are
        // hidden, the top bar becomes transparent with white text, and scanning is set up and
        // started. When off, the dark-text layout returns and scanView is released.
        if (isChecked) {
            clickViewLayout.setVisibility(View.VISIBLE);
            continueOcrLayout.setVisibility(View.VISIBLE);
            continueScanItemLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            topView.setBackgroundColor(Color.parseColor("#00000000"));
            actionBarLayout2.setBackgroundColor(Color.parseColor("#00000000"));
            // initView runs before startScan, because the off branch released the view, so each
            // turn-on sets it up again.
            scanView.initView();
            scanView.startScan();
            titleText2.setTextColor(getResources().getColor(R.color.white));
            syncInText.setTextColor(getResources().getColor(R.color.white));
            leftButton.setImageResource(R.drawable.common_leftarrowbutton);
        } else {
            leftButton.setImageResource(R.drawable.common_leftarrowbutton_black);
            titleText2.setTextColor(getResources().getColor(R.color.black));
            syncInText.setTextColor(getResources().getColor(R.color.black));
            clickViewLayout.setVisibility(View.GONE);
            continueOcrLayout.setVisibility(View.GONE);
            continueScanItemLayout.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            topView.setBackgroundResource(R.drawable.bg_main_shape2);
            actionBarLayout2.setBackgroundResource(R.drawable.bg_main_shape2);
            scanView.release();
        }
    }

    protected void stopScanner() {
        scanView.release();
    }

    protected void startScanner() {
        scanView.initView();
    }

    protected boolean isPhoneNumberMode() {
        return phoneNumberMode;
    }

    protected boolean isOcrMode() {
        return ocrMode;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_continue_scan_switch) {
            // True when the switch does not show the on image, so each click flips it. For
            // example, a switch showing switchOffDrawable gives true and turns continue scan on.
            boolean currScanState = continueScanSwitch.getDrawable().getCurrent().getConstantState() != switchOnDrawable.getConstantState();
            setContinueScanMode(currScanState);
        } else if (v.getId() == R.id.iv_continue_ocr_switch) {
            boolean currOcrState = ocrSwitch.getDrawable().getCurrent().getConstantState() != switchOnDrawable.getConstantState();
            setOcrMode(currOcrState);
        } else if (v.getId() == R.id.tv_splash) {
            // Selected state records the flash: if selected, the flash is turned off; otherwise it
            // is turned on, and the selection is flipped to match.
            boolean isChecked = splashText.isSelected();
            if (isChecked) {
                scanView.turnOffFlash();
            } else {
                scanView.turnOnFlash();
            }
            splashText.setSelected(!isChecked);
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Changing the OCR switch always turns phone-number mode off, which resets the tip to the
     * order-number prompt and calls setIsOcr(false).
     */
    protected void setOcrMode(boolean ocrMode) {
        ocrSwitch.setImageDrawable((ocrMode) ? switchOnDrawable : switchOffDrawable);
        this.ocrMode = ocrMode;
        //关闭手机号识别
        setPhoneNumberMode(false);
    }

    /**
     * 当前点击返回键
     */
    @Override
    public void onBackPressed() {
        LogUtils.log("offline scanner----------------");
        // The scan view is released before super.onBackPressed finishes the screen.
        scanView.release();
        super.onBackPressed();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        // Scanning starts on every onStart, before super.onStart, and is paused in onStop;
        // scanView must already be bound by initData.
        scanView.startScan();
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();
        scanView.pauseScan();
        super.onStop();
    }

    /**
     * Left empty here, as is onResultWithSize; scanView delivers results to these methods because
     * initData registers this activity as its listener.
     */
    @Override
    public void onResult(boolean success, String result, byte[] rawBytes) {
    }

    @Override
    public void onResultWithSize(boolean success, String result, byte[] rawBytes, ScannerBean.Size size) {
    }

    /**
     * 设置识别的模式
     *
     * @param phoneNumberMode 是否识别手机号
     */
    protected void setPhoneNumberMode(boolean phoneNumberMode) {
        this.phoneNumberMode = phoneNumberMode;
        // Phone-number mode turns scanView's OCR on and shows the phone prompt; leaving it turns
        // OCR off and shows the order-number prompt.
        if (phoneNumberMode) {
            tipText.setText("正在识别手机号");
            scanView.setIsOcr(true);
        } else {
            tipText.setText("正在识别单号");
            scanView.setIsOcr(false);
        }
    }

    /**
     * Empty here; onActivityResult calls it with the returned string and null raw bytes.
     */
    protected void onScanResult(String result, byte[] rawBytes) {

    }

    public void startScanResultActivity(final Class<?> clazz) {
        Intent intent = new Intent(this.activity, clazz);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. For example, an activity started by startScanResultActivity that
        // finishes with result code 11 and a "scan_result" extra delivers that string to
        // onScanResult; any other result code is ignored.
        if (requestCode == 1 && resultCode == this.requestCode) {
            String tractkingNo = data.getStringExtra("scan_result");
            onScanResult(tractkingNo, null);
        }
    }

    @Override
    protected void initData() {
        // These lookups depend on the activity_offline_scanner layout having been set in init.
        scanView = findViewById(R.id.zbarview);
        continueScanItemLayout = (RelativeLayout) findViewById(R.id.rl_continue_scanitem);
        continueScanItemSwitch = findViewById(R.id.iv_continue_scan_switchitem);
        continueScanSwitch = findViewById(R.id.iv_continue_scan_switch);
        titleText2 = findViewById(R.id.title_top);
        continueOcrLayout = (RelativeLayout) findViewById(R.id.rl_continue_ocr);
        ocrSwitch = findViewById(R.id.iv_continue_ocr_switch);   //OCR图片
        clickViewLayout = (FrameLayout) findViewById(R.id.fl_click_view);
        clickScanText = (TextView) findViewById(R.id.tv_click_scan);
        splashText = (TextView) findViewById(R.id.tv_splash);
        tipText = (TextView) findViewById(R.id.tv_tip);
        leftButton = findViewById(R.id.iv_left);
        syncInText = (TextView) findViewById(R.id.tv_sync_in);
        offlineTipText = (TextView) findViewById(R.id.offline_tip);
        topView = findViewById(R.id.topview);
        bottomView = findViewById(R.id.buttomview);
        actionBarLayout2 = findViewById(R.id.rl_actionbar);
        switchOnDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        switchOffDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);
        itemSwitchOnDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        itemSwitchOffDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);
        //初始化勾选控件（设置为图案亮勾选上）
        continueScanSwitch.setImageDrawable(switchOnDrawable);
        ocrSwitch.setImageDrawable(switchOnDrawable);
        continueScanItemSwitch.setImageDrawable(itemSwitchOnDrawable);
        continueScanItemLayout.setVisibility(View.GONE);//隐藏连续扫描条目布局
        //默认开启OCR
        ocrMode = true;
        tipText.setText("正在识别单号");
        scanView.setScanResultListener(this);
        //点亮灯响应
        splashText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity.class);
                boolean isChecked = splashText.isSelected();
                if (isChecked) {
                    scanView.turnOffFlash();
                } else {
                    scanView.turnOnFlash();
                }
                splashText.setSelected(!isChecked);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //连续扫描勾选事件
        continueScanSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity.class);
                Drawable.ConstantState current = continueScanSwitch.getDrawable().getCurrent().getConstantState();
                Drawable.ConstantState switchOn = switchOnDrawable.getConstantState();
                // A switch showing the on image gives false and turns continue scan off; any other
                // image turns it on.
                boolean currScanState = current != switchOn;
                setContinueScanMode(currScanState);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //OCR勾选事件
        ocrSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity.class);
                Drawable.ConstantState current = ocrSwitch.getDrawable().getCurrent().getConstantState();
                Drawable.ConstantState switchOn = switchOnDrawable.getConstantState();
                setOcrMode(current != switchOn);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        continueScanItemSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity.class);
                // Compared against itemSwitchOnDrawable, but the result goes through the same
                // setContinueScanMode, so both switches change together.
                boolean isChecked = continueScanItemSwitch.getDrawable().getCurrent().getConstantState() != itemSwitchOnDrawable.getConstantState();
                setContinueScanMode(isChecked);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        offlineTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineScannerActivity.class);
                // INVISIBLE hides the tip but keeps its space in the layout.
                offlineTipText.setVisibility(View.INVISIBLE);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_offline_scanner);
    }

    @Override
    protected void onDestroy() {
        // The scan view is released before super.onDestroy.
        scanView.release();
        super.onDestroy();
    }
}

/*
 * Full-screen scanner screen that reads a number through a ZBarScanView and returns it. initData
 * registers this activity as the view's result listener. A successful result that passes
 * ClickUtil.isValidPhone is put in the "phone" extra with RESULT_OK, and the screen finishes.
 * Scanning starts in onStart and pauses in onStop; the view is released in onDestroy and on back
 * press. The torch is toggled from tv_splash, whose selected flag records whether the flash is on.
 */
package com.prisalin.agentapp2.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.view.ZBarScanView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.orc.ScanCallback;

/**
 * 全屏单号识别离线页面
 */

public class OfflineFullScannerActivity extends BaseActivity implements ScanCallback, View.OnClickListener {


    private boolean scanning;

    private TextView splashText;

    private TextView tipText;

    private boolean resultHandled = false;

    protected ZBarScanView scanView;

    @Override
    public void onResult(boolean isSuccess, String recognizedStr, byte[] scanAssets) {
        if (isSuccess) {
            if (ClickUtil.isValidPhone(recognizedStr, false)) {
                Intent intent = new Intent();
                intent.putExtra("phone", recognizedStr);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onResultWithSize(boolean b, String s, byte[] bytes, ScannerBean.Size size) {

    }


    @Override
    protected void initActionBar() {
        super.initActionBar();

    }

    @Override
    protected void initData() {

        // Views from activity_offline_full_scanner, which init() sets as the content view.
        scanView = (ZBarScanView)findViewById(R.id.zbarview);
        splashText = ((TextView) findViewById(R.id.tv_splash));
        tipText = ((TextView) findViewById(R.id.tv_tip));
        scanning = true;
        tipText.setText("正在识别单号");
        // Makes onResult and onResultWithSize receive this view's scan outcomes.
        scanView.setScanResultListener(this);
        splashText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineFullScannerActivity.class);
                // A selected label means the flash is on, so a tap switches it to the opposite
                // state and then flips the flag to match.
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
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_offline_full_scanner);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        int id = v.getId();

        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing calls bracket the super call so creation is measured.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // The scan view is released before the base teardown.
        scanView.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        LogUtils.log("offline scanner----------------");
        // Releases the scan view on back press before the default back handling finishes the
        // activity.
        scanView.release();
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        // Scanning starts before super.onStart on each start, including a return from the
        // background.
        scanView.startScan();
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }


    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();
        // Scanning is paused while the screen is not visible and resumes through onStart.
        scanView.pauseScan();
        super.onStop();
    }



}

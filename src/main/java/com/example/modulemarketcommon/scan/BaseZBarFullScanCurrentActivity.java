/*
 * Sets the inherited scan controller to FULL mode in onCreate and starts the scan animation.
 * initData binds the scanner image view after the base setup.
 */
package com.example.modulemarketcommon.scan;

import android.os.Bundle;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.example.modulemarketcommon.R;

/**
 * 以 Scan_InCurrent_FULL 模式扫码的Activity，扫码结果直接返回
 */
public class BaseZBarFullScanCurrentActivity extends BaseZBarScannerActivity {


    @Override
    protected void initData() {
        super.initData();

        scannerImage = findViewById(R.id.iv_scanner);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());

        super.onCreate(savedInstanceState);
        // Must run after super.onCreate, where scanController has to be set. In FULL mode an
        // accepted result finishes the activity with code 11.
        scanController.setScanMode(ScanMode.Scan_InCurrent_FULL);
        startScanAnimation();

        ActivityInfo.endTraceActivity(getClass().getName());
    }
}

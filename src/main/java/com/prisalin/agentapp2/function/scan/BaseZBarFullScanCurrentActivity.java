/*
 * Camera scan page that binds the scanner image view in initData. After the parent's onCreate, it
 * sets the scan controller to FULL mode and starts the scan animation.
 */
package com.prisalin.agentapp2.function.scan;

import android.os.Bundle;
import android.widget.ImageView;

import com.example.modulemarketcommon.scan.BaseZBarScannerActivity;
import com.example.modulemarketcommon.scan.ScanMode;
import com.prisalin.agentapp2.R;

public class BaseZBarFullScanCurrentActivity extends BaseZBarScannerActivity {

    @Override
    protected void initData() {
        super.initData();
        scannerImage = (ImageView) this.findViewById(R.id.iv_scanner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanController.setScanMode(ScanMode.Scan_InCurrent_FULL);
        startScanAnimation();
    }
}

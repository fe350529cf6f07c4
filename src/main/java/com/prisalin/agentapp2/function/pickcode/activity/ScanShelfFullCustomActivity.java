/*
 * Abstract scanner base for shelf screens, built on BaseZBarScannerActivity. onCreate puts the
 * scan controller in Scan_InCurrent_HALF mode and binds the surface and scan-frame views. initData
 * registers the optional fl_click_view as the tap-to-scan view. onResume hides that view on any
 * device type other than Mobile, and onPause resets the scanner through onReset.
 */
package com.prisalin.agentapp2.function.pickcode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bonree.agent.android.engine.external.Instrumented;
import com.example.modulemarketcommon.scan.BaseZBarScannerActivity;
import com.example.modulemarketcommon.scan.ScanMode;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.R;

/**
 * 扫描货架
 */
@Instrumented
public abstract class ScanShelfFullCustomActivity extends BaseZBarScannerActivity implements View.OnClickListener {
    protected FrameLayout clickView;
    /**
     * Read once when the activity object is built; it is not refreshed later.
     */
    private DeviceType scanType = DeviceType.getType();

    protected void updateClickViewVisibility() {
        // Only non-Mobile devices hide the view; on Mobile its visibility is left as the layout
        // set it.
        if (scanType != DeviceType.Mobile)
            clickView.setVisibility(View.GONE);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initData() {
        super.initData();

        clickView = (FrameLayout) findViewById(R.id.fl_click_view);
        // Subclass layouts may lack fl_click_view, so it is registered for tap-to-scan only when
        // found.
        if (clickView != null)
            setClickScanView(clickView);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scanController.setScanMode(ScanMode.Scan_InCurrent_HALF);

        //设置扫描的布局id
        setSurfaceAndScanView(R.id.sf_surface_view, R.id.rl_scan_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after the base pause, so scanner state is reset each time the screen leaves the
        // foreground.
        onReset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateClickViewVisibility();
    }
}

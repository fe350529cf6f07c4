/*
 * Builds a ScanController in onCreate, restores its state and forwards the activity lifecycle to
 * it. Start and stop always reach the controller, while pause and resume reach it only when the
 * inherited autoScanEnabled flag is set, and resume also starts the scan line. A tap on the
 * click-scan view starts the scanner. resetScanner undoes a running preview by cancelling the
 * line, closing the camera and showing the tap hint again, so a later tap can start over.
 */
package com.prisalin.agentapp2.function.scan;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;

public class BaseZBarScannerActivity2 extends BaseScannerActivity2 {

    public FrameLayout clickScanView;
    public TextView clickScanTextView;
    protected ImageView scannerIcon;
    private TranslateAnimation scanAnimation;

    private boolean scanning = false;

    /**
     * Built once and reused: Y moves from -0.3 to 1.0 of the parent height over 3000 ms, linear
     * and endless, so a 1000 px parent gives 1300 px of travel per pass. Nothing runs while
     * scannerIcon is null.
     */
    public void startScanLineAnimation() {
        if (scanAnimation == null) {
            scanAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                    -0.3f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);

            scanAnimation.setDuration(3000);
            scanAnimation.setInterpolator(new LinearInterpolator());
            scanAnimation.setRepeatCount(Animation.INFINITE);
        }
        if (scannerIcon != null) {
            scannerIcon.startAnimation(scanAnimation);
        }
    }

    /**
     * 停止扫描线动画。
     */
    public void stopScanAnimation() {
        if (scanAnimation != null) {
            scanAnimation.cancel();
        }
    }


    /**
     * Passes the surface view id and the scan region view id to the controller; before onCreate
     * has built the controller this does nothing.
     */
    public void setScanRegion(int surfaceId, int scanRegionId) {
        if (scanController != null) {
            scanController.setScanViewId(scanRegionId);
            scanController.setSurfaceViewId(surfaceId);
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        //创建一个 ScanController 对象
        scanController = new ScanController(this, this);
        scanController.onRestoreState(state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanController != null) {
            scanController.clearReferences();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same flag guards onResume, so pausing and restarting stay paired.
        if (autoScanEnabled && scanController != null) {
            scanController.pauseScan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoScanEnabled) {
            if (scanController != null) {
                scanController.startScanner();
            }
            startScanLineAnimation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (scanController != null) {
            scanController.onResumeScan();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scanController != null) {
            scanController.onPauseScan();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, BaseZBarScannerActivity2.class);
            if (scanController != null) {
                scanController.startScanner();
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void setClickScanTextView(View clickScanTextView) {
        this.clickScanTextView = (TextView) clickScanTextView;
    }

    /**
     * The view must be a FrameLayout or the cast throws ClassCastException. Its iv_scanner child
     * becomes the animated icon, and the tap listener starts the scanner.
     */
    public void setClickScanView(View clickScanView) {
        this.clickScanView = (FrameLayout) clickScanView;
        scannerIcon = (ImageView) clickScanView.findViewById(R.id.iv_scanner);
        this.clickScanView.setOnClickListener(clickListener);
    }

    /**
     * 预览中时停止扫描线动画、关闭相机，并显示点击扫描提示。
     */
    public void resetScanner() {
        // Needs the controller created in onCreate. It returns at once when no preview is running,
        // so a second call does nothing.
        if (!scanController.isPreviewing()) {
            return;
        }
        stopScanAnimation();
        if (scanController != null)
            scanController.closeCamera();
        // The hint view is optional and is only set through setClickScanTextView.
        if (null != clickScanTextView) {
            clickScanTextView.setVisibility(View.VISIBLE);
        }
        scanning = false;
    }
}

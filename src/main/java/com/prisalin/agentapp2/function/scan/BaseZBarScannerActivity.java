/*
 * Builds a CameraScanner in onCreate and forwards the activity lifecycle to it. Start, stop and
 * destroy always reach the scanner, while pause and resume reach it only when the inherited
 * enabled flag is set. The view given to setClickScanView resumes scanning when tapped, and its
 * iv_scanner icon is what startScanLineAnimation slides in an endless loop.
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
import com.example.modulemarketcommon.scan.BaseScannerActivity;
import com.example.modulemarketcommon.scan.CameraScanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;

public class BaseZBarScannerActivity extends BaseScannerActivity {

    public FrameLayout clickScanView;
    public TextView clickScanTextView;
    protected ImageView scannerIcon;
    private TranslateAnimation scanAnimation;

    private boolean scanning = false;

    /**
     * Builds the animation once and reuses it. X stays fixed while Y moves from -0.3 to 1.0 of the
     * parent's height, so with a 1000 px parent the icon travels from 300 px above its place to
     * 1000 px below, linearly over 3000 ms, repeating without end. Nothing runs while scannerIcon
     * is null.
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

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        //创建一个 CameraScanner 对象
        scanController = new CameraScanner(this, this);
        // Hands the saved state straight to the new scanner; later hooks reach it through
        // scanController.
        scanController.onCreate(state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanController != null) {
            scanController.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the surface under the same enabled flag that onResume checks before restarting the
        // scanner.
        if (enabled && scanController != null) {
            scanController.hideSurface();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (enabled) {
            if (scanController != null) {
                scanController.onResume();
            }
            startScanLineAnimation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (scanController != null) {
            scanController.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scanController != null) {
            scanController.onStop();
        }
    }

    /**
     * A tap resumes the scanner whatever the enabled flag says; the MethodInfo and tracking calls
     * around it only report the click.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, BaseZBarScannerActivity.class);
            if (scanController != null) {
                scanController.onResume();
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void setClickScanTextView(View clickScanTextView) {
        this.clickScanTextView = (TextView) clickScanTextView;
    }

    /**
     * The view must be a FrameLayout or the cast throws ClassCastException; without an iv_scanner
     * child, scannerIcon stays null and no scan line animates.
     */
    public void setClickScanView(View clickScanView) {
        this.clickScanView = (FrameLayout) clickScanView;
        scannerIcon = (ImageView) clickScanView.findViewById(R.id.iv_scanner);
        this.clickScanView.setOnClickListener(clickListener);
    }
}

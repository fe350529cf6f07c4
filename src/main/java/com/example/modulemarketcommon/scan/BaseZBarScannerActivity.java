/*
 * Runs a camera scanner through a CameraScanner kept in scanController, forwards the activity
 * lifecycle to it, and plays a looping scan-line animation over the scan area. onCreate creates
 * the controller, and onStart, onResume, onPause, onStop and onDestroy forward to it, wrapped in
 * start and end trace calls. onSubmit and onReset start and stop the preview together with the
 * animation and the tap prompt text. Each returns early when the preview is already in the
 * requested state. Subclasses supply the tap area and prompt text through setClickScanView and
 * setClickScanTextView; until then, the animation and prompt updates are skipped.
 */
package com.example.modulemarketcommon.scan;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class BaseZBarScannerActivity extends BaseScannerActivity {

    public FrameLayout clickScanView;   //点击的view
    public TextView clickScanText;      //连续扫描的view
    protected ImageView scannerImage;   //扫描栏的图片
    private TranslateAnimation scanAnimation; //扫描条移动效果
    /**
     * Set to true by onSubmit and to false by onReset, recording which of the two ran last.
     */
    private boolean scanning = false;

    public void onSubmit() {
        // When the preview is already running, this returns before anything else, so a second call
        // does not restart the animation or preview.
        if (scanController.isPreviewing()) {
            return;
        }
        startScanAnimation();
        if (scanController != null) {
            scanController.startPreview();
        }
        if (clickScanText != null) {
            clickScanText.setVisibility(View.INVISIBLE);
        }
        scanning = true;
    }


    public void onReset() {
        // Mirrors onSubmit: it acts only while the preview is running, and otherwise leaves the
        // animation, preview and prompt as they are.
        if (!scanController.isPreviewing()) {
            return;
        }
        stopScanAnimation();
        if (scanController != null) {
            scanController.stopPreview();
        }
        if (clickScanText != null) {
            clickScanText.setVisibility(View.VISIBLE);
        }
        scanning = false;
    }

    public void stopScanAnimation() {
        // The animation exists only after the first startScanAnimation call, so stopping before
        // that does nothing.
        if (scanAnimation != null) {
            scanAnimation.cancel();
        }
    }

    public void setClickScanView(View clickScanView) {
        // The view must be a FrameLayout, or the cast throws ClassCastException; the scan-line
        // image must be its child with id iv_scanner.
        this.clickScanView = (FrameLayout) clickScanView;

        this.scannerImage = (ImageView) clickScanView.findViewById(R.id.iv_scanner);

        this.clickScanView.setOnClickListener(scanViewClickListener);
    }

    public void setClickScanTextView(View clickScanText) {
        this.clickScanText = (TextView) clickScanText;
    }

    public void setSurfaceAndScanView(int surfaceViewId, int scanViewLayoutId) {
        if (scanController != null) {
            // Ids are passed on only when the controller exists, so this must run after onCreate
            // has created it.
            scanController.setLayoutId(scanViewLayoutId);
            scanController.setSurfaceViewId(surfaceViewId);
        }
    }

    private View.OnClickListener scanViewClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            MethodInfo.onClickEventEnter(view, BaseZBarScannerActivity.class);
            // A tap on the scan area resumes the scanner through the controller's onResume.
            if (scanController != null) {
                scanController.onResume();
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    public void setScanMode(ScanMode scanMode) {
        if (scanController != null) {
            scanController.setScanMode(scanMode);
        }
    }

    public void startScanAnimation() {
        // Created once and reused on later calls.
        if (scanAnimation == null) {
            // The X position stays fixed, and Y moves from -0.3 to 1.0 of the parent's height. For
            // a 1000 px parent, that is -300 px to +1000 px over 3000 ms at a constant rate, about
            // 433 px per second, repeating without end.
            scanAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                    0f, Animation.RELATIVE_TO_PARENT, -0.3f, Animation.RELATIVE_TO_PARENT, 1f);
            scanAnimation.setDuration(3000);
            scanAnimation.setInterpolator(new LinearInterpolator());
            scanAnimation.setRepeatCount(Animation.INFINITE);
        }
        // Without an image from setClickScanView, no animation runs.
        if (scannerImage != null) {
            scannerImage.startAnimation(scanAnimation);
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // The controller is created after super.onCreate, so subclasses that use scanController in
        // their onCreate must call super first.
        scanController = new CameraScanner(this, this);
        scanController.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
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
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        // The inherited enabled flag decides whether pause hides the surface and whether resume
        // restarts the scanner and animation.
        if (enabled) {
            if (scanController != null) {
                scanController.hideSurface();
            }
        }
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        if (enabled) {
            if (scanController != null) {
                scanController.onResume();
            }
            // The animation restarts on every resume while enabled, whether or not onSubmit has
            // started the preview.
            startScanAnimation();
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        if (scanController != null) {
            scanController.onStart();
        }
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();
        super.onStop();
        if (scanController != null) {
            scanController.onStop();
        }

    }
}

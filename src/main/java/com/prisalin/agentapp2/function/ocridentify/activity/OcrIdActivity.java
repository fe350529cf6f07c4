/*
 * Shows the same full-screen camera screen as a border overlay over a preview surface, driven by a
 * camera controller that is rebuilt on every resume. Start coordinates come from intent extras and
 * are read before the views are laid out, since the border uses them. Light toggling goes through
 * the controller's camera manager. The capture button only logs the border size, and onPause does
 * no camera work. Lifecycle methods are wrapped in tracing calls.
 */
package com.prisalin.agentapp2.function.ocridentify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.OcrCameraController;
import com.prisalin.agentapp2.function.ocridentify.PreviewBorderView;

@Instrumented
public class OcrIdActivity extends Activity {

    private SurfaceView surfaceView;
    private ImageView backButton;
    private ImageView lightButton;
    private ImageView takePhotoButton;
    /**
     * Mirrors the light state last requested through the light button. It is not reset when a new
     * controller is built.
     */
    private boolean lightOn;

    private PreviewBorderView borderView;
    /**
     * Null until the first onResume, so the click handlers depend on onResume having run.
     */
    private OcrCameraController cameraHelper;
    private float startX, startY;

    /**
     * Both extras default to 100. On displays shorter than 1000 px they are replaced by x = 100
     * and y = 100/856*540, about 63.08. This must run before initViews, which places the border.
     */
    private void readStartPosition() {
        intent = getIntent();
        startX = intent.getFloatExtra("startX", 100f);
        startY = intent.getFloatExtra("startY", 100f);
        Log.e("startX_startY", startX + "----" + startY);

        DisplayMetrics mDisplayMetrics = this.getResources().getDisplayMetrics();
        if (mDisplayMetrics.heightPixels < 1000) {
            startX = 100;
            startY = ((100f / 856f) * 540f);
        }
    }

    /**
     * Holds the launch intent captured in readStartPosition. onNewIntent does not replace it.
     */
    private Intent intent;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        lightButton = (ImageView) findViewById(R.id.iv_light);
        takePhotoButton = (ImageView) findViewById(R.id.iv_takephote);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OcrIdActivity.class);
                // Stops the controller's preview before closing the screen.
                cameraHelper.stopPreview();
                finish();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OcrIdActivity.class);
                // Flips the flag and switches the light through the controller's camera manager;
                // the button is marked selected while the light is on.
                if (!lightOn) {
                    lightOn = true;
                    cameraHelper.getCameraManager().turnOnLight();
                } else {
                    lightOn = false;
                    cameraHelper.getCameraManager().turnOffLight();
                }
                lightButton.setSelected(lightOn);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OcrIdActivity.class);
                // Only logs the border's laid-out size; nothing else happens on capture here.
                Log.e("mPreviewBorderViewWidth",
                        borderView.getWidth() + "====" + borderView.getHeight());
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        int widthPixels = getScreenWidth(this);
        int heightPixels = getScreenHeight(this);

        borderView = (PreviewBorderView) findViewById(R.id.borderview);
        // Gives the border its origin before the surface is resized.
        borderView.setStartPosition(startX, startY);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);

        // The cast requires a RelativeLayout parent, otherwise it throws ClassCastException; the
        // surface is then sized to the full display.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        layoutParams.width = widthPixels;
        layoutParams.height = heightPixels;
        surfaceView.setLayoutParams(layoutParams);

        Log.e("TAG", "Screen width:" + widthPixels);

        Log.e("TAG", "Screen height:" + heightPixels);
    }

    /**
     * Height in pixels from the resources' display metrics, for the current configuration.
     */
    public int getScreenHeight(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();

        int heightPixels = dm.heightPixels;

        return heightPixels;
    }

    public int getScreenWidth(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();

        int widthPixels = dm.widthPixels;

        return widthPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView; readStartPosition runs before initViews so the
        // border uses the final coordinates.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        readStartPosition();
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        // Only tracing surrounds the superclass call here.
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    static {
        // Loads the native library when the class is initialized. Throws UnsatisfiedLinkError if
        // it is missing.
        System.loadLibrary("opencv_java");
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // A new controller is built and started on every resume, from the current screen size and
        // the stored start coordinates.
        cameraHelper = new OcrCameraController(this, getScreenWidth(this),
                getScreenHeight(this), startX,
                startY);
        cameraHelper.start();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void finish() {
        // Runs the normal finish first, then records the finish for tracing.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @SensorsDataInstrumented
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to push tracking only; the stored intent and the coordinates stay
        // unchanged.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onRestart() {
        // Restart, start and stop are wrapped in tracing calls with no camera handling.
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}

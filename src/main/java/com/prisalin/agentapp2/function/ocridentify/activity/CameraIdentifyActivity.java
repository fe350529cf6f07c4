/*
 * Shows a full-screen camera preview with a border overlay placed from intent extras, plus back,
 * light and capture buttons. Start coordinates are read first, then the views are laid out, and
 * each onResume builds a fresh camera helper. The preview starts right away if the surface already
 * exists, or from surfaceCreated once it appears; the surfaceReady flag decides which. onPause and
 * surfaceDestroyed stop and close the camera. Each preview frame is handed to a background task
 * that decodes it into a bitmap, and the lifecycle methods are wrapped in tracing calls.
 */
package com.prisalin.agentapp2.function.ocridentify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.IdCardCameraPreview;
import com.prisalin.agentapp2.function.ocridentify.PreviewBorderView;

@Instrumented
public class CameraIdentifyActivity extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    private SurfaceView surfaceView;
    private ImageView backButton;
    private ImageView lightButton;
    private ImageView takePhotoButton;
    /**
     * Mirrors the light state last requested through the light button. onResume resets it to off
     * together with the new helper.
     */
    private boolean lightOn;
    /**
     * True from surfaceCreated until surfaceDestroyed. onResume reads it to choose between
     * starting the preview now and waiting for the surface callback.
     */
    private boolean surfaceReady;

    private PreviewBorderView borderView;
    /**
     * Replaced on every onResume and null before the first one, so onPause and the click handlers
     * depend on onResume having run.
     */
    private IdCardCameraPreview cameraHelper;
    /**
     * Border origin taken from the launch intent. It is passed both to the border view and to each
     * new camera helper.
     */
    private float startX, startY;

    /**
     * Opens the driver on the given holder, then starts the preview. If the helper is already open
     * it returns at once, so a second call from onResume or surfaceCreated does not reopen the
     * camera. A null holder throws IllegalStateException.
     */
    private void startCameraPreview(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraHelper.isOpened()) {
            return;
        }
        try {
            cameraHelper.openDriver(holder);
            cameraHelper.startPreview();
        } catch (Exception e) {
            // Preview stays off if the camera cannot be opened
        }
    }

    /**
     * Both extras default to 100. On displays shorter than 1000 px the extras are ignored: x
     * becomes 100 and y becomes 100/856*540, about 63.08. This must run before initViews and
     * onResume, because both read startX and startY.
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

    /**
     * Binds the buttons and the border, then stretches the surface to the full display size. The
     * click handlers use cameraHelper, which exists only after onResume.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        lightButton = (ImageView) findViewById(R.id.iv_light);
        takePhotoButton = (ImageView) findViewById(R.id.iv_takephote);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CameraIdentifyActivity.class);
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
                MethodInfo.onClickEventEnter(v, CameraIdentifyActivity.class);
                // Flips the flag, asks the helper to switch the light, and marks the button
                // selected while the light is on.
                if (!lightOn) {
                    lightOn = true;
                    cameraHelper.turnOnLight();
                } else {
                    lightOn = false;
                    cameraHelper.turnOffLight();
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
                MethodInfo.onClickEventEnter(v, CameraIdentifyActivity.class);
                // Logs the border's laid-out size, then asks the helper for a picture frame.
                Log.e("mPreviewBorderViewWidth",
                        borderView.getWidth() + "====" + borderView.getHeight());
                cameraHelper.requestPictureFrame();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        int widthPixels = getScreenWidth(this);
        int heightPixels = getScreenHeight(this);

        borderView = (PreviewBorderView) findViewById(R.id.borderview);
        borderView.setBorderPosition(startX, startY);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);

        // The cast requires the surface's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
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
        return dm.heightPixels;
    }

    public int getScreenWidth(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView. readStartPosition runs before initViews so that
        // the border is placed with the final coordinates.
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
        // Stops and closes the camera on every pause. If the surface never arrived, the callback
        // registered in onResume is removed as well; otherwise it stays registered, so
        // surfaceDestroyed is still delivered.
        cameraHelper.stopPreview();
        cameraHelper.closeCamera();
        if (!surfaceReady) {
            ((SurfaceView) findViewById(R.id.surfaceview)).getHolder().removeCallback(this);
        }
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    static {
        // Loads the native library when the class is initialized, before any instance exists.
        // Throws UnsatisfiedLinkError if the library cannot be found.
        System.loadLibrary("opencv_java");
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Each frame gets its own task holding that frame's byte array; the cast passes a single
        // null parameter.
        DecodeTask decodeTask = new DecodeTask(data);
        decodeTask.execute((Void) null);
    }

    @Instrumented
    private class DecodeTask extends AsyncTask<Void, Void, Void> {
        private byte[] data;

        public DecodeTask(byte[] data) {
            this.data = data;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Returns null when the bytes are not a decodable image, and then returns early.
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return null;
            }
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            Log.e("height", height + "---");
            return null;
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Rebuilt on every resume, because onPause and surfaceDestroyed close the camera.
        cameraHelper = new IdCardCameraPreview(this, getScreenWidth(this),
                getScreenHeight(this), startX,
                startY);
        // The fresh helper starts with the light off, so the flag and the button state are reset
        // to match.
        lightOn = false;
        lightButton.setSelected(false);
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.surfaceview)).getHolder();
        // If the surface already exists, surfaceCreated will not fire again, so the preview is
        // started directly.
        if (surfaceReady) {
            startCameraPreview(holder);
        } else {
            holder.addCallback(this);
        }

        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Marks the surface ready and starts the preview; the guard ignores repeat notifications
        // while it is already ready.
        if (!surfaceReady) {
            surfaceReady = true;
            startCameraPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only an opened camera leads to the teardown below. Otherwise the registered callback
        // stays as it is.
        surfaceReady = false;
        if (!cameraHelper.isOpened()) {
            return;
        }
        // Removing the callback here means the next onResume, finding surfaceReady false,
        // registers it again.
        holder.removeCallback(this);
        cameraHelper.stopPreview();
        // Closed here and recreated in onResume.
        cameraHelper.closeCamera();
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
        // Passes the new intent to push tracking only; the stored intent and the start coordinates
        // are not updated.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onRestart() {
        // Restart, start and stop are wrapped in tracing calls without any camera work.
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

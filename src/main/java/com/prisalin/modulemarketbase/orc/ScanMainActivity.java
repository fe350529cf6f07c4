/*
 * Abstract scanning screen that shows a camera preview and passes frames to an ImageDecoder only
 * while the accelerometer reports that the device is still. Each accelerometer event updates
 * status, and onPreviewFrame feeds frames while status is 1, creating the decoder lazily; onPause
 * and onDestroy stop and drop the decoder. Recognised phone numbers arrive as an EventBus
 * MessageEvent titled hw_ocr_phone, are validated and handed to the subclass through
 * handleOcrPhone. attachOverlay lets the subclass add its own views around the preview.
 */
package com.prisalin.modulemarketbase.orc;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.fenbelix.sdk.ImageDecoder;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.R;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.ScanBaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ScanMainActivity extends FragmentActivity implements Camera.PreviewCallback, SensorEventListener, View.OnTouchListener {
    private SensorManager sensorManager;
    private Sensor sensor;

    ImageDecoder imageDecoder;
    float threshold = (float) 0.43;
    /**
     * 0 until the first accelerometer reading, then 1 when still and 2 when moving; only 1 lets
     * frames reach the decoder.
     */
    private int status = 0;



    private void initPreviewView() {
        View main=LayoutInflater.from(this).inflate(R.layout.activity_scan, null, false);
        RelativeLayout rl=new RelativeLayout(this);
        rl.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_transparent));
        rl.addView(main,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        // The subclass adds its views to the wrapper before it becomes the content view, and
        // findViewById below works only after setContentView, so activity_scan must contain
        // preView.
        attachOverlay(rl);
        setContentView(rl);
        previewView = (ScanBaseView) findViewById(R.id.preView);
        previewView.setPreviewCallback(this);
    }

    private ScanBaseView previewView;

    private void resetState() {
        status = 0; // 初始化静止状态
        lastDelta = 0;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    /**
     * Previous truncated accelerometer readings and the smoothed delta, which onSensorChanged
     * compares against to measure movement.
     */
    private int lastX = 0;
    private int lastY = 0;
    private int lastZ = 0;
    private double lastDelta = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data must be non-null and carry an other extra, or this throws; when other is 1, the
        // resume steps run again directly.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String other = bundle.getString("other");
            if (other.equals("1")) {
                this.onResume();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Window w = getWindow();
        resetState();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Must come before setContentView, which initPreviewView calls below, because a window
        // feature cannot be requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        initPreviewView();

        if (HWOcrClientToken.getLicense() != null) {
            if (!HWOcrClientToken.getLicense().isResult()) {
                Toast.makeText(this, HWOcrClientToken.getLicense().getNoteMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Get license null, please check user proxy", Toast.LENGTH_SHORT).show();
        }

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    protected abstract void attachOverlay(RelativeLayout rl);


    @Override
    protected void onDestroy() {
        super.onDestroy();
        previewView.onDestroy();
        if (imageDecoder != null) {
            imageDecoder.stopAll();
        }
        imageDecoder = null;
        // Ends the subscription made in onCreate, so onEvent stops receiving events.
        EventBus.getDefault().unregister(this);
    }


    protected abstract void handleOcrPhone(String phone);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {

        if (StringUtils.isNotNull(messageEvent)) {
            switch (messageEvent.getTitle()) {
                case "hw_ocr_phone":
                    String result = (String) messageEvent.getContent();
                    // Results that fail the phone check are dropped without notice.
                    if (!ClickUtil.isValidPhone(result,false)) {
                        return;
                    }
                    handleOcrPhone(result);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        sensorManager.unregisterListener(this);
        previewView.onPause();
        // Stopping and nulling the decoder means the next still frame after resuming builds a
        // fresh one.
        if (imageDecoder != null) {
            imageDecoder.stopAll();
        }
        imageDecoder = null;

        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        previewView.setPreviewCallback(this);
        if (status == 1) {
            // Built on the first still frame from that frame's camera and the preview view, then
            // reused for later frames.
            if (imageDecoder == null) {
                imageDecoder = new ImageDecoder(camera, previewView);
                imageDecoder.start();
            }
            imageDecoder.addImage(data);

        }

        previewView.setCameraReuseBuffer();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // This registration pairs with unregisterListener in onPause.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        previewView.onResume();
        previewView.setPreviewCallback(this);

        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (null == sensorEvent.sensor) {
            return;
        }
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Readings are truncated to whole numbers, so small changes on an axis can vanish.
            int x = (int) sensorEvent.values[0];
            int y = (int) sensorEvent.values[1];
            int z = (int) sensorEvent.values[2];
            double delta = 0;

            if (status != 0) {
                delta = Math.sqrt(Math.abs(lastX - x) * Math.abs(lastX - x) + Math.abs(lastY - y) * Math.abs(lastY - y)
                        + Math.abs(lastZ - z) * Math.abs(lastZ - z));
                // Averages the new distance with the previous one. Example: last (0, 9, 1) and now
                // (1, 9, 3) give sqrt(1 + 0 + 4) ≈ 2.24; with lastDelta 0 the average is 1.12,
                // which is above 1, so status becomes 2.
                delta = 0.5 * delta + 0.5 * lastDelta;

                if (delta > 1) {
                    status = 2;
                } else {
                    status = 1;
                }
            } else {
                // The first reading has nothing to compare with, so it counts as still and delta
                // stays 0.
                status = 1;
            }
            if (previewView != null) {
                previewView.setSTATUE(status);
            }

            lastX = x;
            lastY = y;
            lastZ = z;
            lastDelta = delta;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        previewView.setFocus();
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}

/*
 * Launches a camera app to write a photo to a timestamped .jpg file in an "Agent_photo" folder
 * under the external cache dir. It then finishes, whether or not the shot succeeded. On success,
 * if the file exists, it posts a MessageEvent titled "photoPath" carrying the path on EventBus for
 * whichever screen is listening. photoPath is saved and restored with instance state so the result
 * can still be matched if the activity is recreated while the camera is in front. Lifecycle
 * overrides wrap their super calls in tracing hooks.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public class PhotographForSignActivity extends Activity {

    /**
     * Target file path given to the camera; null until openCamera builds it, and kept in the
     * bundle under "filePaths".
     */
    private String photoPath;

    /**
     * True when at least one activity resolves ACTION_IMAGE_CAPTURE with the default category.
     */
    private boolean hasCameraApp() {
        PackageManager manager = getPackageManager();
        List<ResolveInfo> resolveInfoList = manager.queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfoList.size() > 0;
    }

    private void openCamera() {
        // No camera app shows a toast and finishes; unmounted storage only shows a toast and
        // leaves this screen open without a camera.
        if (hasCameraApp()) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    String SDpath = getExternalCacheDir() + "/Agent_photo/";
                    File file = new File(SDpath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // File name is the current time in milliseconds plus ".jpg".
                    String imagename = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    photoPath = SDpath + imagename;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //该照片的绝对路径
                    Uri uri = Uri.fromFile(new File(photoPath));
                    intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                    // With EXTRA_OUTPUT the camera writes the full image to this path, so
                    // onActivityResult checks the file and ignores the returned Intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Request code 9 is what onActivityResult matches.
                    startActivityForResult(intent, 9);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast("没有找到储存目录");
                }
            } else {
                ToastUtils.showToast("没有储存卡");
            }
        } else {
            ToastUtils.showToast("没有可用的照相机");
            finish();
        }
    }

    /**
     * scaleX and scaleY are target pixel sizes, since each is divided by the current size, e.g. a
     * 400x200 bitmap with 200 and 100 gives factors 0.5 and 0.5 and a filtered 200x100 result.
     */
    public static Bitmap scale(Bitmap bm, double scaleX, double scaleY) {
        float width = bm.getWidth();
        float Height = bm.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) scaleX / width, (float) scaleY / Height);
        return Bitmap.createBitmap(bm, 0, 0, (int) width, (int) Height, matrix, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or any other request code skips the event but still reaches finish below.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            //照相成功
            ToastUtils.showToast("拍照完成");
            // Checks the file really exists, so no event is posted when the camera returned OK
            // without writing it.
            if (!TextUtils.isEmpty(photoPath) && new File(photoPath).exists()) {
                MessageEvent event = new MessageEvent<>("photoPath", photoPath);
                EventBus.getDefault().post(event);
            }
        }
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photograph_for_sign);
        // Only first creation launches the camera; on recreation the camera is already running and
        // its result comes back to this instance.
        if (savedInstanceState == null) {
            openCamera();
        }
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After recreation the field is empty, so the path is taken from the bundle written by
        // onSaveInstanceState.
        if (TextUtils.isEmpty(photoPath)) {
            photoPath = savedInstanceState.getString("filePaths");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filePaths", photoPath);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(this.getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}

/*
 * Full-screen barcode scanning screen built on BaseZBarFullScanCurrentActivity. It sets its layout
 * in init and passes the ids of the preview surface and the scan frame to the base class in
 * onCreate. initData wires three buttons: one toggles the flash through the inherited
 * scanController's camera manager, one opens the image picker and one goes back. Each lifecycle
 * override and each click handler brackets its work with ActivityInfo, MethodInfo and
 * SensorsDataAutoTrackHelper tracking calls.
 */
package com.prisalin.agentapp2.function.scan.camera;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.BaseZBarFullScanCurrentActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;

/**
 * 扫描界面
 */
@Instrumented
public class CaptureActivity extends BaseZBarFullScanCurrentActivity {

    //用户选择文件的请求码
    private static final int REQUEST_IMAGE = 12;


    /**
     * 从相册中选择图片
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initData() {
        super.initData();
        ImageView light = findViewById(R.id.iv_right);
        ImageView album = findViewById(R.id.iv_right2);
        ImageView back = findViewById(R.id.back);
        light.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, CaptureActivity.class);
                // Either reference may be null, for example before the camera manager exists. The
                // click then only records its tracking events.
                if (scanController != null) {
                    if (scanController.getCameraManager() != null) {
                        scanController.getCameraManager().toggleFlash();
                    }
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, CaptureActivity.class);
                pickImageFromGallery();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, CaptureActivity.class);
                onBackPressed();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // The layout set here must contain the ids sf_surface_view and rl_scan_view used in
        // onCreate, and iv_right, iv_right2 and back used in initData.
        setContentView(R.layout.activity_capture_demo);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace start and end calls wrap super.onCreate and the view-id setup, so both fall
        // inside the traced creation.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setSurfaceAndScanView(R.id.sf_surface_view, R.id.rl_scan_view);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        // Unlike the other lifecycle methods, the tracking call here comes after super and has no
        // start/end pair.
        super.onStop();
        ActivityInfo.stopActivity();
    }
}

/*
 * Full-screen scanning screen built on the base ZBar scan activity. init sets the layout, onCreate
 * passes the surface and scan-box view ids to the base class, and initData wires the three header
 * buttons. The first button toggles the flash through the scan controller's camera manager, the
 * second opens an image picker, and back acts like the system back key. Each lifecycle override
 * and click handler wraps its real work in paired tracing and click-tracking calls, so each
 * enter/end pair must stay around the super call or handler body.
 */
package com.example.modulemarketcommon.scan.camera;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.R;
import com.example.modulemarketcommon.scan.BaseZBarFullScanCurrentActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class CaptureActivity extends BaseZBarFullScanCurrentActivity {

    @Override
    protected void initData() {
        super.initData();
        // All three views must exist in activity_capture_demo; if findViewById returns null, the
        // setOnClickListener calls below fail with a NullPointerException.
        ImageView ivRight1 = findViewById(R.id.iv_right);
        ImageView ivRight2 = findViewById(R.id.iv_right2);
        ImageView back = findViewById(R.id.back);
        ivRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CaptureActivity.class);
                scanController.getCameraManager().toggleFlash();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CaptureActivity.class);
                openGallery();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CaptureActivity.class);
                CaptureActivity.this.onBackPressed();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_capture_demo);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

    }

    // 打开图库
    private void openGallery() {
        Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        // The picked image comes back to onActivityResult tagged with request code 12.
        startActivityForResult(innerIntent, 12);
    }



	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate, so the whole creation is measured.
		// setSurfaceAndScanView runs only after super.onCreate has returned.
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
    	setSurfaceAndScanView(R.id.sf_surface_view,R.id.rl_scan_view);
    	ActivityInfo.endTraceActivity(getClass().getName());
	}
	
	@Override
	public void finish(){
		// Unlike the other hooks, finish and onStop report to the tracer after the super call
		// rather than around it.
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}
	
	@Override
	public void onPause(){
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
		ActivityInfo.endPauseActivity(getClass().getName());
	}
	@Override
	public void onRestart(){
		ActivityInfo.onReStartTrace(getClass().getName());
		super.onRestart();
		ActivityInfo.endReStartTrace(getClass().getName());
	}
	
	@Override
	public void onResume(){
		ActivityInfo.resumeActivity(getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}
	
	@Override
	public void onStart(){
		ActivityInfo.onStartTrace(getClass().getName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getName());
	}
	
	@Override
	public void onStop(){
		super.onStop();
		ActivityInfo.stopActivity();
	}

}

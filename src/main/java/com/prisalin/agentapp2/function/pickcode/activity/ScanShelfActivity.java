/*
 * Camera scan screen that accepts a scanned shelf code and hands it back to the screen that opened
 * it. Each decode goes to onRecognizeResult. Codes that are empty are ignored. Codes that are too
 * long get a prompt to scan a shelf. Codes that pass the shelf-number check are returned and the
 * screen closes. Any other code can show a rule message. On each resume the screen plays a spoken
 * prompt.
 */
package com.prisalin.agentapp2.function.pickcode.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.in_warehouse.activity.BaseSurfacePreviewActivity;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.ToastUtils;

/**
 * 扫描货架编号Activity
 */
public class ScanShelfActivity extends BaseSurfacePreviewActivity {

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 解码的回调
     */
    @Override
    public int onRecognizeResult(String scanType, String format, String barCode, String decodeResult) {
        // An empty decode is ignored; every path returns 0, whatever the outcome.
        if (TextUtils.isEmpty(barCode)) return 0;

        // The length test runs before the validator, so only codes under six characters can be
        // returned: "A1-02" (5) reaches the validator, "A1-002" (6) only gets the prompt.
        if (barCode.length() >= 6) {
            ToastUtils.showMessage(getString(R.string.please_scan_shelf));
        } else if (PasswordValidator.isShelfNumber(barCode)) {
            Intent intent = new Intent();
            intent.putExtra("scan_result", barCode);
            // The caller must read the code from the "scan_result" extra under result code 11, not
            // RESULT_OK.
            setResult(11, intent);
            finish();
        } else if (ClickUtil.isFastClick(2000)) {
            // The message appears only when ClickUtil.isFastClick(2000) reports true for this
            // call.
            ToastUtils.showMessage("货架号不符合规则");
        }

        return 0;
    }

    @Override
    protected void initData() {
        super.initData();
        findViewById(R.id.iv_left).setOnClickListener(v -> {
            onBackClick(v);
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_shelf_scan2);
        boxHeightDp = 100;
    }

    @Override
    protected void onResume() {
        // The trace is opened before super.onResume and closed after the sound, so it spans the
        // whole resume work.
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();

        //播放音频
        playSound("scan_shelf_number");
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}

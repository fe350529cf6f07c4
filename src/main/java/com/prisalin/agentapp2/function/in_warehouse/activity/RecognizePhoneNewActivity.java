/*
 * Scan screen that accepts an OCR result only when it checks out as a mobile number, returning it
 * in the "phone" extra with RESULT_OK.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.prisalin.modulemarketbase.orc.ScanMainActivity;
import com.prisalin.modulemarketbase.utils.CheckUtils;

/**
 * 手机号识别，校验通过后直接返回识别结果
 */
public class RecognizePhoneNewActivity extends ScanMainActivity {

    @Override
    protected void handleOcrPhone(String scanResult) {
        // A rejected result returns without setting a result, so the activity stays open.
        boolean ret = CheckUtils.checkMobile(scanResult,false);
        if (!ret) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("phone", scanResult);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void attachOverlay(RelativeLayout rootViewLay) {

    }
}

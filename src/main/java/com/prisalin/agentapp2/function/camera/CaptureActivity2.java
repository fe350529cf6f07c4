package com.prisalin.agentapp2.function.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.modulemarketcommon.scan.camera.CaptureActivity;

/**
 * Scans one code with the full-screen camera scanner for the home search bar and the stock check:
 * the code comes back to the caller's request 3548 with result 3549 under "key_scan_value".
 * Nothing comes back when the scan is left.
 */
public class CaptureActivity2 extends AppCompatActivity {

    public static final int REQUEST_CODE = 3548;
    public static final int RESULT_SCANNED = 3549;
    private static final int SCAN = 1;

    public static void startActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity2.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, CaptureActivity.class), SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SCAN) {
            return;
        }
        String code = data == null ? null : data.getStringExtra("scan_result");
        if (code != null && !code.isEmpty()) {
            setResult(RESULT_SCANNED, new Intent().putExtra("key_scan_value", code));
        }
        finish();
    }
}

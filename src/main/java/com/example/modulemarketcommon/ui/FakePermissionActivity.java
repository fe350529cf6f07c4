package com.example.modulemarketcommon.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 功能描述:伪造的权限弹框
 */
public class FakePermissionActivity extends AppCompatActivity {

    private static String[] permissions;
    public static PermissionCallback callback;

    /**
     * 运行Activity
     */
    public static void runActivity(Context context, String[] permissions, PermissionCallback callback) {
        // The permissions travel in the intent, so a screen the system recreates after the process
        // was killed still has them. The callback stays static: startActivity only queues the
        // launch, so assigning it after it still happens before onCreate runs, and a second call
        // before that point replaces it for the pending launch.
        Intent intent = new Intent(context, FakePermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("permissions", permissions);
        context.startActivity(intent);

        FakePermissionActivity.callback = callback;
        FakePermissionActivity.permissions = permissions;
    }

    int requestCode = 566;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("permissions");
        boolean hasPermission = true;
        // An empty array leaves hasPermission true, so the callback succeeds at once and no system
        // dialog is shown.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }
        if (hasPermission) {
            if (callback != null){
                callback.onSuccess();
            }
            finish();
        }else {
            // The answer arrives in onRequestPermissionsResult under requestCode 566.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other code are ignored, and the activity stays open.
        if (requestCode == this.requestCode) {
            // An interrupted request answers with empty arrays, which grant nothing.
            boolean hasDenied = grantResults.length == 0;
            // A single denied entry reports onDenied for the whole set.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasDenied = true;
                    break;
                }
            }

            if (callback != null){
                if (!hasDenied){
                    callback.onSuccess();
                }else {
                    callback.onDenied();
                }
            }
            finish();
        }
    }

    public interface PermissionCallback{
        void onSuccess();
        void onDenied();
    }
}

/*
 * Checks and requests runtime permissions for one Activity through the AndroidX compat helpers.
 */
package com.prisalin.agentapp2.common.manager;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 应用权限管理者
 */

public class PermissionManager {

    private Activity mActivity;

    public PermissionManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns true only when the permission is granted and no rationale needs to be shown; a
     * granted permission that still needs a rationale counts as false.
     */
    public boolean checkPermissionStatus(String permission) {
        if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
            // 已授权且无需再向用户说明
            return true;
        }

        return false;
    }

    public void requestPermissions(String permission,int Code){
        // Results arrive in the Activity's onRequestPermissionsResult with the given Code.
        ActivityCompat.requestPermissions(mActivity,new String[]{permission},Code);
    }

    public void requestPermissions(List<String> permission,int Code){
        ActivityCompat.requestPermissions(mActivity,permission.toArray(new String[permission.size()]),Code);
    }

    /**
     * Returns true only if every permission passes checkPermissionStatus. It stops at the first
     * failure, and an empty array returns true.
     */
    public boolean checkPermissionStatus(String[] permissions) {
        for (String permission : permissions) {
            if (!checkPermissionStatus(permission))
                return false;
        }
        return true;
    }

}

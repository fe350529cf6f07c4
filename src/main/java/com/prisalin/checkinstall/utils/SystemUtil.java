package com.prisalin.checkinstall.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

    /** Whether a package of that name is installed on the device. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Static getters: the app's label and version come from the package manager, and the phone's
 * brand, model and release come from android.os.Build. Only sdkInt is a constant, fixed when the
 * class loads.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** App and phone facts that pages and bundles ask for. */
public final class DeviceInfo {

    public static final int sdkInt = Build.VERSION.SDK_INT;

    private DeviceInfo() {
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package manager cannot find this app's own package, so the
            // lookup exception never reaches callers.
            return "";
        }
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }
}

/*
 * Reads the installed package's info and returns its version code, or 0, and its version name, or
 * an empty string, when the info or name is missing.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The installed app's version code and name. */
public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Flags 0 asks for the basic package info; a NameNotFoundException becomes null.
     */
    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

/*
 * Checks whether a fixed package is installed with a version code of at least 1, and caches the
 * answer in static fields. Once the check has run, later calls return at once without asking the
 * package manager again.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * OpenID检测类
 */
public class HeytapOpenIdChecker {

    /**
     * initialized marks that the check has run; openIdInstalled holds its result and stays false
     * until then.
     */
    public static boolean initialized;
    public static boolean openIdInstalled;

    /**
     * 检查是否安装OpenID服务
     */
    public static void checkOpenIdInstalled(Context context) {
        if (!initialized) {
            Context appContext = getAppContext(context);
            boolean installed = false;
            try {
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo("com.heytap.openid", 0);
                if (packageInfo != null && packageInfo.versionCode >= 1) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
            openIdInstalled = installed;
            initialized = true;
        }
    }

    public static Context getAppContext(Context context) {
        // Falls back to the given context when it is null or has no application context.
        return (context == null || context.getApplicationContext() == null) ? context : context.getApplicationContext();
    }

}

// Stand-in for Tencent Bugly's crash reporting (not served): no crash service here, so it only keeps
// the user id that reports would carry.
package com.tencent.bugly.crashreport;

public class CrashReport {

    private static String userId;

    public static void setUserId(String id) {
        userId = id;
    }
}

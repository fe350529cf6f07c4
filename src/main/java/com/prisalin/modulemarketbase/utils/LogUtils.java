/*
 * Forwards each call to the com.prisalin.log.LogUtils instance, looked up through getInstance() on
 * every call rather than kept in a field. The Throwable overloads turn the throwable into its
 * stack-trace text with Log.getStackTraceString, so the underlying logger receives only strings.
 */
package com.prisalin.modulemarketbase.utils;

import android.util.Log;

/**
 * Static access to the com.prisalin.log.LogUtils logger for the base module.
 */
public class LogUtils {

    private static com.prisalin.log.LogUtils logger() {
        return com.prisalin.log.LogUtils.getInstance();
    }

    public static void v(String msg) {
        logger().v(msg);
    }

    public static void d(String msg) {
        logger().d(msg);
    }

    public static void d(String tag, String msg) {
        logger().d(tag, msg);
    }

    public static void i(String msg) {
        logger().i(msg);
    }

    public static void i(String tag, String msg) {
        logger().i(tag, msg);
    }

    public static void w(String tag, String msg) {
        logger().w(tag, msg);
    }

    public static void e(String msg) {
        logger().e(msg);
    }

    public static void e(Throwable tr) {
        logger().e(Log.getStackTraceString(tr));
    }

    public static void e(String tag, String msg, Throwable tr) {
        // Message and trace become one entry, e.g. "save failed" followed by a newline and the
        // trace.
        logger().e(tag, msg + '\n' + Log.getStackTraceString(tr));
    }
}

package com.prisalin.agentapp2;

/**
 * Another name for the LogUtils2 log facade.
 */
public class LogUtils {

    public static void log(String msg) {
        LogUtils2.log(msg);
    }

    public static void w(String tag, String msg) {
        com.prisalin.log.LogUtils.getInstance().w(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        LogUtils2.d(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        LogUtils2.error(tag, msg, tr);
    }

    public static void error(String msg) {
        LogUtils2.error(msg);
    }
}

/*
 * Funnels all app logging into the shared com.prisalin.log logger, fetched again on every call.
 * The many alias methods collapse onto a few info, debug, warn and error paths, each with and
 * without a tag. The Throwable overloads fold the exception into the message text instead of
 * passing it on. showNotice alone bypasses the log and goes to a toast.
 */
package com.prisalin.agentapp2;

import android.util.Log;

/**
 * The app's log facade over com.prisalin.log.LogUtils: a message without a tag goes under the
 * log library's tag; errors carry the exception's stack trace.
 */
public class LogUtils {

    private static com.prisalin.log.LogUtils logger() {
        return com.prisalin.log.LogUtils.getInstance();
    }

    public static void log(String msg) {
        logger().i(msg);
    }

    public static void log(String tag, String msg) {
        logger().i(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        log(tag, msg);
    }

    public static void logMessage(String msg) {
        log(msg);
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String msg) {
        log(msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void i(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String msg) {
        logger().d(msg);
    }

    public static void trace(String msg) {
        debug(msg);
    }

    public static void printLog(String msg) {
        log(msg);
    }

    public static void debug(String tag, String msg) {
        logger().d(tag, msg);
    }

    public static void w(String tag, String msg) {
        com.prisalin.log.LogUtils.getInstance().w(tag, msg);
    }

    public static void d(String msg) {
        debug(msg);
    }

    /**
     * Builds the same text as the error overloads: msg, a newline, then
     * Log.getStackTraceString(tr). A null tr adds an empty string, so the message simply ends with
     * the newline.
     */
    public static void d(String tag, String msg, Throwable tr) {
        debug(tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void error(String msg) {
        logger().e(msg);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        logger().e(tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    /**
     * Logs only the stack trace, with no message of its own, under the library's default tag.
     */
    public static void logException(Throwable tr) {
        logger().e(Log.getStackTraceString(tr));
    }

    /** A message meant for the user: shown as a toast. */
    public static void showNotice(String msg) {
        ToastUtils.showToast(msg);
    }
}

/*
 * Static Android logging helper that writes to logcat under one shared tag and puts the file name,
 * method name and line number of a stack frame in front of each message. The level methods d, e,
 * i, v, w and wtf each store their level in a shared static field and then call log. log formats
 * the message and picks the logcat call from that field. Nothing prints until setShowLog(true),
 * except through logShow, which skips that check. Every logging method is synchronized on the
 * class because the level and frame fields are shared static state.
 */
package com.pelrofen.exp.sdk.utils;

import android.util.Log;

/**
 * 日志打印类
 */

public class LogUtils {

    /**
     * Starts false, so only logShow prints anything until setShowLog(true) is called.
     */
    private static boolean showLog = false;
    /**
     * getMethodNames fills this just before each message is formatted. It holds the frame's source
     * file name, not a class name, and is read safely only inside the synchronized log methods.
     */
    private static String className;
    private static String methodName;
    private static int lineNumber;
    public enum LogLevel {
        v, d, i, e, w, wtf
    }
    /**
     * Starts at d, so a direct log call made before any level method prints at DEBUG. After that,
     * log and logShow use whatever level the last level method set.
     */
    private static LogLevel loglevel = LogLevel.d;
    private static String TAG = "LogUtils";

    private LogUtils() {

    }

    public static boolean isDebuggable() {
        return isShowLog() ;
    }

    private static String createLog(String typeDesc) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append(className);
        buffer.append(":");
        buffer.append(methodName);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append("]");
        buffer.append(typeDesc);
        return buffer.toString();
    }

    public static boolean isShowLog() {
        return showLog;
    }

    public static void setShowLog(boolean showLog) {
        LogUtils.showLog = showLog;
    }

    public static String getTAG() {
        return TAG;
    }

    public static void setTAG(String tag) {
        TAG = tag;
    }

    /**
     * Index 0 of a Throwable's stack trace is the method that created it (log or logShow), so
     * index 1 is their direct caller. When the message comes through d, e or another level method,
     * that caller is the level method in this class.
     */
    private static void getMethodNames(StackTraceElement[] sElements) {
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    public static synchronized void d(String msg) {
        if (!isDebuggable())
            return;
        loglevel = LogLevel.d;
        log(msg);
    }

    public static synchronized void e(String msg) {
        if (!isDebuggable())
            return;
        loglevel = LogLevel.e;
        log(msg);
    }

    public static synchronized void i(String msg) {
        if (!isDebuggable())
            return;
        loglevel = LogLevel.i;
        log(msg);
    }

    public static synchronized void v(String msg) {
        if (!isDebuggable())
            return;
        loglevel = LogLevel.v;
        log(msg);
    }

    public static synchronized void w(String msg) {
        if (!isDebuggable())
            return;
        loglevel = LogLevel.w;
        log(msg);
    }

    public static synchronized void wtf(String msg) {
        if (!isDebuggable())
            return;
        loglevel = LogLevel.wtf;
        log(msg);
    }

    /**
     * Puts a space after every argument, so ("a", 1) gives "a 1 ". A null element prints as "null"
     * and a null array gives an empty message. d(null) passes a one-element array holding null and
     * gives "null ".
     */
    public static synchronized void log(Object... msg) {
        if (!isDebuggable()) {
            return;
        }
        StringBuffer sbfMsg = new StringBuffer();
        if (msg != null) {
            Object[] arrayMsg = null;
            for (int i = 0; i < msg.length; i++) {
                arrayMsg = msg.clone();
                sbfMsg.append(arrayMsg[i] != null ? arrayMsg[i].toString()
                        : "null");
                sbfMsg.append(" ");
            }
        }

        getMethodNames(new Throwable().getStackTrace());
        // v, d and i share Log.println with the matching priority, while e, w and wtf use their
        // own Log methods.
        if (loglevel == LogLevel.v || loglevel == LogLevel.d
                || loglevel == LogLevel.i) {
            Log.println(loglevel == LogLevel.v ? Log.VERBOSE
                    : loglevel == LogLevel.d ? Log.DEBUG : Log.INFO,
                    getTAG(), createLog(sbfMsg.toString()));
        } else if (loglevel == LogLevel.e) {
            Log.e(getTAG(), createLog(sbfMsg.toString()));
        } else if (loglevel == LogLevel.w) {
            Log.w(getTAG(), createLog(sbfMsg.toString()));
        } else if (loglevel == LogLevel.wtf) {
            Log.wtf(getTAG(), createLog(sbfMsg.toString()));
        }
    }

    /**
     * Formats and dispatches exactly like log but skips the isDebuggable check, so it prints even
     * when showLog is false, at the level the last level method set.
     */
    public static synchronized void logShow(Object... msg) {
        StringBuffer sbfMsg = new StringBuffer();
        if (msg != null) {
            Object[] arrayMsg = null;
            for (int i = 0; i < msg.length; i++) {
                arrayMsg = msg.clone();
                sbfMsg.append(arrayMsg[i] != null ? arrayMsg[i].toString()
                        : "null");
                sbfMsg.append(" ");
            }
        }

        getMethodNames(new Throwable().getStackTrace());
        if (loglevel == LogLevel.v || loglevel == LogLevel.d
                || loglevel == LogLevel.i) {
            Log.println(loglevel == LogLevel.v ? Log.VERBOSE
                    : loglevel == LogLevel.d ? Log.DEBUG : Log.INFO,
                    getTAG(), createLog(sbfMsg.toString()));
        } else if (loglevel == LogLevel.e) {
            Log.e(getTAG(), createLog(sbfMsg.toString()));
        } else if (loglevel == LogLevel.w) {
            Log.w(getTAG(), createLog(sbfMsg.toString()));
        } else if (loglevel == LogLevel.wtf) {
            Log.wtf(getTAG(), createLog(sbfMsg.toString()));
        }
    }

}

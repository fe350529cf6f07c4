package com.prisalin.agentapp2;

/**
 * Another name for the LogUtils2 log facade.
 */
public class LogUtils3 {

    public static void log(String msg) {
        LogUtils2.log(msg);
    }

    public static void debug(String msg) {
        LogUtils2.debug(msg);
    }

    public static void trace(String msg) {
        LogUtils2.debug(msg);
    }

    public static void printLog(String msg) {
        LogUtils2.log(msg);
    }
}

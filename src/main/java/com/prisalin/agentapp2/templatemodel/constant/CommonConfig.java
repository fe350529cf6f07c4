/*
 * Holds process-wide HTTP and logging settings as mutable static fields. Each field starts from a
 * public default constant and has a static getter and setter that any caller can use. There is no
 * instance state, and setters overwrite values with no validation. Code that reads a value only
 * sees a change if the setter ran before the read, so settings should be applied before requests
 * use them.
 */
package com.prisalin.agentapp2.templatemodel.constant;

/**
 * 基础配置类
 */

public class CommonConfig {
    /**
     * Public and non-final, so callers can change it directly as well as through enableDebugLog.
     */
    public static boolean isDebug = true;
    /**
     * 默认连接超时
     */
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 20000;

    /**
     * 默认read超时
     */
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 20000;

    /**
     * 默认write超时
     */
    public static final int DEFAULT_HTTP_WRITE_TIMEOUT = 20000;
    /**
     * 默认网络访问的url
     */
    public static final String DEFAULT_HTTP_SERVER_URL = "http://203.0.113.69:8080";

    /**
     * 当前登录用户id
     */
    private static String mAppAgentId = "";

    /**
     * These copy the defaults above and keep them until a matching setter replaces them.
     */
    private static int mHttpReadTimeout = DEFAULT_HTTP_READ_TIMEOUT;
    private static int mHttpWriteTimeOut = DEFAULT_HTTP_WRITE_TIMEOUT;
    private static int mHttpConnectTimeout = DEFAULT_HTTP_CONNECT_TIMEOUT;
    private static String mHttpServerUrl = DEFAULT_HTTP_SERVER_URL;

    /**
     * This method only for log debug config
     *
     * @param debug enable log debug
     */
    public static void enableDebugLog(boolean debug) {
        isDebug = debug;
    }

    public static String getAppAgentId() {
        return mAppAgentId;
    }

    public static int getHttpConnectTimeout() {
        return mHttpConnectTimeout;
    }

    public static int getHttpReadTimeout() {
        return mHttpReadTimeout;
    }
    public static String getHttpServerUrl() {
        return mHttpServerUrl;
    }

    public static int getHttpWriteTimeOut() {
        return mHttpWriteTimeOut;
    }

    public static void setHttpConnectTimeout(int httpConnectTimeout) {
        mHttpConnectTimeout = httpConnectTimeout;
    }

    public static void setHttpReadTimeout(int httpReadTimeout) {
        mHttpReadTimeout = httpReadTimeout;
    }

    public static void setHttpServerUrl(String httpServerUrl) {
        mHttpServerUrl = httpServerUrl;
    }

    public static void setHttpWriteTimeOut(int httpWriteTimeOut) {
        mHttpWriteTimeOut = httpWriteTimeOut;
    }

    /**
     * Writes the same field that getAppAgentId returns; until this is called, the getter yields an
     * empty string.
     */
    public static void setUserAgentId(String appAgentId) {
        mAppAgentId = appAgentId;
    }
}

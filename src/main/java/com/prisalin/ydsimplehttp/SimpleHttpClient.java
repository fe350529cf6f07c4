/*
 * Checks settings and arguments, then passes a request to SimpleNetManager through one lazily
 * created shared client. The base URL and app key are read from LocalConfigManager on every call,
 * so the config must be set up first. Any failed check goes to the callback's onFailure, and the
 * method returns without building a request. The content type, retry count and timeout are copied
 * from this client's fields onto each new ApiRequest.
 */
package com.prisalin.ydsimplehttp;

import android.text.TextUtils;

import com.prisalin.agentapp2.ApiRequest;
import com.prisalin.agentapp2.SimpleNetManager;
import com.prisalin.localconfig.LocalConfigManager;
import com.prisalin.ydsimplehttp.bean.ResponseBean;

import java.util.Map;

/**
 * 封装简易版网络请求框架
 * 需要先初始化YdLocalConfig
 *
 */
public class SimpleHttpClient<T> {
    /**
     * Marked volatile so that threads reading it outside the lock see a fully built instance.
     */
    private volatile static SimpleHttpClient instance;
    private int retryCount = 0;
    private String contentType = "charset=utf-8";
    private int timeout = 3000;
    /**
     * Both error codes are "-1", so callers can tell the two failures apart only by the message.
     */
    private static final String ERROR_NEED_PARAMS = "-1";
    private static final String ERROR_CACHE_NOT_INIT = "-1";

    private SimpleHttpClient() {
    }

    public static SimpleHttpClient getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SimpleHttpClient.class) {
                if (instance == null) {
                    instance = new SimpleHttpClient();
                }
            }
        }
        return instance;
    }

    public String getAppKey() {
        return LocalConfigManager.getInstance().getAppKey();
    }

    public String getBaseUrl() {
        return LocalConfigManager.getInstance().getBaseUrl();
    }

    public void request(Map<String, Object> params, String method, String version,
                        Class<ResponseBean> cls, SimpleNetManager.ResponseCallback<ResponseBean> callback) {
        // The config is checked before the arguments, so a missing config is reported even when
        // method or version is also empty.
        if (TextUtils.isEmpty(getBaseUrl()) || TextUtils.isEmpty(getAppKey())) {
            callback.onFailure(ERROR_CACHE_NOT_INIT, "请先初始化YdLocalConfig!");
            return;
        }

        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(version)) {
            callback.onFailure(ERROR_NEED_PARAMS, "必要参数不能为空!");
            return;
        }
        ApiRequest apiNetRequest = new ApiRequest(params, method, version);
        apiNetRequest.setContentType(contentType);
        apiNetRequest.setRetryCount(retryCount);
        apiNetRequest.setTimeout(timeout);

        // A new manager is made for each call, and getBaseUrl() is read again here rather than
        // reused from the check above.
        SimpleNetManager yServiceNetManager = new SimpleNetManager();
        yServiceNetManager.execute(getBaseUrl(), apiNetRequest, cls, callback);
    }

}

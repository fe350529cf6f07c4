/*
 * Builds an HTTP request through fluent setters and dispatches it via the OkHttpHelper instance
 * obtained for its timeout. execute picks the path from the method string: POST goes to transfer
 * (multipart or plain body, with filePath), GET goes to send, and anything else reports failure
 * code 0 to the listener. An empty URL also fails with code 0 before any request is made.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class HttpRequest {
    private String url;//请求地址
    private int timeout = 5000;//超时时间（毫秒）
    private String method = "GET";//请求方法
    private JSONObject params;//请求参数
    boolean async = false;//是否异步请求

    public String postMethod = "POST";
    public String getMethod = "GET";

    private String filePath;

    /* 真正执行请求动作 */
    public void send(OkHttpHelper.ResponseListener listener) {
        if (TextUtils.isEmpty(this.url)) {
            listener.onFailure4(0, "\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a!");
            return;
        }

        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance(timeout);
        //请求分发
        okHttpHelper.get(url, params, async, listener);

    }

    /**
     * 传输请求
     * isMultipart 是否是分块传输
     */
    public void transfer(boolean isMultipart, OkHttpHelper.ResponseListener listener) {
        if (TextUtils.isEmpty(this.url)) {
            listener.onFailure4(0, "\u8bf7\u6c42\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a!");
            return;
        }

        // Both paths pass filePath and params, which stay null if never set.
        if (isMultipart)
            OkHttpHelper.getInstance(timeout).postMultipart(url, filePath, params, async, listener);
        else
            OkHttpHelper.getInstance(timeout).postBody(url, filePath, params, async, listener);
    }

    public void execute(boolean isMultipart, final OkHttpHelper.ResponseListener listener) {
        // Exact, case-sensitive match against these public fields, so "post" is reported as
        // unsupported.
        if (postMethod.equals(method))
            this.transfer(isMultipart, listener);
        else if (getMethod.equals(method))
            this.send(listener);
        else
            listener.onFailure4(0, "\u6682\u4e0d\u652f\u6301\uff1a" + method);
    }

    /* --------- 以上是请求执行动作---------------- 以下是配置操作 ------------------- */
    public HttpRequest setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public HttpRequest setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public HttpRequest setParams(JSONObject params) {
        this.params = params;
        return this;
    }

    public HttpRequest setMethod(String method) {
        // Null or empty keeps the current method, GET by default.
        if (!TextUtils.isEmpty(method))
            this.method = method;
        return this;
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest setTimeout(int timeout) {
        // Zero or negative keeps the current timeout, 5000 ms by default.
        if (timeout > 0)
            this.timeout = timeout;
        return this;
    }
}

/*
 * Collects URL, body, headers, timeout, method and the Base64 flag through chained setters, then
 * sends them with the H5Http instance for that timeout. request dispatches on the method string.
 * An empty URL or any other method is reported to the handler with status 0 instead of being sent.
 */
package com.prisalin.hybrid.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 请求辅助类
 */

public class H5HttpManager {

    //请求地址
    private String serverUrl;
    //请求参数
    private String data;
    /**
     * Defaults to 5000 ms; setTimeout changes it only for positive values.
     */
    private int timeout = 5 * 1000;
    //请求type
    public String PARAM_POST = "POST";
    public String PARAM_GET = "GET";
    //请求类型
    private String method = PARAM_GET;
    //请求头设置
    private JSONObject header;

    boolean encode = false;


    public H5HttpManager setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public H5HttpManager setData(String data) {
        this.data = data;
        return this;
    }

    /**
     * Zero or negative keeps the current value, so a timeout read as 0 falls back to 5000.
     */
    public H5HttpManager setTimeout(int timeout) {
        if (timeout > 0) {
            this.timeout = timeout;
        }
        return this;
    }

    public H5HttpManager setMethod(String method) {
        // Null or empty keeps the current method, GET by default.
        if (!TextUtils.isEmpty(method)) {
            this.method = method;
        }
        return this;
    }

    public H5HttpManager setHeader(JSONObject header) {
        this.header = header;
        return this;
    }

    public H5HttpManager setEncode(boolean encode) {
        this.encode = encode;
        return this;
    }

    /**
     * 执行get请求
     * @param responseHandler
     */
    public void get( H5Http.HttpHandler responseHandler) {
        // responseHandler must be non-null, since the empty-URL case calls it directly.
        if (TextUtils.isEmpty(serverUrl)) {
            responseHandler.onFailure(0, "请求地址不能为空!");
            return;
        }
        H5Http.getInstance(timeout).get(serverUrl, header, encode, responseHandler);
    }

    /**
     *执行post请求
     * @param isPostForm
     * @param responseHandler
     */
    public void post(boolean isPostForm, H5Http.HttpHandler responseHandler) {
        if (TextUtils.isEmpty(serverUrl)) {
            responseHandler.onFailure(0, "请求地址不能为空!");
            return;
        }
        if (isPostForm) {
            H5Http.getInstance(timeout).postForm(serverUrl, data, header, encode, responseHandler);
        } else {
            H5Http.getInstance(timeout).post(serverUrl, data, header, encode, responseHandler);
        }
    }

    /**
     * @param isPostForm    是否是表单形式的post请求
     * @param responseHandler
     */
    public void request(boolean isPostForm, H5Http.HttpHandler responseHandler) {
        // The comparison is case-sensitive, so post or get in lower case lands in the unsupported
        // branch.
        if (PARAM_POST.equals(method)) {
            post(isPostForm, responseHandler);
        } else if (PARAM_GET.equals(method)) {
            get(responseHandler);
        } else {
            responseHandler.onFailure(0, "暂不支持：" + method);
        }
    }

}

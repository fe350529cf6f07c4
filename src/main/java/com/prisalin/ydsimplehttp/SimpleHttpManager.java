/*
 * Keeps process-wide request defaults (timeout, charset, parameter format) in a lazily created
 * singleton and uses them to send gateway POST calls. post checks that the gateway URL and id from
 * YdLocalConfigManage are set and that service code and method name are non-empty, and otherwise
 * reports a "-1" failure through the handler. It then packs the request and the current defaults
 * into YdWeexRequestParams and passes them to a new SimpleNet. The setters change the shared
 * defaults, so they affect every later post from any caller.
 */
package com.prisalin.ydsimplehttp;

import android.text.TextUtils;

import com.prisalin.localconfig.YdLocalConfigManage;
import com.prisalin.ydsimplehttp.bean.ResponseBean;
import com.prisalin.ydsimplehttp.net.SimpleNet;
import com.prisalin.ydsimplehttp.net.YdWeexRequestParams;

import java.util.Map;

/**
 * 简单的网络请求
 *
 */
public class SimpleHttpManager<T> {
    /**
     * timeout
     */
    private int timeout = 3000;
    /**
     * 编码类型
     */
    private String charset = "charset=utf-8";

    /**
     * Passed unchanged to each request's parameters.
     */
    private int mParamType = 0;

    private static volatile SimpleHttpManager instance = null;

    /**
     * SimpleHttpManager 单例
     */
    private SimpleHttpManager() {
    }

    /**
     * 双层单例
     *
     * @return 自身实例
     */
    public static SimpleHttpManager getInstance() {
        // Double-checked locking: the volatile field keeps a half-built instance from being seen
        // by another thread, and the lock is taken only on first use.
        if (instance == null) {
            synchronized (SimpleHttpManager.class) {
                if (instance == null) {
                    instance = new SimpleHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取网关id
     *
     * @return 网关id
     */
    public String getGetWayId() {
        return YdLocalConfigManage.getInstance().getGatewayId();
    }

    /**
     * 获取服务器链接
     *
     * @return 服务器链接
     */
    public String getServerUrl() {
        return YdLocalConfigManage.getInstance().getGatewayUrl();
    }

    /**
     * Post 请求
     *
     * @param reqParams     请求参数
     * @param mServiceCode  服务Code
     * @param mMethodName   方法名
     * @param responseClass 业务层对象
     * @param handler       回调
     */
    public void post(Map<String, Object> reqParams, String mServiceCode, String mMethodName, Class<ResponseBean> responseClass, SimpleNet.HttpHandler<ResponseBean> handler) {
        // These failures call the handler on the calling thread before any network work, so the
        // handler must not be null.
        if (TextUtils.isEmpty(getServerUrl()) || TextUtils.isEmpty(getGetWayId())) {
            handler.onFailure("-1", "请先初始化YdLocalConfig!");
            return;
        }
        if (TextUtils.isEmpty(mServiceCode) || TextUtils.isEmpty(mMethodName)) {
            handler.onFailure("-1", "必要参数不能为空!");
            return;
        }
        // The current defaults are copied into this request's params, so calling a setter
        // afterwards doesn't change a request already sent.
        YdWeexRequestParams params = new YdWeexRequestParams(reqParams, mServiceCode, mMethodName);
        params.setCharset(this.charset);
        params.setParamType(this.mParamType);
        params.setTimeout(this.timeout);
        // A new SimpleNet is created for every call, and the server URL is read again here.
        new SimpleNet<>().postOkHttp(getServerUrl(), params, responseClass, handler);
    }

    /**
     * 设置请求编码类型
     *
     * @param charset 编码类型
     */
    public void setCharset(String charset) {
        // An empty charset is ignored and the previous value stays.
        if (!TextUtils.isEmpty(charset)) {
            this.charset = charset;
        }
    }

    /**
     * 设置请求参数格式
     *
     * @param paramType 请求参数类型
     */
    public void setParamType(int paramType) {
        // Any int is accepted and passed through without checking.
        this.mParamType = paramType;
    }

    /**
     * 设置超时时长
     *
     * @param timeout 超时时长
     */
    public void setTimeout(int timeout) {
        // Zero or negative values are stored as given and only reach SimpleNet through the params.
        this.timeout = timeout;
    }
}

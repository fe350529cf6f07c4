/*
 * Generic request envelope: common fields for action, app identifiers, token, timestamp, signature
 * data and version wrap a typed data payload supplied by subclasses such as AddressReq. It only
 * stores values. Nothing here fills req_time, computes sign or checks that fields are present, so
 * the caller must set every value.
 */
package com.prisalin.modulemarketbase.bean;

public class RequestBean<T> {
    private String action;
    private String appid;
    private String appver;
    private T data;
    private String option;
    /**
     * A long that defaults to 0 when never set; its unit is whatever the caller supplies.
     */
    private long req_time;
    private String sign;
    private String sign_method;
    private String token;
    private String version;

    public String getAction() {
        return this.action;
    }

    public String getAppid() {
        return this.appid;
    }

    public String getAppver() {
        return this.appver;
    }

    /**
     * Returns the payload typed by T, for example AddressReq.AddressRequest when the envelope is
     * an AddressReq.
     */
    public T getData() {
        return this.data;
    }

    public String getOption() {
        return this.option;
    }

    public long getReq_time() {
        return this.req_time;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSign_method() {
        return this.sign_method;
    }

    public String getToken() {
        return this.token;
    }

    public String getVersion() {
        return this.version;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setReq_time(long req_time) {
        this.req_time = req_time;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_method(String sign_method) {
        this.sign_method = sign_method;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

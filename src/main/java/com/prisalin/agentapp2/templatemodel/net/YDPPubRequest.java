/*
 * Request envelope that holds signing, timing, client and session strings plus a typed payload,
 * exposing each through plain getters and setters. The superclass type argument is fixed to
 * YDPNotReceiverOrderListReq.Request, so T only sets the type of the data field, which no accessor
 * here reads or writes and toString alone prints. The overridden accessors work on the private
 * fields declared in this class.
 */
package com.prisalin.agentapp2.templatemodel.net;

import com.prisalin.agentapp2.templatemodel.entitiy.YDPNotReceiverOrderListReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.io.Serializable;

public class YDPPubRequest<T> extends RequestBean<YDPNotReceiverOrderListReq.Request> implements Serializable {

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public String getAppid() {
        return appid;
    }

    @Override
    public String getAppver() {
        return appver;
    }

    @Override
    public String getOption() {
        return option;
    }

    @Override
    public long getReq_time() {
        return req_time;
    }

    public String getReservedField() {
        return reservedField;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public String getSign_method() {
        return sign_method;
    }

    @Override
    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return UserId;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void setAppid(String appid) {
        this.appid = appid;
    }

    @Override
    public void setAppver(String appver) {
        this.appver = appver;
    }

    @Override
    public void setOption(String option) {
        this.option = option;
    }

    @Override
    public void setReq_time(long req_time) {
        this.req_time = req_time;
    }

    public void setReservedField(String reservedField) {
        this.reservedField = reservedField;
    }

    @Override
    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public void setSign_method(String sign_method) {
        this.sign_method = sign_method;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * With no serialVersionUID declared, Java derives one from the class shape, so adding,
     * removing or retyping these fields makes previously serialized requests unreadable.
     */
    private String       sign_method;
    /**
     * Held as a long, unlike the string fields around it; zero until setReq_time is called.
     */
    private long   req_time;
    /**
     * Typed by T rather than by the superclass argument; Java serialization of a request requires
     * whatever object it holds to be serializable or null.
     */
    private T data;
    private String       action;
    private String       appver;
    private String       version;
    private String       sign;
    private String       option;
    private String       token;
    private String       UserId;
    private String       type;

    /**
     * Labels the output PubRequest and lists only the fields shown; appid, reservedField, UserId
     * and type are left out of it.
     */
    @Override
    public String toString() {
        return "PubRequest{" +
                "sign_method='" + sign_method + '\'' +
                ", req_time=" + req_time +
                ", data=" + data +
                ", action='" + action + '\'' +
                ", appver='" + appver + '\'' +
                ", version='" + version + '\'' +
                ", sign='" + sign + '\'' +
                ", option='" + option + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    private String reservedField;
    private String appid;
}

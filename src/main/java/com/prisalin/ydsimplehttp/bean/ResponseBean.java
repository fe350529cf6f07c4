/*
 * Holds one response envelope: a typed body plus message, error code, cipher flag, response time
 * and success flag, each with a plain getter and setter. It implements Serializable, but
 * serializing it only succeeds if the body value held in T is serializable as well.
 */
package com.prisalin.ydsimplehttp.bean;

import java.io.Serializable;

/**
 * 简易版网络请求返回值
 *
 */
public class ResponseBean<T> implements Serializable {
    private long resTime;
    private T body;
    private String msg;
    private String errorcode;
    private String isCipher;
    /**
     * Defaults to false until it is set, and it is stored separately from errorcode, so this class
     * does not tie the two together.
     */
    private boolean success;

    public T getBody() {
        return body;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getIsCipher() {
        return isCipher;
    }

    public String getMsg() {
        return msg;
    }

    public long getResTime() {
        return resTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public void setIsCipher(String isCipher) {
        this.isCipher = isCipher;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResTime(long resTime) {
        this.resTime = resTime;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // The response time is printed under the label "res_time", not under its field name
        // resTime.
        return "ResponseBean{" +
                "res_time=" + resTime +
                ", body=" + body +
                ", msg='" + msg + '\'' +
                ", errorcode='" + errorcode + '\'' +
                ", isCipher='" + isCipher + '\'' +
                ", success=" + success +
                '}';
    }
}

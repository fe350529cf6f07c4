/*
 * Generic response envelope holding a typed body with a success flag, message, error code and
 * request time; PackageDetailRes is one subclass that fixes the body type.
 */
package com.prisalin.modulemarketbase.bean;

public class ResponseBean<T> {
    private T body;
    private String msg;
    private boolean success;
    private String errorcode;
    /**
     * Defaults to 0, and success to false, when never set.
     */
    private long req_time;

    public T getBody() {
        return this.body;
    }

    public String getErrorcode() {
        return this.errorcode;
    }

    public String getMsg() {
        return this.msg;
    }

    public long getReq_time() {
        return this.req_time;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReq_time(long req_time) {
        this.req_time = req_time;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Includes body through its own toString, so the detail printed depends on the body class.
     */
    @Override
    public String toString() {
        return "ResponseBean{req_time=" + this.req_time + ", body=" + this.body + ", msg='" + this.msg + '\'' + ", errorcode='" + this.errorcode + '\'' + ", success=" + this.success + '}';
    }
}

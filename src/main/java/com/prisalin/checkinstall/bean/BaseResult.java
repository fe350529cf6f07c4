/*
 * Generic response envelope holding request and response times, a success flag, an error code, a
 * message, an HttpResult<T> body and an isCipher flag, exposed through plain getters and setters.
 * No field is validated or given a default beyond Java's zero, false and null. toString prints
 * every field and embeds the body's own toString.
 */
package com.prisalin.checkinstall.bean;

public class BaseResult<T> {
    private long req_time;
    private long res_time;
    private boolean success;
    private String errorcode;
    private String msg;

    /**
     * Typed payload; T is passed on to HttpResult, so callers reach the data through getBody.
     */
    private HttpResult<T> body;
    private boolean isCipher;


    public long getReq_time() {
        return req_time;
    }

    public void setReq_time(long req_time) {
        this.req_time = req_time;
    }

    public long getRes_time() {
        return res_time;
    }

    public void setRes_time(long res_time) {
        this.res_time = res_time;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public HttpResult<T> getBody() {
        return body;
    }

    public void setBody(HttpResult<T> body) {
        this.body = body;
    }

    public boolean isCipher() {
        return isCipher;
    }

    /**
     * The boolean field named isCipher gets the bean-style accessors isCipher and setCipher.
     */
    public void setCipher(boolean cipher) {
        isCipher = cipher;
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "req_time=" + req_time +
                ", res_time=" + res_time +
                ", success=" + success +
                ", errorcode='" + errorcode + '\'' +
                ", msg='" + msg + '\'' +
                ", body=" + body +
                ", isCipher=" + isCipher +
                '}';
    }
}

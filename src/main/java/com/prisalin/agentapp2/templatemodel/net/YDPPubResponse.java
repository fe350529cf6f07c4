/*
 * Serializable generic envelope for a server response, carrying the request time, a typed body, a
 * message, an error code and a success flag. The getters and setters read and write each field
 * with no checks, and toString prints all five fields.
 */
package com.prisalin.agentapp2.templatemodel.net;

import java.io.Serializable;

public class YDPPubResponse<T> implements Serializable {
    private long req_time;
    /**
     * NetWorkUtils.decryData serializes this object to JSON and reads its body entry as the
     * encrypted text to decrypt.
     */
    private T body;
    private String msg;
    private String errorcode;
    private boolean success;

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

    @Override
    public String toString() {
        return "PubResponse{" +
                "req_time=" + this.req_time +
                ", body=" + this.body +
                ", msg=\'" + this.msg + '\'' +
                ", errorcode=\'" + this.errorcode + '\'' +
                ", success=" + this.success +
                '}';
    }
}

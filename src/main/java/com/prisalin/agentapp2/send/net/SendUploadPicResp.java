package com.prisalin.agentapp2.send.net;

/**
 * Answer of the picture upload of a send check: data is the stored picture's address.
 */
public class SendUploadPicResp {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

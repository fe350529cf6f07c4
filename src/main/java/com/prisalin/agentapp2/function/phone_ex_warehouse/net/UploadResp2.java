package com.prisalin.agentapp2.function.phone_ex_warehouse.net;

/**
 * The picture service's answer to an uploaded photo: code 0 when it was taken, data the stored
 * picture's address.
 */
public class UploadResp2 {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}

package com.prisalin.agentapp2.function.phone_ex_warehouse.net;

/**
 * The picture service's answer to an uploaded waybill photo: code 0 when it was taken.
 */
public class UploadResp {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

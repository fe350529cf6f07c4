package com.prisalin.agentapp2;

/**
 * The outcome of a payment app: its status code and message.
 */
public class PayMessage {

    private final String code;
    private final String message;

    public PayMessage(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

package com.prisalin.agentapp2;

/**
 * Receives what became of sending notices: how many were sent, a code to handle, or a failure.
 */
public interface SendSmsView {

    void onSent(int count);

    void onErrorCode(int code);

    void onSendError();
}

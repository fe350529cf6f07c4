package com.prisalin.agentapp2;

/**
 * Progress of a printer connection opened through {@link PrinterApi#connect(ConnectCallback)}.
 * The printer classes call the success and failure steps under two names each.
 */
public interface ConnectCallback {

    void onConnecting();

    void onConnected();

    void onConnectFailed();

    default void onConnectSuccess() {
        onConnected();
    }

    default void onConnectFail() {
        onConnectFailed();
    }
}

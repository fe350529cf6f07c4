package com.prisalin.agentapp2;

/**
 * Progress of a printer connection opened through {@link PrinterApi#connect(ConnectCallback)}.
 * The printer classes call each step under more than one name.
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

    default void onStart() {
        onConnecting();
    }

    default void onSuccess() {
        onConnected();
    }

    default void onFailure() {
        onConnectFailed();
    }
}

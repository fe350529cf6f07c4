/*
 * Declares a two-outcome callback whose onSuccess and onFail notifications take no arguments.
 */
package com.prisalin.agentapp2.function.main.callback;

public interface CheckStoreStatusCallBack {
    void onSuccess();

    void onFail();
}

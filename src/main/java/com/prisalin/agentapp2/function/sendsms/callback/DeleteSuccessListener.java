/*
 * Single-method callback, fired with no arguments, once a deletion succeeds.
 */
package com.prisalin.agentapp2.function.sendsms.callback;

public interface DeleteSuccessListener {
    void onSuccess();
}

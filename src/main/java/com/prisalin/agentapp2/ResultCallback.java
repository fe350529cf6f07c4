/*
 * Callback that reports either a failure with a code and message, or a typed result.
 */
package com.prisalin.agentapp2;

public interface ResultCallback<T> {
    void onFailure(String code, String message);

    void onSuccess(T result);
}

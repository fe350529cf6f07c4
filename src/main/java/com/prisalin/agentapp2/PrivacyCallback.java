package com.prisalin.agentapp2;

/**
 * The outcome of checking the store's status (type, real name, account closing) before a job
 * opens. Callers of either naming implement it; onFail hands on to onFailed.
 */
public interface PrivacyCallback {

    void onSuccess();

    default void onFail() {
        onFailed();
    }

    default void onFailed() {
    }

    /** The check is over and the job may open. */
    default void onComplete() {
    }
}

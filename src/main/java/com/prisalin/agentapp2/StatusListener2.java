/*
 * Callback for a task's completion and for status changes reported as integer error codes.
 */
package com.prisalin.agentapp2;

public interface StatusListener2 {
    void onFinish();

    void onStatus(int errorCode);
}

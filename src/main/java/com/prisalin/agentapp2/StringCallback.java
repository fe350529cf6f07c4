/*
 * Receives a single string result through one callback method.
 */
package com.prisalin.agentapp2;

public interface StringCallback {
    void onResult(String result);
}

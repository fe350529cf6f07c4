/*
 * Callback with one method for a failed request and one for a successful result.
 */
package com.prisalin.agentapp2;

public interface DataCallback {
    void onError(DataError error);

    void onData(DataResult data);

}

/*
 * Callback a page uses to toggle loading and report reset or submit.
 */
package com.prisalin.agentapp2.stock.out;

public interface OutPageCallback {
    void setLoading(boolean loading);

    void onReset();
    void onSubmit();
}

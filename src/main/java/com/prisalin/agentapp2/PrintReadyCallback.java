package com.prisalin.agentapp2;

/**
 * Called by a {@link PrinterApi} once the printer reports that it can take a job.
 */
public interface PrintReadyCallback {

    void onReady();
}

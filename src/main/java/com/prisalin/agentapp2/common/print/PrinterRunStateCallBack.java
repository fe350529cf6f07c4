package com.prisalin.agentapp2.common.print;

/**
 * Called by an {@link IStragety} once the printer reports that it can take a job.
 */
public interface PrinterRunStateCallBack {

    void onPrinterRunStateOk();
}

/*
 * Lets a page switch processing of scan results on or off and turn the camera off or on.
 */
package com.prisalin.agentapp2.stock.out;

public interface IOutWarehouseCtrl {
    void setProcessStatus(boolean isProcessScanResult);
    void switchOffCamera();
    void switchOnCamera();
}

/*
 * Callback receiving a waybill identifier and a shelf number for a pick-code update.
 */
package com.prisalin.agentapp2.function.in_warehouse.callback;

public interface UpdatePickCodeListener {
    /**
     * 修改取件码架号数据
     *
     * @param signShipId  運單號
     */
    public void onUpdatePickCode(String signShipId, String shelfNumber);

}

package com.prisalin.agentapp2.function.checkstock.callback;

import com.prisalin.agentapp2.function.checkstock.net.CheckStockOneExwarehouseRes;

/**
 * 一件出库回调
 */
public interface OnOneExWareHouseListener {

    /**
     * 一件出库成功
     *
     * @param sendCount 选中的运单数量
     * @param dataBean  接口返回数据
     */
    void onOneExWareHouseSuccess(int sendCount,CheckStockOneExwarehouseRes.Response.DataBean dataBean);

    /**
     * 一件出库失败
     */
    void onOneExWareHouseFail();
}

package com.prisalin.agentapp2.function.checkstock.mvp;

import com.prisalin.agentapp2.function.checkstock.net.CheckStockListByShelfRes;
import com.prisalin.agentapp2.function.checkstock.net.CheckStockOneExwarehouseRes;
import com.prisalin.modulemarketbase.mvp.IView;

/**
 * View for the stock-check records screen. Every method is called through the presenter, and only
 * while a view is attached.
 */
public interface CheckStockRecordsView extends IView {

    /**
     * 一件出库成功
     *
     * @param sendCount 出库数量
     * @param dataBean  响应数据
     */
    void onOneExWareHouseSuccess(int sendCount,CheckStockOneExwarehouseRes.Response.DataBean dataBean);

    /**
     * 一件出库失败
     */
    void onOneExWareHouseFail();

    /**
     * 发送成功
     *
     * @param sendCount 发送的运单数量
     */
    void onOneSendAllMsgSuccess(int sendCount);

    /**
     * 发送失败
     */
    void onOneSendAllMsgFail();

    /**
     * Called instead of the fail callback when 一键通知 is rejected for low SMS balance. code is the
     * server code, either -5 or -14.
     */
    void onSMSBalanceHasNotEnough(int code);

    /**
     * 显示查询结果
     *
     * @param dataBean 接口响应数据
     */
    void showCheckStockRecordsList(CheckStockListByShelfRes.Response.DataBean dataBean);

    /**
     * 添加查询结果
     *
     * @param dataBean 接口响应数据
     */
    void addCheckStockRecordsList(CheckStockListByShelfRes.Response.DataBean dataBean);

    /**
     * 显示状态
     *
     * @param state 状态
     */
    void showState(int state);

    /**
     * 是否有更多
     *
     * @param hasMore 是否有更多
     */
    void showHasMore(boolean hasMore);

}

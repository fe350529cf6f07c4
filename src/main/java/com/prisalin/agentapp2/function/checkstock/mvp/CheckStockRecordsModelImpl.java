/*
 * Declares the three operations the check-stock records screen asks of its model: one-click
 * outbound, one-click notify and a paged records query. Each takes its request data and a
 * listener, and reports its outcome through that listener instead of returning a value.
 */
package com.prisalin.agentapp2.function.checkstock.mvp;

import com.prisalin.agentapp2.function.checkstock.callback.OnOneExWareHouseListener;
import com.prisalin.agentapp2.function.checkstock.callback.OnOneSendAllMsgListener;
import com.prisalin.agentapp2.function.checkstock.callback.OnQueryCheckStockRecordsListener;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.modulemarketbase.mvp.IModel;

import java.util.List;

/**
 * Implemented by CheckStockRecordsModel, which runs each call as an HttpTask.
 */
public interface CheckStockRecordsModelImpl extends IModel {

    /**
     * 一件出库
     */
    void OneExWareHouse(List<SignScanReq.Request.ItemsBean> itemsBeans, OnOneExWareHouseListener listener);


    /**
     * 一键通知
     */
    void OneSendAllMsg(List<SendMsgReq.SendMsgRequest.ItemsBean> itemsBeans, OnOneSendAllMsgListener listener);

    /**
     * 查询盘库记录
     */
    void QueryCheckStockRecordsList(int pageIndex, int limit, List<String> shelfNoList, List<String> orderStatus, String searchText, OnQueryCheckStockRecordsListener listener);
}

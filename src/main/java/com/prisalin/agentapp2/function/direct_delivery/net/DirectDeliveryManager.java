/*
 * Builds and sends the direct-delivery requests. Each static method creates a request wrapper and
 * its body, stamps the body with the current user's agentId, sets a service action name and the
 * version V1.0, and hands the request to the caller's ResponseCallback2 to post. None of the
 * methods returns anything, so any reply must come back through that callback. The action name
 * tells the requests apart; the bodies differ only in the fields they carry.
 */
package com.prisalin.agentapp2.function.direct_delivery.net;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 直派
 */
public class DirectDeliveryManager {
    // 确认交接
    public static void ConfirmHandover(ResponseCallback2 callback, String number, String state, String shipId) {
        // The user is looked up at call time, so each request carries the agentId of whichever
        // user UserManager holds at that moment.
        RequestBean<ConfirmHandoverReq.Request> req = new ConfirmHandoverReq();
        ConfirmHandoverReq.Request data = new ConfirmHandoverReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        data.setBatchNumber(number);
        data.setState(state);
        // The shipId parameter is stored as the handover time; no other field receives it.
        data.setHandOverTime(shipId);
        req.setData(data);
        req.setAction("appMarket.appMarket.directsend.confirmSwap");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    // 包裹交接明细
    public static void QueryBatchInfo(ResponseCallback2 callback, String number, int state, String shipId, String type) {
        RequestBean<QueryBatchInfoReq.Request> req = new QueryBatchInfoReq();
        QueryBatchInfoReq.Request data = new QueryBatchInfoReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        data.setBatchNumber(number);
        // The int state goes into the body's scan field, whereas ConfirmHandover passes its state
        // as a String.
        data.setScan(state);
        data.setShipId(shipId);
        data.setType(type);
        req.setData(data);
        req.setAction("appMarket.appMarket.directsend.queryDiffRecord");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * Fetches the package detail of one batch; unlike ConfirmHandover and QueryBatchInfo, it sends
     * no state or scan value.
     */
    public static void getPackageDetail(ResponseCallback2 callback, String batchNumber, String shipId, String type) {
        RequestBean<PackageDetailReq.Request> req = new PackageDetailReq();
        PackageDetailReq.Request data = new PackageDetailReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        data.setBatchNumber(batchNumber);
        data.setShipId(shipId);
        data.setType(type);
        req.setData(data);
        req.setAction("appMarket.appMarket.directsend.queryDirectByNumber");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    // 查询交接记录
    public static void QueryHandoverRecords(ResponseCallback2 callback, String number, int pageNum, int pageSize, String shipId, String startTime, String endTime, String type) {
        RequestBean<QueryHandoverRecordsReq.Request> req = new QueryHandoverRecordsReq();
        QueryHandoverRecordsReq.Request data = new QueryHandoverRecordsReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        data.setBatchNumber(number);
        // Page number and size are passed through unchecked, so zero or negative values reach the
        // request as given.
        data.setPageNum(pageNum);
        data.setPageSize(pageSize);
        data.setShipId(shipId);
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setType(type);
        req.setData(data);
        req.setAction("appMarket.appMarket.directsend.queryRecordList");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }

    // 查询交接概况
    public static void QueryOverviewByNumber(ResponseCallback2 callback, String number, String type) {
        RequestBean<QueryOverviewReq.Request> req = new QueryOverviewReq();
        QueryOverviewReq.Request data = new QueryOverviewReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        // Here the number goes into a field named number, not batchNumber, so this body has a
        // different shape from the others.
        data.setNumber(number);
        data.setType(type);
        req.setData(data);
        req.setAction("appMarket.appMarket.directsend.queryRecordInfo");
        req.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(req, true);
    }
}

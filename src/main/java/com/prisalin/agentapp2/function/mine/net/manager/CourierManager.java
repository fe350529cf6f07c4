/*
 * Sends courier, credit, QR-code and merchant-check requests and keeps no state of its own. Some
 * senders take the agent id from the caller, while others read it from UserManager.getUser(), so
 * those senders need a current user before they run. Entry ids that arrive as strings go through
 * StringUtils.toNumber before they are set. In every sender the payload is attached before
 * setVersion and the send call.
 */
package com.prisalin.agentapp2.function.mine.net.manager;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.mine.net.AlipayQrCodeReq;
import com.prisalin.agentapp2.function.mine.net.CheckCreditAmountReq;
import com.prisalin.agentapp2.function.mine.net.CourierListReq;
import com.prisalin.agentapp2.function.mine.net.KdyDetailReq;
import com.prisalin.agentapp2.function.mine.net.KdyHistoryReq;
import com.prisalin.agentapp2.function.mine.net.KdyListReq;
import com.prisalin.agentapp2.function.mine.net.KdyQrCodeReq;
import com.prisalin.agentapp2.function.mine.net.KdyUpdateOweReq;
import com.prisalin.agentapp2.function.mine.net.KdyUpdateStatusReq;
import com.prisalin.agentapp2.function.mine.net.MerchantCheckReq;
import com.prisalin.agentapp2.function.mine.net.OperationSalesmanReq;
import com.prisalin.agentapp2.function.mine.net.SelectKdyByAgentReq;

/**
 * Static senders for courier and payment requests. Each one builds the data bean, attaches it with
 * an action name and version V1.0, and sends it last through
 * ResponseCallback2.sendPostStringAsyncRequest. Results come back through that callback, never as return
 * values.
 */
public class CourierManager {
    /**
     * Takes the agent id from the caller rather than from UserManager. The setters are chained, so
     * each one returns the same request object.
     */
    public static void checkCreditAmount(ResponseCallback2 apiCallback, String agentId, int enableOwe, String kdyId, String maxOweMoney) {
        CheckCreditAmountReq req = new CheckCreditAmountReq();
        CheckCreditAmountReq.CheckCreditAmountRequest request = new CheckCreditAmountReq.CheckCreditAmountRequest();

        // kdyId arrives as a string and is converted with StringUtils.toNumber before it is set
        // on the request.
        request.setAgentId(agentId)
                .setKdyId(StringUtils.toNumber(kdyId))
                .setEnableOwe(enableOwe)
                .setMaxOweMoney(maxOweMoney);

        req.setData(request);
        req.setAction("appMarket.appMarket.payfee.checkCreditAmount");
        req.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * Sends an empty payload: no field of AlipayQrCodeReq.Req is set before the request goes out.
     */
    public static void getAlipayQrCode(ResponseCallback2 apiCallback) {
        AlipayQrCodeReq.Req data = new AlipayQrCodeReq.Req();
        AlipayQrCodeReq req = new AlipayQrCodeReq();
        req.setData(data);
        req.setAction("mailingMarket.mailingMarket.agentSalesman.getAlipayQrCode");
        req.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(req, true);

    }

    /**
     * Reads the agent id from UserManager.getUser(), so a null user throws NullPointerException
     * here. The company, courier id, name and phone filters are set to empty strings instead of
     * being left null. Only agreeStatus and the page values come from the caller.
     */
    public static void getCourierListByState(ResponseCallback2 apiCallback, String agreeStatus, int pageNum, int pageSize) {
        CourierListReq.Req data = new CourierListReq.Req();
        data.setAgentId(UserManager.getUser().agentId);
        data.setAgreeStatus(agreeStatus);
        data.setCompany("");
        data.setCourierId("");
        data.setCourierName("");
        data.setCourierPhone("");
        data.setPageNum(pageNum);
        data.setPageSize(pageSize);

        CourierListReq req = new CourierListReq();
        req.setData(data);
        req.setAction("mailingMarket.mailingMarket.agentSalesman.queryMerchListWithTotal");
        req.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * The payload carries only the current user's agent id, read through UserManager.getUser() as
     * in getCourierListByState.
     */
    public static void getKdyByAgent(ResponseCallback2 apiCallback) {
        SelectKdyByAgentReq.Req data = new SelectKdyByAgentReq.Req();
        data.setAgentId(UserManager.getUser().agentId);

        SelectKdyByAgentReq req = new SelectKdyByAgentReq();
        req.setData(data);
        req.setAction("appMarket.appMarket.payfee.selectKdyByAgent");
        req.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * The agent id comes from the caller, and the string idx is converted with
     * StringUtils.toNumber before it is set.
     */
    public static void getKdyDetail(ResponseCallback2 apiCallback, String agentId, String idx) {
        KdyDetailReq req = new KdyDetailReq();
        KdyDetailReq.KdyDetailRequest request = new KdyDetailReq.KdyDetailRequest();

        request.setAgentId(agentId).setIdx(StringUtils.toNumber(idx));

        req.setData(request);
        req.setAction("appMarket.appMarket.payfee.queryKdyDetail");
        req.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(req, true);
    }


    /**
     * Unlike idx in the other senders, courierId and both create-time bounds are passed on as
     * strings, with no conversion or format check.
     */
    public static void getKdyHistory(ResponseCallback2 apiCallback, String agentId, String courierId, String beginCreateTime,
                                     String endCreateTime, int currentPage, int pageSize) {
        KdyHistoryReq req = new KdyHistoryReq();
        KdyHistoryReq.KdyHistoryRequest request = new KdyHistoryReq.KdyHistoryRequest();

        request.setAgentId(agentId)
                .setCourierId(courierId)
                .setBeginCreateTime(beginCreateTime)
                .setEndCreateTime(endCreateTime)
                .setCurrentPage(currentPage)
                .setPageSize(pageSize);

        req.setData(request);
        req.setAction("appMarket.appMarket.payfee.queryKdyHistory");
        req.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * Values come from two sources: the agent id from the current user, and the paging values and
     * idx from the caller. idx is converted by StringUtils.toNumber.
     */
    public static void getKdyList(ResponseCallback2 apiCallback, int currentPage, int pageSize, String idx) {
        KdyListReq req = new KdyListReq();
        KdyListReq.KdyListRequest request = new KdyListReq.KdyListRequest();

        request.setAgentId(UserManager.getUser().agentId)
                .setCurrentPage(currentPage)
                .setPageSize(pageSize)
                .setIdx(StringUtils.toNumber(idx));

        req.setData(request);
        req.setAction("appMarket.appMarket.payfee.queryKdyList");
        req.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * No action is set on this request. qrType goes as the third argument to the three-argument
     * sendPostStringAsyncRequest overload.
     */
    public static void getKdyQrCode(ResponseCallback2 apiCallback, String agentId, String qrType) {
        KdyQrCodeReq req = new KdyQrCodeReq();
        KdyQrCodeReq.KdyQrRequest request = new KdyQrCodeReq.KdyQrRequest();

        request.setAgentId(agentId);

        req.setData(request);
        req.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(req, true, qrType);
    }

    public static void getMerchantStatus(ResponseCallback2 apiCallback) {
        MerchantCheckReq req = new MerchantCheckReq();
        MerchantCheckReq.MerchantCheckRequest request = new MerchantCheckReq.MerchantCheckRequest();

        // Both ids come from the current user. The merchant type is fixed at 1 on every call, the
        // only fixed number any sender here writes into a payload.
        request.setAgentAccountId(UserManager.getUser().agentAccountId)
                .setFinanceUserId(UserManager.getUser().financeUserId)
                .setMerchantType(1);

        req.setData(request);
        req.setAction("appMarket.appMarket.payfee.queryMerchantCheck");
        req.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * No agent id is set: the payload carries only the three caller strings, passed through
     * unchanged.
     */
    public static void operationSalesman(ResponseCallback2 apiCallback, String courierId, String company, String status) {
        OperationSalesmanReq.Req data = new OperationSalesmanReq.Req();
        data.setCourierId(courierId);
        data.setCompany(company);
        data.setStatus(status);

        OperationSalesmanReq req = new OperationSalesmanReq();
        req.setData(data);
        req.setAction("mailingMarket.mailingMarket.agentSalesman.operationSalesman");
        req.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * Sends under the same updateKdyStatus action as updateKdyStatus below but sets no status, so
     * the payload carries only the agent id, the converted idx, the owe flag and the limit.
     */
    public static void updateKdyOwe(ResponseCallback2 apiCallback, String agentId, String idx, int enableOwe, String maxOweMoney) {
        KdyUpdateOweReq req = new KdyUpdateOweReq();
        KdyUpdateOweReq.KdyUpdateStatusRequest request = new KdyUpdateOweReq.KdyUpdateStatusRequest();

        request.setAgentId(agentId)
                .setIdx(StringUtils.toNumber(idx))
                .setEnableOwe(enableOwe)
                .setMaxOweMoney(maxOweMoney);

        req.setData(request);
        req.setAction("appMarket.appMarket.payfee.updateKdyStatus");
        req.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(req, true);
    }

    /**
     * Sets the status, owe flag and limit in one request, and converts idx with
     * StringUtils.toNumber as the other idx senders do.
     */
    public static void updateKdyStatus(ResponseCallback2 apiCallback, String agentId, String idx, int status, int enableOwe,
                                       String maxOweMoney) {
        KdyUpdateStatusReq req = new KdyUpdateStatusReq();
        KdyUpdateStatusReq.KdyUpdateStatusRequest request = new KdyUpdateStatusReq.KdyUpdateStatusRequest();

        request.setAgentId(agentId)
                .setStatus(status)
                .setIdx(StringUtils.toNumber(idx))
                .setEnableOwe(enableOwe)
                .setMaxOweMoney(maxOweMoney);

        req.setData(request);
        req.setAction("appMarket.appMarket.payfee.updateKdyStatus");
        req.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(req, true);
    }
}

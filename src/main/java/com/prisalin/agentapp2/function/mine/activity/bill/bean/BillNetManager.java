package com.prisalin.agentapp2.function.mine.activity.bill.bean;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.mine.net.manager.CourierManager;

/**
 * Static senders for the bill requests (账单): the store's couriers, the month and day totals, the
 * companies of a day and the parcels of a time range. Each one fills the data bean with the current
 * store's agent id and the given filters and sends it through the callback; results come back there.
 */
public class BillNetManager {
    public static final String LIST_MONTH_DAILY = "appMarket.appMarket.bill.listMonthDaily";
    public static final String COUNT_DAY_LIST = "appMarket.appMarket.bill.countDayList";
    public static final String LIST_DAY_BY_TIME = "appMarket.appMarket.bill.listDayByTime";
    public static final String LIST_SHIP_BY_TIME = "appMarket.appMarket.bill.listShipByTime";

    public static void getKdyByAgent(ResponseCallback2 apiCallback) {
        CourierManager.getKdyByAgent(apiCallback);
    }

    /** The month totals from month startTime to month endTime ("yyyy-MM"), of one company or all (""). */
    public static void getListMonthDaily(ResponseCallback2 apiCallback, String startTime, String endTime, String company) {
        ListMonthDailyReq.Request data = new ListMonthDailyReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setCompany(company);
        ListMonthDailyReq req = new ListMonthDailyReq();
        req.setData(data);
        send(apiCallback, req, LIST_MONTH_DAILY);
    }

    /** The day totals from day startTime to day endTime ("yyyy-MM-dd"). */
    public static void getCountDayList(ResponseCallback2 apiCallback, String startTime, String endTime, String kdyNo) {
        CountDayListReq.Request data = new CountDayListReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setKdyNo(kdyNo);
        CountDayListReq req = new CountDayListReq();
        req.setData(data);
        send(apiCallback, req, COUNT_DAY_LIST);
    }

    /** The totals of each day, company and courier between two days, of one company or all (""). */
    public static void getListDayByTime(ResponseCallback2 apiCallback, String startTime, String endTime, String kdyNo, String company) {
        ListDayByTimeReq.Request data = new ListDayByTimeReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setKdyNo(kdyNo);
        data.setCompany(company);
        ListDayByTimeReq req = new ListDayByTimeReq();
        req.setData(data);
        send(apiCallback, req, LIST_DAY_BY_TIME);
    }

    /**
     * One page of the parcels that arrived between two days. The parameters are named for what
     * the detail tab hands in at each place (company, days, courier id, pay state, waybill).
     */
    public static void getListShipByTime(ResponseCallback2 apiCallback, String company, String startTime, String endTime, String kdyId,
                                         int curPage, int pageSize, String payState, String shipId, String date) {
        ListShipByTimeReq.Request data = new ListShipByTimeReq.Request();
        data.setAgentId(UserManager.getUser().agentId);
        data.setCompany(company);
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setKdyId(kdyId);
        data.setPayState(payState);
        data.setShipId(shipId);
        data.setCurPage(curPage);
        data.setPageSize(pageSize);
        data.setDate(date);
        ListShipByTimeReq req = new ListShipByTimeReq();
        req.setData(data);
        send(apiCallback, req, LIST_SHIP_BY_TIME);
    }

    private static void send(ResponseCallback2 apiCallback, com.prisalin.modulemarketbase.bean.RequestBean<?> req, String action) {
        req.setAction(action);
        req.setVersion("V1.0");
        apiCallback.sendPostStringAsyncRequest(req, true);
    }
}

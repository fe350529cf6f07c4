/*
 * Builds and sends the account POST requests: daily fee lists, gather-day data, shipment lists and
 * counts by arrival time, bound couriers and manual batch debits. Each filter-based query method
 * turns an AccountFilter into plain strings (company name, courier id, date bounds), fills in
 * defaults for missing parts, and passes them to a matching send method. The send method fills a
 * request bean with the current user's agent id, an action name and version V1.0. Every request
 * goes out asynchronously through the caller's ResponseCallback2, so results arrive there and not
 * as return values. Filter-based queries always ask for pages of 20.
 */
package com.prisalin.agentapp2.function.account;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.CourierRequest;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;
import com.prisalin.agentapp2.function.account.bean.request.AccountDailyReq;
import com.prisalin.agentapp2.function.account.bean.request.AccountWithholdReq;
import com.prisalin.agentapp2.function.account.bean.request.BatchWithholdReq;
import com.prisalin.agentapp2.function.account.filter.AccountFilter;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AccountRequests {
    /**
     * Sends all the given withhold entries in one request together with the agent id; debits is
     * not checked here, so an empty list still produces a request.
     */
    public static void manualDebit(ResponseCallback2 callBack, List<AccountWithholdBean> debits) {
        RequestBean<BatchWithholdReq.Request> body = new BatchWithholdReq();
        BatchWithholdReq.Request data = new BatchWithholdReq.Request();
        data.setAgentId(UserManager.getUser().agentId).set(debits);
        body.setData(data);
        body.setAction("mailingMarket.mailingMarket.detail.manualDebit");
        body.setVersion("V1.0");
        callBack.sendPostStringAsyncRequest(body, true);
    }

    /**
     * The request data object keeps its defaults; only the action and version are set.
     */
    public static void queryBindCourier(ResponseCallback2 callBack) {
        RequestBean<CourierRequest.Request> requestBean = new CourierRequest();
        CourierRequest.Request request = new CourierRequest.Request();
        requestBean.setData(request);
        requestBean.setAction("mailingMarket.mailingMarket.agentMerch.queryBindCourier");
        requestBean.setVersion("V1.0");
        callBack.sendPostStringAsyncRequest(requestBean, true);
    }

    public static void queryDayFee(ResponseCallback2 callBack, AccountFilter filter, int pageNum) {
        // A missing company or courier selection becomes an empty string instead of null; the
        // salesman's desc and name supply phone and id.
        String company = filter.companyBean != null ? filter.companyBean.name : "";
        String courierPhone = filter.salesman != null ? filter.salesman.desc : "";
        String courierId = filter.salesman != null ? filter.salesman.name : "";
        // Both bounds are formatted without separators: four-digit year, then month, then day.
        String startDate = filter.fromDateBean.getFormatContent("yyyyMMdd");
        String endDate = filter.toDateBean.getFormatContent("yyyyMMdd");
        // Incomplete date range: fall back to yesterday
        if (StringUtils.isAnyEmpty(startDate, endDate)) {
            // Both bounds become the same day, so one missing bound also replaces the other.
            // Calendar.add rolls month and year, so on the 1st it gives the last day of the
            // previous month.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            startDate = format.format(calendar.getTime());
            endDate = format.format(calendar.getTime());
        }

        // Page size is fixed at 20, the same number the daily fragment compares page sizes
        // against.
        sendDayFeeRequest(callBack, company, courierPhone, courierId, startDate, endDate, pageNum, 20);
    }

    /**
     * Chained setters fill the agent id, filters, date bounds and paging on one data object before
     * it is wrapped in the request bean.
     */
    public static void sendDayFeeRequest(ResponseCallback2 callBack, String company, String phone, String courierId, String startDate, String endDate, int pageNum, int pageSize) {
        RequestBean<AccountDailyReq.Request> body = new AccountDailyReq();
        AccountDailyReq.Request data = new AccountDailyReq.Request();
        data.setAgentId(UserManager.getUser().agentId).setCompany(company).setCourierId(courierId).setDateInStart(startDate).setDateInEnd(endDate).setPageNum(pageNum).setPageSize(pageSize);
        body.setData(data);
        body.setAction("mailingMarket.mailingMarket.dayFee.queryDayFee");
        body.setVersion("V1.0");
        callBack.sendPostStringAsyncRequest(body, true);
    }

    /**
     * Same filter-to-string steps and yesterday fallback as queryDayFee, but the request goes out
     * under the gather-day action.
     */
    public static void queryGatherDay(ResponseCallback2 callBack, AccountFilter filter, int pageNum) {
        String company = filter.companyBean != null ? filter.companyBean.name : "";
        String courierPhone = filter.salesman != null ? filter.salesman.desc : "";
        String courierId = filter.salesman != null ? filter.salesman.name : "";
        String startDate = filter.fromDateBean.getFormatContent("yyyyMMdd");
        String endDate = filter.toDateBean.getFormatContent("yyyyMMdd");
        // Incomplete date range: fall back to yesterday
        if (StringUtils.isAnyEmpty(startDate, endDate)) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            startDate = format.format(calendar.getTime());
            endDate = format.format(calendar.getTime());
        }

        sendGatherDayRequest(callBack, company, courierPhone, courierId, startDate, endDate, pageNum, 20);
    }

    /**
     * Same body as sendDayFeeRequest; only the action name differs.
     */
    public static void sendGatherDayRequest(ResponseCallback2 callBack, String company, String phone, String courierId, String startDate, String endDate, int pageNum, int pageSize) {
        RequestBean<AccountDailyReq.Request> body = new AccountDailyReq();
        AccountDailyReq.Request data = new AccountDailyReq.Request();
        data.setAgentId(UserManager.getUser().agentId).setCompany(company).setCourierId(courierId).setDateInStart(startDate).setDateInEnd(endDate).setPageNum(pageNum).setPageSize(pageSize);
        body.setData(data);
        body.setAction("mailingMarket.mailingMarket.dayFee.getherDay");
        body.setVersion("V1.0");
        callBack.sendPostStringAsyncRequest(body, true);
    }

    /**
     * Lists shipments whose arrival time falls within the filter's days, narrowed by status and by
     * filter.content, which is sent as the ship id.
     */
    public static void queryShipsByTime(ResponseCallback2 callBack, String status, AccountFilter filter, int pageNum) {
        String company = filter.companyBean != null ? filter.companyBean.name : "";
        String courierPhone = filter.salesman != null ? filter.salesman.desc : "";
        String courierId = filter.salesman != null ? filter.salesman.name : "";
        // Each chosen day is widened to a whole day: the start gets 00:00:00 appended and the end
        // gets 23:59:59, so a selected day D gives D 00:00:00 to D 23:59:59.
        String startTime = filter.fromDateBean.getFormatContent("yyyy-MM-dd");
        if (StringUtils.isEmpty(startTime)) {
            startTime = "";
        } else {
            startTime += " 00:00:00";
        }

        String endTime = filter.toDateBean.getFormatContent("yyyy-MM-dd");
        if (StringUtils.isEmpty(endTime)) {
            endTime = "";
        } else {
            endTime += " 23:59:59";
        }

        // Incomplete time range: fall back to today
        if (StringUtils.isAnyEmpty(startTime, endTime)) {
            // Unlike the daily queries, this fallback uses today, not yesterday. Both bounds are
            // set to today's date, from 00:00:00 to 23:59:59.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            startTime = format.format(calendar.getTime());
            startTime += " 00:00:00";
            endTime = format.format(calendar.getTime());
            endTime += " 23:59:59";
        }

        // Null search text becomes empty and goes into the shipId field.
        String content = StringUtils.nullToEmpty(filter.content);
        sendShipsByTimeRequest(callBack, status, content, company, courierPhone, courierId, startTime, endTime, pageNum, 20);
    }

    public static void sendShipsByTimeRequest(ResponseCallback2 callBack, String status, String shipId, String company, String phone, String courierId, String startArrivedTime, String endArrivedTime, int pageNum, int pageSize) {
        RequestBean<AccountWithholdReq.Request> body = new AccountWithholdReq();
        AccountWithholdReq.Request data = new AccountWithholdReq.Request();
        // Status passes through valueOrDefault with a null fallback before it is set.
        data.setAgentId(UserManager.getUser().agentId).setStatus(StringUtils.valueOrDefault(status, null)).setCompany(company).setCourierId(courierId).setStartArriveTime(startArrivedTime).setEndArriveTime(endArrivedTime).setShipId(shipId).setPageNum(pageNum).setPageSize(pageSize);
        body.setData(data);
        body.setAction("mailingMarket.mailingMarket.detail.listShipByTime");
        body.setVersion("V1.0");
        callBack.sendPostStringAsyncRequest(body, true);
    }

    /**
     * Follows queryShipsByTime step by step, including the whole-day fallback to today, but
     * targets the count action; page number and size are still sent.
     */
    public static void countShipsByTime(ResponseCallback2 callBack, String status, AccountFilter filter, int pageNum) {
        String company = filter.companyBean != null ? filter.companyBean.name : "";
        String courierPhone = filter.salesman != null ? filter.salesman.desc : "";
        String courierId = filter.salesman != null ? filter.salesman.name : "";
        String startTime = filter.fromDateBean.getFormatContent("yyyy-MM-dd");
        if (StringUtils.isEmpty(startTime)) {
            startTime = "";
        } else {
            startTime += " 00:00:00";
        }

        String endTime = filter.toDateBean.getFormatContent("yyyy-MM-dd");
        if (StringUtils.isEmpty(endTime)) {
            endTime = "";
        } else {
            endTime += " 23:59:59";
        }

        // Incomplete time range: fall back to today
        if (StringUtils.isAnyEmpty(startTime, endTime)) {
            // Falls back to today, not to yesterday as the daily queries do, and covers the whole
            // day.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            startTime = format.format(calendar.getTime());
            startTime += " 00:00:00";
            endTime = format.format(calendar.getTime());
            endTime += " 23:59:59";
        }

        String content = StringUtils.nullToEmpty(filter.content);
        sendCountShipsRequest(callBack, status, content, company, courierPhone, courierId, startTime, endTime, pageNum, 20);
    }

    /**
     * Same body as sendShipsByTimeRequest; only the action name differs.
     */
    public static void sendCountShipsRequest(ResponseCallback2 callBack, String status, String shipId, String company, String phone, String courierId, String startArrivedTime, String endArrivedTime, int pageNum, int pageSize) {
        RequestBean<AccountWithholdReq.Request> body = new AccountWithholdReq();
        AccountWithholdReq.Request data = new AccountWithholdReq.Request();
        data.setAgentId(UserManager.getUser().agentId).setStatus(StringUtils.valueOrDefault(status, null)).setCompany(company).setCourierId(courierId).setStartArriveTime(startArrivedTime).setEndArriveTime(endArrivedTime).setShipId(shipId).setPageNum(pageNum).setPageSize(pageSize);
        body.setData(data);
        body.setAction("mailingMarket.mailingMarket.detail.countShipByTime");
        body.setVersion("V1.0");
        callBack.sendPostStringAsyncRequest(body, true);
    }
}

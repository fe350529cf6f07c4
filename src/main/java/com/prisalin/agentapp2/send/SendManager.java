/*
 * Builds send-order network requests and posts them through a caller-supplied HttpTask; each
 * request pairs an action name and version "V1.0" with a data body carrying the agent id of the
 * user stored in SPManager. The filtered list entry turns a StockFilterBean into a date range and
 * a list of company ids, then hands off to overloads that fill the request body and finally to the
 * single method that wraps and posts it. Results arrive asynchronously through the task, not as
 * return values.
 */
package com.prisalin.agentapp2.send;

import com.prisalin.agentapp2.send.bean.request.SendCancelOrderRequestBean;
import com.prisalin.agentapp2.send.bean.request.SendListRequestBean;
import com.prisalin.agentapp2.send.bean.request.SendSearchRequestBean;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SendManager implements SendConstant {

    public static void cancelOrder(HttpTask task, String orderId, String remark, int orderCancelType) {
        SendCancelOrderRequestBean body = new SendCancelOrderRequestBean();
        // The cancel body combines the caller's order id, remark and cancel type with the stored
        // agent id.
        body.setData(new SendCancelOrderRequestBean.Request()
                .setAgentId(SPManager.getUser().agentId)
                .setOrderCancelType(orderCancelType)
                .setOrderId(orderId)
                .setRemark(remark));
        body.setAction("mailingMarket.mailingMarket.lowerOrder.cancelOrder138");
        body.setVersion("V1.0");
        task.sendPostStringAsyncRequest(body, true);
    }


    private static String getFormatTime(StockFilterBean.StockFilterDateBean dateBean) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // A missing or cleared date bean becomes an empty string, so the matching end of the date
        // range is sent blank.
        if (dateBean == null || dateBean.isClear()) {
            return "";
        }
        long time = dateBean.asCalendar().getTimeInMillis();
        return format.format(time);
    }

    public static void getSendList(HttpTask task, String condition, int pageNum, StockFilterBean dateScreen) {
        // The default range is today and the six days before it, seven days in all, both as
        // yyyyMMdd strings; it is kept only when no filter replaces it.
        Calendar c = Calendar.getInstance();
        String endTime = new SimpleDateFormat("yyyyMMdd").format(c.getTimeInMillis());
        c.add(Calendar.DAY_OF_MONTH, -6);
        String startTime = new SimpleDateFormat("yyyyMMdd").format(c.getTimeInMillis());

        List<Integer> shipSource = new ArrayList<>();
        if (dateScreen != null) {
            // Every selected company's id goes into shipSource; with no filter the list stays
            // empty and is still sent.
            for (CompanyBean bean : dateScreen.companySelectList) {
                shipSource.add(bean.id);
            }
            // 是否有时间筛选
            if (dateScreen.isDateClear()) {
                // With the free from/to dates cleared, a quick date selection wins if one exists;
                // if neither is set, the seven-day default stays.
                if (!dateScreen.isSelectDateClear()) {
                    startTime = dateScreen.dateSelectBean.getFromFormatDate("yyyyMMdd");
                    endTime = dateScreen.dateSelectBean.getToFormatDate("yyyyMMdd");
                }
            } else {
                // Free from/to dates replace the default completely, and either end may come out
                // empty through getFormatTime.
                startTime = dateScreen != null ? getFormatTime(dateScreen.fromDateBean) : "";
                endTime = dateScreen != null ? getFormatTime(dateScreen.toDateBean) : "";
            }
        }

        getSendList(task, condition, pageNum, startTime, endTime, shipSource);
    }

    public static void getSendSearchList(HttpTask task, String senderPhone, String pageNum, String pageSize, int type,
                                         String shipId, String orderId) {
        // Unlike the list requests, the search body also sends the stored user's phone, and it
        // takes page number and size as strings.
        SendSearchRequestBean.Request body = new SendSearchRequestBean.Request()
                .setAgentId(SPManager.getUser().agentId)
                .setAccountPhone(SPManager.getUser().phone)
                .setSenderPhone(senderPhone)
                .setShipId(shipId)
                .setOrderId(orderId)
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .setType(type);

        SendSearchRequestBean sendSearchRequestBean = new SendSearchRequestBean();

        sendSearchRequestBean.setData(body);
        sendSearchRequestBean.setAction("mailingMarket.mailingMarket.mailOrder.getOrdersByPhone134");
        sendSearchRequestBean.setVersion("V1.0");

        task.sendPostStringAsyncRequest(sendSearchRequestBean, true);
    }

    public static void getSendList(HttpTask task, String condition, int pageNum,
                                   String createDateStart, String createDateEnd, List<Integer> shipSource) {
        // Page size is fixed at 20 here, so callers pass only the page number.
        int pageSize = 20;
        SendListRequestBean.Request body = new SendListRequestBean.Request()
                .setCollectState(condition)
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .setCreateDateStart(createDateStart)
                .setCreateDateEnd(createDateEnd)
                .setShipSource(shipSource)
                .setAgentId(SPManager.getUser().agentId);

        getSendList(task, body);
    }

    public static void getSendList(HttpTask task, int pageNum, String condition) {
        // This overload sets condition instead of collectState and leaves page size, dates and
        // shipSource unset on the body.
        SendListRequestBean.Request body = new SendListRequestBean.Request()
                .setPageNum(pageNum)
                .setCondition(condition)
                .setAgentId(SPManager.getUser().agentId);

        getSendList(task, body);
    }

    public static void getSendList(HttpTask task, SendListRequestBean.Request body) {
        // Every list overload ends here, so the action name and version for list queries are set
        // in this one place.
        SendListRequestBean sendListRequestBean = new SendListRequestBean();
        sendListRequestBean.setData(body);
        sendListRequestBean.setAction("mailingMarket.mailingMarket.mailOrder.queryCollectPcList135");
        sendListRequestBean.setVersion("V1.0");

        task.sendPostStringAsyncRequest(sendListRequestBean, true);
    }

}

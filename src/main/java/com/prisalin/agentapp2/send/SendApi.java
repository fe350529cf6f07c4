/*
 * Static builders for the send-order network calls. Each one wraps a request payload in a
 * RequestBean, sets an action name and version, and posts it asynchronously through the passed
 * ResponseCallback2, which receives the result. The list query is layered:
 * queryCollectListByFilter works out a date range and company ids from a StockFilter2,
 * queryCollectListPage adds the page size and agent id, and queryCollectList sends the request.
 * Agent id and account phone are read from UserManager's current user at call time.
 */
package com.prisalin.agentapp2.send;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ArrowAnimator;
import com.prisalin.agentapp2.send.bean.request.SendCancelOrderRequestBean;
import com.prisalin.agentapp2.send.bean.request.SendListRequestBean;
import com.prisalin.agentapp2.send.bean.request.SendSearchRequestBean;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SendApi {

    /**
     * 取消订单
     */
    public static void cancelOrder(ResponseCallback2 callback, String orderId, String cancelType) {
        // The request is filled with the current user's agent id and the given order id.
        RequestBean<SendCancelOrderRequestBean.Request> requestBean = new SendCancelOrderRequestBean();
        SendCancelOrderRequestBean.Request request = new SendCancelOrderRequestBean.Request().setAgentId(UserManager.getUser().agentId)
                .setOrderId(orderId);
        requestBean.setData(request);
        requestBean.setAction("mailingMarket.mailingMarket.newMail.order.cancelOrder");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    //统计查找的日期格式
    private static String formatDate( StockFilter2.DateValue dateValue) {
        // A null or cleared date gives "", otherwise the calendar value is printed as an
        // eight-digit yyyyMMdd string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String mCurrentDate = "";
        if (dateValue != null && !dateValue.isClear()) {
            mCurrentDate = sdf.format(dateValue.asCalendar().getTimeInMillis());
        }
        return mCurrentDate;
    }

    /**
     * 获取收寄列表
     */
    public static void queryCollectList(ResponseCallback2 callback, SendListRequestBean.Request request) {
        RequestBean<SendListRequestBean.Request> requestBean = new SendListRequestBean();
        requestBean.setData(request);
        requestBean.setAction("mailingMarket.mailingMarket.mailOrder.queryCollectPcList135");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 按筛选条件获取收寄列表
     */
    public static void queryCollectListByFilter(ResponseCallback2 callback, String collectState, int pageNum, StockFilter2 stockFilter2) {
        // Default range is seven calendar days including today: the end is today and the start is
        // six days earlier, so if today is the 10th the range runs from the 4th to the 10th;
        // Calendar.add handles month and year rollover.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        //开始日期
        String fromDateString;
        //结束日期
        String toDateString;
        Calendar calendar = Calendar.getInstance();
        //默认是七天
        toDateString = sdf.format(calendar.getTimeInMillis());
        //六天前开始
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        fromDateString = sdf.format(calendar.getTimeInMillis());

        // Stays empty when there is no filter or no company is selected, and is then sent as an
        // empty list.
        List<Integer> shipSource = new ArrayList<>();
        if (stockFilter2 != null) {
            //选中的公司
            for (CompanyBean companyBean : stockFilter2.companySelectList) {
                shipSource.add(companyBean.id);
            }
            //日历或保存的时间
            if (!stockFilter2.isDateClear()) {
                // The explicit calendar range wins over the saved quick-select range; when both
                // are clear the seven-day default above is kept. If only one calendar end is
                // cleared, formatDate returns "" for that side.
                fromDateString = formatDate(stockFilter2.fromDateBean);
                toDateString = formatDate(stockFilter2.toDateBean);
            } else if (!stockFilter2.isSelectDateClear()) {
                fromDateString = stockFilter2.dateSelectBean.getFromFormatDate("yyyyMMdd");
                toDateString = stockFilter2.dateSelectBean.getToFormatDate("yyyyMMdd");
            }
        }

        queryCollectListPage(callback, collectState, pageNum, fromDateString, toDateString, shipSource);
    }

    /**
     * 获取收寄列表
     *
     * @param pageNum 页号
     */
    public static void queryCollectListPage(ResponseCallback2 callback, String collectState, int pageNum, String appStartDate, String appEndDate, List<Integer> shipSource) {
        // Page size is fixed at 20 for every page; the agent id comes from the current user.
        SendListRequestBean.Request request = new SendListRequestBean.Request().setCollectState(collectState).setPageNum(pageNum).setPageSize(20).setCreateDateStart(appStartDate).setCreateDateEnd(appEndDate)
                .setShipSource(shipSource).setAgentId(UserManager.getUser().agentId);
        queryCollectList(callback, request);
    }

    /**
     * 按寄件人姓名或电话搜索订单
     *
     * @param yqeItemeType 类型
     */
    public static void searchOrdersByPhone(ResponseCallback2 callback, String senderNameOrPhone, String page, String rows, int yqeItemeType, String shipId, String orderId) {
        // Page and rows are passed through as strings unchanged. ArrowAnimator.isName below
        // decides which single sender field receives the text, and the other sender field is left
        // unset.
        SendSearchRequestBean.Request request = new SendSearchRequestBean.Request().setAgentId(UserManager.getUser().agentId)
                .setAccountPhone(UserManager.getUser().accountPhone).setShipId(shipId).setOrderId(orderId)
                .setPageNum(page).setPageSize(rows).setType(yqeItemeType);
        //是否按姓名搜索
        if (ArrowAnimator.isName(senderNameOrPhone)) {
            //姓名
            request.setSendername(senderNameOrPhone);
        } else {
            //电话号码
            request.setSenderPhone(senderNameOrPhone);
        }
        RequestBean<SendSearchRequestBean.Request> requestBean = new SendSearchRequestBean();
        requestBean.setData(request);
        requestBean.setAction("mailingMarket.mailingMarket.mailES.encryption.getOrdersByPhone139");
        requestBean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(requestBean, true);
    }
}

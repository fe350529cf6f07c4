/*
 * Builds and posts one page request for the time-out shipment list. The request carries the
 * current user's agent id, the page number and size, a fixed source of "1", the filter bean and
 * the filter's retry-arrive flag, under a fixed action name and version. The callback sends the
 * request asynchronously and receives the result.
 */
package com.prisalin.agentapp2.stock.timeout;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.stock.stock.widget.StockTagCriteria;
import com.prisalin.agentapp2.stock.timeout.req.TimeOutReq;
import com.prisalin.modulemarketbase.bean.RequestBean;

public class TimeOutApi {
    public static void requestTimeOutList(ResponseCallback2 callback, int pageNum, int pageSize, StockTagCriteria filter) {
        RequestBean<TimeOutReq.Request> timeOutReq = new TimeOutReq();

        // The filter is dereferenced for retryArriveFlag, so callers must pass a non-null filter.
        timeOutReq.setData(new TimeOutReq.Request()
                .setAgentId(UserManager.getUser().agentId)
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .setSource("1")
                .setStockWaitOutFilterBean(filter)
        .setRetryArriveFlag(filter.retryArriveFlag));
        timeOutReq.setAction("appMarket.appMarket.ship.timeOutShip280");
        timeOutReq.setVersion("V1.0");

        callback.sendPostStringAsyncRequest(timeOutReq, true);
    }
}

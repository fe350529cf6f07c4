/*
 * Runs the overview query for a waybill number and unit code through DirectDeliveryManager and
 * turns the reply into status codes on a QueryCallback. A result with data reports status 2 and
 * passes the data on; an empty body, a failed result or missing data shows a toast and reports
 * status 4.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.direct_delivery.net.DirectDeliveryManager;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewReq;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.modulemarketbase.mvp.MvpModel;

public class DirectDeliveryPresenter implements MvpModel {

    /**
     * Used only to build the response callback on each query.
     */
    private Context context;

    public DirectDeliveryPresenter(Context context) {
        this.context = context;
    }

    public void queryOverview(QueryCallback callback, String oldWaybillNo, String inUnitCode) {
        DirectDeliveryManager.QueryOverviewByNumber(new ResponseCallback2<QueryOverviewReq, QueryOverviewRes>(context) {
            @Override
            public void onTrueMsg(QueryOverviewReq request, QueryOverviewRes response) {
                QueryOverviewRes.Response res = response.getBody();
                // A missing body counts as no data: a toast, status 4, and no overview is passed
                // on.
                if (res == null) {
                    ToastUtils.show("暂无数据");
                    callback.showStatus(4);
                    return;
                }
                QueryOverviewRes.Response.DataBean data = res.getData();
                if (res.isResult() && data != null) {
                    callback.showStatus(2);
                    callback.showOverview(data);
                } else {
                    // Shows the server message when present, else a generic error text; e.g. a
                    // true result with null data also lands here.
                    String msg = res.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    callback.showStatus(4);
                }
            }
        }, oldWaybillNo, inUnitCode);
    }
}

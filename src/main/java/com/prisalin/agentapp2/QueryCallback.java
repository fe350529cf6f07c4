/*
 * Turns a successful handover-overview reply into calls to onError or onSuccess. Subclasses
 * override those two empty methods to react.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewReq;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;

/**
 * Result of a handover overview query: status 2 comes with the overview (onSuccess), any other
 * status is an error (onError).
 */
public class QueryCallback extends ResponseCallback2<QueryOverviewReq, QueryOverviewRes> {

    public void onError(int resultCode) {
    }

    public void onSuccess(QueryOverviewRes.Response.DataBean data) {
    }

    /**
     * Status 2 does nothing here. Every other status is passed to onError unchanged.
     */
    public void showStatus(int status) {
        if (status != 2) {
            onError(status);
        }
    }

    public void showOverview(QueryOverviewRes.Response.DataBean data) {
        onSuccess(data);
    }

    /**
     * A reply whose result flag is true and that carries data gives showStatus(2), which does
     * nothing, and then onSuccess with the data. A missing body, a false result or null data gives
     * onError(4).
     */
    @Override
    public void onTrueMsg(QueryOverviewReq request, QueryOverviewRes response) {
        QueryOverviewRes.Response body = response.getBody();
        if (body != null && body.isResult() && body.getData() != null) {
            showStatus(2);
            showOverview(body.getData());
        } else {
            showStatus(4);
        }
    }
}

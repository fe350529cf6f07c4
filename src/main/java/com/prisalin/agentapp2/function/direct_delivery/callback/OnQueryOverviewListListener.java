/*
 * Listener for an overview query result, receiving the overview data, a numeric state code and a
 * has-more flag.
 */
package com.prisalin.agentapp2.function.direct_delivery.callback;

import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;

public interface OnQueryOverviewListListener {

    void showQueryOverviewList(QueryOverviewRes.Response.DataBean bean);

    void showState(int state);

    void showHasMore(boolean hasMore);

}

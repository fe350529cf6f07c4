/*
 * Listener for handover record queries: data arrives either to be shown or to be added, along with
 * a numeric state and a has-more flag.
 */
package com.prisalin.agentapp2.function.direct_delivery.callback;

import com.prisalin.agentapp2.function.direct_delivery.net.QueryHandoverRecordsRes;

public interface OnQueryRecordsListListener {

    void showQueryRecordsList(QueryHandoverRecordsRes.Response.DataBean dataBean);

    void addQueryRecordsList(QueryHandoverRecordsRes.Response.DataBean dataBean);

    void showState(int state);

    void showHasMore(boolean hasMore);
}

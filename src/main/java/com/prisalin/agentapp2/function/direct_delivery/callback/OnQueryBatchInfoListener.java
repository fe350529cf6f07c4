/*
 * Listener for a batch info query result, receiving the batch data, a numeric state and a has-more
 * flag.
 */
package com.prisalin.agentapp2.function.direct_delivery.callback;

import com.prisalin.agentapp2.function.direct_delivery.net.QueryBatchInfoRes;

public interface OnQueryBatchInfoListener {

    void showQueryBatchInfo(QueryBatchInfoRes.Response.DataBean dataBean);

    void showState(int state);

    void showHasMore(boolean hasMore);
}

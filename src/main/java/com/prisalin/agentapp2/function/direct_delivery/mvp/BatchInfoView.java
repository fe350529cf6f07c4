/*
 * Screen-side callbacks of the batch screen, receiving batch details, overview data, a numeric
 * state and a has-more flag from BatchInfoPresenter.
 */
package com.prisalin.agentapp2.function.direct_delivery.mvp;

import com.prisalin.agentapp2.function.direct_delivery.net.QueryBatchInfoRes;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.modulemarketbase.mvp.IView;

public interface BatchInfoView extends IView {

    void showQueryBatchInfo(QueryBatchInfoRes.Response.DataBean dataBean);

    void showQueryBatchStateDetailInfo(QueryOverviewRes.Response.DataBean dataBean);

    void showState(int state);

    void showHasMore(boolean hasMore);
}

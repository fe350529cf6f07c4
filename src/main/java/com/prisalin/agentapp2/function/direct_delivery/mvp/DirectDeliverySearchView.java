/*
 * Screen-side callbacks for the search: overview data, a numeric state and a has-more flag, all
 * relayed by DirectDeliverySearchPresenter.
 */
package com.prisalin.agentapp2.function.direct_delivery.mvp;

import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.modulemarketbase.mvp.IView;

public interface DirectDeliverySearchView extends IView {

    void showQueryOverviewList(QueryOverviewRes.Response.DataBean dataBean);

    void showState(int state);

    void showHasMore(boolean hasMore);
}

/*
 * Passes a search from DirectDeliverySearchView to DirectDeliverySearchModel and sends every
 * listener callback back to the view.
 */
package com.prisalin.agentapp2.function.direct_delivery.mvp;

import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryOverviewListListener;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

public class DirectDeliverySearchPresenter extends BasePresenter<DirectDeliverySearchModel, DirectDeliverySearchView> {

    /**
     * Starts the query only when both model and view are attached; otherwise nothing happens and
     * the view hears nothing.
     */
    public void QueryRecordInfo(String batchNumber, String beginTime) {
        if (model != null && getView() != null) {
            model.QueryRecordInfo(new OnQueryOverviewListListener() {
                @Override
                public void showQueryOverviewList(QueryOverviewRes.Response.DataBean dataBean) {
                    // Each callback checks the view again, because the response arrives after this
                    // method returns and the view may be detached by then.
                    if (getView() != null) {
                        getView().showQueryOverviewList(dataBean);
                    }
                }

                @Override
                public void showState(int state) {
                    if (getView() != null) {
                        getView().showState(state);
                    }
                }

                @Override
                public void showHasMore(boolean isHasMore) {
                    if (getView() != null) {
                        getView().showHasMore(isHasMore);
                    }
                }
            }, batchNumber, beginTime);
        }
    }

    @Override
    protected void onViewDestroy() {

    }
}

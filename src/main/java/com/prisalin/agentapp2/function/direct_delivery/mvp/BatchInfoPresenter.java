/*
 * Connects BatchInfoView to BatchInfoModel. Each public method starts a model query only while
 * both a model and a view are attached, then relays the listener callbacks to the view. Every
 * relayed callback checks getView again, because the response arrives later and the view may be
 * gone by then.
 */
package com.prisalin.agentapp2.function.direct_delivery.mvp;

import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryBatchInfoListener;
import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryOverviewListListener;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryBatchInfoRes;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

public class BatchInfoPresenter extends BasePresenter<BatchInfoModel, BatchInfoView> {

    /**
     * Nothing is sent when the model or the view is missing, and the caller gets no callback in
     * that case.
     */
    public void QueryBatchInfo(String batchNumber,int checkPackageMethod,String callState,String toSiteCode) {
        if (model != null && getView() != null) {
            model.QueryBatchInfo(batchNumber, checkPackageMethod,callState,toSiteCode, new OnQueryBatchInfoListener() {
                @Override
                public void showQueryBatchInfo(QueryBatchInfoRes.Response.DataBean dataBean) {
                    if (getView() != null) {
                        getView().showQueryBatchInfo(dataBean);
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

            });
        }
    }

    /**
     * Relays the overview data to showQueryBatchStateDetailInfo; the state and has-more updates
     * from this query are not passed on to the view.
     */
    public void QueryBatchStateDetailInfo(String batchNumber, String callState) {
        if (model != null && getView() != null) {
            model.QueryBatchDetailStateInfo(batchNumber, callState,  new OnQueryOverviewListListener() {
                @Override
                public void showQueryOverviewList(QueryOverviewRes.Response.DataBean dataBean) {
                    if (getView() != null) {
                        getView().showQueryBatchStateDetailInfo(dataBean);
                    }
                }

                @Override
                public void showState(int state) {

                }

                @Override
                public void showHasMore(boolean isHasMore) {

                }

            });
        }
    }

    @Override
    protected void onViewDestroy() {

    }
}

/*
 * Passes two batch queries from the screen to the model and hands each reply to the view:
 * queryBatchInfo's records go to showBatchRecords, and queryOverview's data goes to showOverview.
 * Both methods return without a query when the model or the view is missing. Each reply checks the
 * view again before using it.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryBatchInfoListener;
import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryOverviewListListener;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryBatchInfoRes;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

/**
 * Presenter of the batch-info screen; results reach the view only while it is attached.
 */
public class BatchInfoModel extends BasePresenter<BatchInfoPresenter, BatchInfoView> {

    /** Records of one batch for one scan status (3 current, 0 not in warehouse, 2 other). */
    public void queryBatchInfo(String batchNumber, int status, String shipId, String type) {
        // Without a view no query is made, so a screen that has already gone starts nothing.
        if (model == null || getView() == null) {
            return;
        }
        model.QueryBatchInfo(batchNumber, status, shipId, type, new OnQueryBatchInfoListener() {
            @Override
            public void showQueryBatchInfo(QueryBatchInfoRes.Response.DataBean dataBean) {
                // The reply can come after the view has been detached, so it is checked again here
                // rather than trusted from the check above.
                if (getView() != null) {
                    getView().showBatchRecords(dataBean);
                }
            }

            // State and has-more reports are dropped; this screen uses only the data bean.
            @Override
            public void showState(int state) {
            }

            @Override
            public void showHasMore(boolean isHasMore) {
            }
        });
    }

    /**
     * Sends the model's detail-state query for the batch and type, and hands the reply to
     * showOverview.
     */
    public void queryOverview(String batchNumber, String type) {
        if (model == null || getView() == null) {
            return;
        }
        model.QueryBatchDetailStateInfo(batchNumber, type, new OnQueryOverviewListListener() {
            @Override
            public void showQueryOverviewList(QueryOverviewRes.Response.DataBean dataBean) {
                if (getView() != null) {
                    getView().showOverview(dataBean);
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

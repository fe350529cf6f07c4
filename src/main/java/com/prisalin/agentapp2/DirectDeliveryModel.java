/*
 * Forwards the records and package-detail queries to the model with listeners that pass each
 * result on to the view. Neither query starts without both a model and a view, and every callback
 * checks the view again, because it can detach while the query runs.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryPackageDetailListener;
import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryRecordsListListener;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryHandoverRecordsRes;
import com.prisalin.modulemarketbase.bean.PackageDetailRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

/**
 * Presenter of the direct-delivery screens; results reach the view only while it is attached.
 */
public class DirectDeliveryModel extends BasePresenter<DirectDeliveryPresenter2, DirectDeliveryView> {

    /**
     * Arguments in DirectDeliveryManager.QueryHandoverRecords' order; page 1 replaces the list,
     * later pages are appended.
     */
    public void queryHandoverRecords(String number, int pageNum, int pageSize, String shipId, String startTime,
                                     String endTime, String type) {
        // model is inherited from BasePresenter. When it or the view is absent, nothing is
        // requested and no state reaches the view.
        if (model == null || getView() == null) {
            return;
        }
        // Whether the view replaces or appends is decided by which listener method the model
        // calls, not by pageNum here.
        model.QueryRecordsList(number, pageNum, pageSize, shipId, startTime, endTime, type, new OnQueryRecordsListListener() {
            @Override
            public void showQueryRecordsList(QueryHandoverRecordsRes.Response.DataBean dataBean) {
                if (getView() != null) {
                    getView().showRefreshRecords(dataBean);
                }
            }

            @Override
            public void addQueryRecordsList(QueryHandoverRecordsRes.Response.DataBean dataBean) {
                if (getView() != null) {
                    getView().showMoreRecords(dataBean);
                }
            }

            @Override
            public void showState(int state) {
                // State codes are passed on unchanged; their meaning lies with the model and the
                // view.
                if (getView() != null) {
                    getView().showState(state);
                }
            }

            // The has-more signal is dropped, so the view learns about paging only through the two
            // show methods.
            @Override
            public void showHasMore(boolean hasMore) {
            }
        });
    }

    public void queryPackageDetail(String batchNumber, String shipId, String type) {
        if (model == null || getView() == null) {
            return;
        }
        model.QueryPackageDetail(batchNumber, shipId, type, new OnQueryPackageDetailListener() {
            @Override
            public void showPackageDetail(PackageDetailRes.Response.DataBean data) {
                if (getView() != null) {
                    getView().showPackageDetail(data);
                }
            }

            @Override
            public void showState(int state) {
                if (getView() != null) {
                    getView().showState(state);
                }
            }
        });
    }
}

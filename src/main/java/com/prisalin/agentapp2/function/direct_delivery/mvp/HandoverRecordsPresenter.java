/*
 * Sits between the view and HandoverRecordsModel. Each public query first checks that both model
 * and view are present, then gives the model a listener that forwards every callback to the
 * current view. The view is fetched again and null-checked on each callback, so a reply that comes
 * back while getView returns null is dropped. Both queries report through the view's shared
 * showState.
 */
package com.prisalin.agentapp2.function.direct_delivery.mvp;

import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryPackageDetailListener;
import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryRecordsListListener;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryHandoverRecordsRes;
import com.prisalin.modulemarketbase.bean.PackageDetailRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

/**
 * model and getView come from BasePresenter; this class keeps no fields of its own.
 */
public class HandoverRecordsPresenter extends BasePresenter<HandoverRecordsModel, HandoverRecordsView> {


    /**
     * 功能描述：查询交接记录列表
     */
    public void QueryHandoverRecords(String parcelCardNo, int page, int pageSize, String startTime, String endTime,
                                     String originPcCode, String sortPcCode) {
        // If either the model or the view is missing, the query is skipped: no request is sent and
        // nothing is reported.
        if (model == null || getView() == null) {
            return;
        }
        model.QueryRecordsList(parcelCardNo, page, pageSize, startTime, endTime, originPcCode, sortPcCode, new OnQueryRecordsListListener() {
            @Override
            public void addQueryRecordsList(QueryHandoverRecordsRes.Response.DataBean dataBean) {
                // Each callback calls getView again instead of keeping the view from call time,
                // because the view may be gone when the reply arrives.
                if (getView() != null) {
                    getView().addQueryRecordsList(dataBean);
                }
            }

            @Override
            public void showHasMore(boolean hasMore) {
                if (getView() != null) {
                    getView().showHasMore(hasMore);
                }
            }

            @Override
            public void showQueryRecordsList(QueryHandoverRecordsRes.Response.DataBean dataBean) {
                if (getView() != null) {
                    getView().showQueryRecordsList(dataBean);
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

    /**
     * 功能描述：查询订单详情
     */
    public void QueryPackageDetail(String searchNo, String framework, String type) {
        // This has the same guard as the list query, so no detail request is sent without both
        // model and view.
        if (model == null || getView() == null) {
            return;
        }
        model.QueryPackageDetail(searchNo, framework, type, new OnQueryPackageDetailListener() {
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

    /**
     * There is nothing to release, since no state is held here; late replies are already filtered
     * by the getView checks.
     */
    @Override
    protected void onViewDestroy() {

    }
}

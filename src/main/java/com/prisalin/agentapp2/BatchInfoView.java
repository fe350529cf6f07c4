package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.direct_delivery.net.QueryBatchInfoRes;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.modulemarketbase.mvp.MvpView;

/**
 * View of the batch-info screen: the batch overview and the records of the selected tab.
 */
public interface BatchInfoView extends MvpView {

    void showOverview(QueryOverviewRes.Response.DataBean queryOverviewBean);

    void showBatchRecords(QueryBatchInfoRes.Response.DataBean bean);
}

package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.direct_delivery.net.QueryHandoverRecordsRes;
import com.prisalin.modulemarketbase.bean.PackageDetailRes;
import com.prisalin.modulemarketbase.mvp.MvpView;

/**
 * View of the direct-delivery screens (handover records, package detail).
 */
public interface DirectDeliveryView extends MvpView {

    /** Page 1 of the handover records: replaces the list. */
    void showRefreshRecords(QueryHandoverRecordsRes.Response.DataBean body);

    /** A later page: appended to the list. */
    void showMoreRecords(QueryHandoverRecordsRes.Response.DataBean body);

    void showPackageDetail(PackageDetailRes.Response.DataBean body);

    void showState(int state);

    void setLoading(boolean isLoading);
}

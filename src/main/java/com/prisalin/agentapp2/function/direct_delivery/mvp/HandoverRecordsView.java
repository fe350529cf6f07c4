/*
 * Callbacks driven by the presenter: the first page of records comes through showQueryRecordsList,
 * later pages through addQueryRecordsList, and showState receives the codes 2, 3 or 4 from the
 * model.
 */
package com.prisalin.agentapp2.function.direct_delivery.mvp;

import com.prisalin.agentapp2.function.direct_delivery.net.QueryHandoverRecordsRes;
import com.prisalin.modulemarketbase.bean.PackageDetailRes;
import com.prisalin.modulemarketbase.mvp.IView;

public interface HandoverRecordsView extends IView {

    void showQueryRecordsList(QueryHandoverRecordsRes.Response.DataBean data);

    void addQueryRecordsList(QueryHandoverRecordsRes.Response.DataBean data);

    void showState(int state);

    void showHasMore(boolean hasMore);

    void showPackageDetail(PackageDetailRes.Response.DataBean data);
}

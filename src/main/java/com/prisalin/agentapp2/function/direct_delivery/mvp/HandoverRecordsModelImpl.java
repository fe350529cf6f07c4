/*
 * Declares the model contract for the handover-records screen: two void queries whose results
 * reach the caller only through the listener argument. HandoverRecordsModel is the implementation,
 * and as an IModel it fits BasePresenter.
 */
package com.prisalin.agentapp2.function.direct_delivery.mvp;

import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryPackageDetailListener;
import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryRecordsListListener;
import com.prisalin.modulemarketbase.mvp.IModel;

public interface HandoverRecordsModelImpl extends IModel {

    /**
     * 功能描述：查询订单详情
     */
    void QueryPackageDetail(String searchNo, String framework, String type, OnQueryPackageDetailListener listener);

    /**
     * 功能描述：查询交接记录列表
     */
    void QueryRecordsList(String parcelCardNo, int page, int pageSize, String startTime, String endTime, String originPcCode, String sortPcCode, OnQueryRecordsListListener listener);
}

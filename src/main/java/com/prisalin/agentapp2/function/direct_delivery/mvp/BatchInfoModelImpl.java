/*
 * Contract for the batch screen's data source. One call fetches a batch's details, the other its
 * overview for a callState, and each answers through a listener.
 */
package com.prisalin.agentapp2.function.direct_delivery.mvp;

import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryBatchInfoListener;
import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryOverviewListListener;
import com.prisalin.modulemarketbase.mvp.IModel;

public interface BatchInfoModelImpl extends IModel {

    void QueryBatchInfo(String batchNumber,int checkPackageMethod,  String callState, String toSiteCode,  OnQueryBatchInfoListener listener);


    void QueryBatchDetailStateInfo(String batchNumber, String callState,  OnQueryOverviewListListener listener);

}

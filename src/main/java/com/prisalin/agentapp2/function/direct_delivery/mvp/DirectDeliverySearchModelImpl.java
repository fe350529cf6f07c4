/*
 * Contract for the search data source: it queries an overview by batch number and begin time and
 * answers through the listener.
 */
package com.prisalin.agentapp2.function.direct_delivery.mvp;

import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryOverviewListListener;
import com.prisalin.modulemarketbase.mvp.IModel;

public interface DirectDeliverySearchModelImpl extends IModel {

    void QueryRecordInfo(OnQueryOverviewListListener listener, String batchNumber, String beginTime);

}

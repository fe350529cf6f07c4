/*
 * Wraps one OrderDetailInfo's company, idx and shipId into a one-item list. That list goes into a
 * WaybillChangesReq together with the current user's agentId and the given state. The method names
 * the deliverExchange action and version, then sends the request through the callback, which also
 * receives the reply.
 */
package com.prisalin.agentapp2.function.in_warehouse.net.manager;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.in_warehouse.net.WaybillChangesReq;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves one parcel between the store's delivery states, as StockManager does for a batch:
 * "shipment_sending" hands it to door delivery, "shipment_sendself" back to self pick-up.
 */
public class ToPieceNetManager {

    public static void changeWayBillStateRequest(ResponseCallback2 callback, String deliveryState, OrderDetailInfo order) {
        // order must not be null, because its getters are read before anything is sent.
        WaybillChangesReq.ToPieceScanRequest.ItemsBean item = new WaybillChangesReq.ToPieceScanRequest.ItemsBean();
        item.setCompany(order.getCompany());
        item.setIdx(order.getIdx());
        item.setShipId(order.getShipId());
        // The request takes a list, so a single parcel travels as a list of one.
        List<WaybillChangesReq.ToPieceScanRequest.ItemsBean> items = new ArrayList<>();
        items.add(item);
        RequestBean<WaybillChangesReq.ToPieceScanRequest> bean = new WaybillChangesReq();
        bean.setData(new WaybillChangesReq.ToPieceScanRequest(UserManager.getUser().agentId, deliveryState, items));
        bean.setAction("appMarket.appMarket.sms.deliverExchange");
        bean.setVersion("V1.0");
        callback.sendPostStringAsyncRequest(bean, true);
    }
}

package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.direct_delivery.mvp.HandoverRecordsModel;

/**
 * Model of the direct-delivery screens: the handover-records model, whose queries go through
 * DirectDeliveryManager.
 */
public class DirectDeliveryPresenter2 extends HandoverRecordsModel {

    public DirectDeliveryPresenter2(Context context) {
        super(context);
    }
}

package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.direct_delivery.mvp.BatchInfoModel;

/**
 * Model of the batch-info screen: the batch queries of BatchInfoModel.
 */
public class BatchInfoPresenter extends BatchInfoModel {

    public BatchInfoPresenter(Context context) {
        super(context);
    }
}

package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_send_order_detail: the ActivitySendOrderDetailBinding that SendOrderDetailActivity uses. */
public class ActivitySendOrderDetailBinding2 extends ActivitySendOrderDetailBinding {
    public ActivitySendOrderDetailBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

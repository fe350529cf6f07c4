package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_send_order_list: the ActivityOrderListBinding that SendOrderListActivity uses. */
public class ActivitySendOrderListBinding extends ActivityOrderListBinding {
    public ActivitySendOrderListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_send_price_check: the ActivitySendPriceCheckBinding that SendPriceCheckActivity uses. */
public class ActivitySendPriceCheckBinding2 extends ActivitySendPriceCheckBinding {
    public ActivitySendPriceCheckBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

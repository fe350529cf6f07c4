package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_alipay_account: the AlipayAccountBinding that AlipayAccountActivity uses. */
public class ActivityAlipayAccountBinding extends AlipayAccountBinding {
    public ActivityAlipayAccountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

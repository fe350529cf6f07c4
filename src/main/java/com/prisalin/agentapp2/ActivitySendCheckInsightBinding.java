package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_send_check_insight: the SendCheckInsightBinding that SendCheckInsightActivity uses. */
public class ActivitySendCheckInsightBinding extends SendCheckInsightBinding {
    public ActivitySendCheckInsightBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

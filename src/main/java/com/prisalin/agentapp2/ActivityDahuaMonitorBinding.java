package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.activity_dahua_monitor (no variables, no views bound): the mapper names it; no screen reads its views. */
public class ActivityDahuaMonitorBinding extends PlainBinding {
    public ActivityDahuaMonitorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}

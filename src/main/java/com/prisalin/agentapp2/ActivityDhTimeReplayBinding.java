package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.activity_dh_time_replay (no variables, no views bound): the mapper names it; no screen reads its views. */
public class ActivityDhTimeReplayBinding extends PlainBinding {
    public ActivityDhTimeReplayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}

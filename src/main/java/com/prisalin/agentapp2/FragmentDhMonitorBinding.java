package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.fragment_dh_monitor: the DhMonitorBinding that PlaybackMonitorFragment uses. */
public class FragmentDhMonitorBinding extends DhMonitorBinding {
    public FragmentDhMonitorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

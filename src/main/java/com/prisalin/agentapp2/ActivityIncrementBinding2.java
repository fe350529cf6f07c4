package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_increment: the ActivityIncrementBinding that IncrementActivity uses. */
public class ActivityIncrementBinding2 extends ActivityIncrementBinding {
    public ActivityIncrementBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

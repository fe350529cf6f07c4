package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_dh_setting: the DHSettingBinding that DHSettingActivity uses. */
public class ActivityDhSettingBinding extends DHSettingBinding {
    public ActivityDhSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

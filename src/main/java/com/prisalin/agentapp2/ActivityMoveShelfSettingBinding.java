package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_move_shelf_setting: the MoveShelfSettingBinding that MoveShelfSettingActivity uses. */
public class ActivityMoveShelfSettingBinding extends MoveShelfSettingBinding {
    public ActivityMoveShelfSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_share_pic: the ShareActivityBinding that SharePicActivity uses. */
public class ActivitySharePicBinding extends ShareActivityBinding {
    public ActivitySharePicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

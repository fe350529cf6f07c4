package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_send_photo: the SendPhotoBinding that SendPhotoActivity uses. */
public class ActivitySendPhotoBinding extends SendPhotoBinding {
    public ActivitySendPhotoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

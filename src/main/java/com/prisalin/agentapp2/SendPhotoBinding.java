package com.prisalin.agentapp2;

import android.view.View;
import android.widget.ImageView;

/**
 * Binding of R.layout.activity_send_photo (no variables): the picture of a sent parcel.
 */
public class SendPhotoBinding extends PlainBinding {
    public final ImageView photoView;

    public SendPhotoBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        photoView = root.findViewById(R.id.photo_view);
    }
}

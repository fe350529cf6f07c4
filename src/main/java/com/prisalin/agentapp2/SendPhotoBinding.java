package com.prisalin.agentapp2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.activity_send_photo (no variables): the picture of a sent parcel.
 */
public class SendPhotoBinding extends ViewDataBinding {
    public final ImageView photoView;

    public SendPhotoBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        photoView = root.findViewById(R.id.photo_view);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

package com.prisalin.agentapp2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of an included new_top_bar as ItemBinding's content: its title and its back box
 * (R.id.left).
 */
public class IncludedLayoutBinding extends ViewDataBinding {
    public final TextView titleView;
    public final View backView;

    public IncludedLayoutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleView = root.findViewById(R.id.tv_title);
        backView = root.findViewById(R.id.left);
        // The back box is shown, as NewTopBarBinding shows it.
        backView.setVisibility(View.VISIBLE);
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

package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the ViewDataBinding overrides that the bindings the Android build would generate have, for
 * the hand-written bindings here whose layouts have views only: no variables, nothing to bind.
 */
public abstract class PlainBinding extends ViewDataBinding {

    protected PlainBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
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

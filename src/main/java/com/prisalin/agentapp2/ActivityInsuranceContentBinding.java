/*
 * Binds R.layout.activity_insurance_content into ItemBinding by looking up the image view, the
 * included top bar (wrapped in its own IncludedLayoutBinding) and the title text. The layout has
 * no variables, so the binding hooks below do nothing and report no pending work.
 */
package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The mapper's binding of R.layout.activity_insurance_content: the ItemBinding that
 * InsuranceContentActivity uses, with the included top bar as its content.
 */
public class ActivityInsuranceContentBinding extends ItemBinding {
    public ActivityInsuranceContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.iv_insurance),
                new IncludedLayoutBinding(bindingComponent, root.findViewById(R.id.top_bar)),
                root.findViewById(R.id.tv_insurance_title));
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
        // Returning false tells the caller this binding does not take the given variable id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * A data-binding class for the agreement customer list layout that exposes only the layout's
 * recycler_view. It has no variables and observes no fields, so every binding hook does nothing or
 * reports false.
 */
package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The mapper's binding of R.layout.fragment_agreement_customer_list: the
 * FragmentAgreementCustomerListBinding that AgreementCustomerListFragment uses.
 */
public class FragmentAgreementCustomerListBinding2 extends FragmentAgreementCustomerListBinding {
    public FragmentAgreementCustomerListBinding2(DataBindingComponent bindingComponent, View root) {
        // The recycler view is looked up once in root and handed to the parent; with no observed
        // fields, the count passed is 0.
        super(bindingComponent, root, 0, root.findViewById(R.id.recycler_view));
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // With no variables there is never anything pending, which matches executeBindings doing
        // nothing.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // False tells the caller that no variable id is accepted by this binding.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

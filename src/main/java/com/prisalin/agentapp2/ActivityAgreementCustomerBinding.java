package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_agreement_customer: the AgreementCustomerBinding that AgreementCustomerActivity uses. */
public class ActivityAgreementCustomerBinding extends AgreementCustomerBinding {
    public ActivityAgreementCustomerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

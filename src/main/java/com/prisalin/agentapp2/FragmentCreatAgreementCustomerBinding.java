package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.fragment_creat_agreement_customer: the CreateAgreementCustomerBinding that CreateAgreementCustomerFragment uses. */
public class FragmentCreatAgreementCustomerBinding extends CreateAgreementCustomerBinding {
    public FragmentCreatAgreementCustomerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

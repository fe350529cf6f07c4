package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_agreement_user_info: the AgreementUserInfoBinding that AgreementUserInfoActivity uses. */
public class ActivityAgreementUserInfoBinding extends AgreementUserInfoBinding {
    public ActivityAgreementUserInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

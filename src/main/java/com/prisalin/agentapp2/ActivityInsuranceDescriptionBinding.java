package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The mapper's binding of R.layout.activity_insurance_description: the InsuranceDescriptionBinding that InsuranceDescriptionActivity uses. */
public class ActivityInsuranceDescriptionBinding extends InsuranceDescriptionBinding {
    public ActivityInsuranceDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

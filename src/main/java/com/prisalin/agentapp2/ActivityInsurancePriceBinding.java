package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The mapper's binding of R.layout.activity_insurance_price: the FormBinding that
 * InsurancePriceActivity uses (amount field, included top bar, the submit button as textLabel1 and
 * the quoted price as textLabel3).
 */
public class ActivityInsurancePriceBinding extends FormBinding {
    public ActivityInsurancePriceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.input_field),
                new HeaderBarBinding(bindingComponent, root.findViewById(R.id.header_bar)),
                root.findViewById(R.id.text_label1), root.findViewById(R.id.text_label2),
                root.findViewById(R.id.text_label3), root.findViewById(R.id.text_label4),
                root.findViewById(R.id.text_label5), root.findViewById(R.id.text_label6),
                root.findViewById(R.id.text_label7));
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

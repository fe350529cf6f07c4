package com.prisalin.agentapp2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;


/**
 * Binding of R.layout.activity_insurance_description (no variables): the title bar (back, title) over the insurance description.
 */
public class InsuranceDescriptionBinding extends ViewDataBinding {

    /** The title bar's back button and title. */
    public static final class TitleBar {
        public final View backView;
        public final TextView titleText;

        TitleBar(View root) {
            backView = root.findViewById(R.id.iv_back);
            titleText = root.findViewById(R.id.tv_title);
        }
    }

    public final TitleBar headerBar;


    public InsuranceDescriptionBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        headerBar = new TitleBar(root);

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

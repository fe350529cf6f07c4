package com.prisalin.agentapp2;

import android.view.View;
import android.widget.TextView;

/**
 * Binding of R.layout.activity_insurance_description (no variables): the title bar (back, title) over the insurance description.
 */
public class InsuranceDescriptionBinding extends PlainBinding {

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
}

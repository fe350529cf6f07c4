package com.prisalin.agentapp2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binding of R.layout.activity_increment (no variables): the title bar (back, title), the goods value and premium texts and the three service checks.
 */
public class ActivityIncrementBinding extends PlainBinding {

    /** The title bar's back button and title. */
    public static final class TitleBar {
        public final View backButton;
        public final TextView titleText;

        TitleBar(View root) {
            backButton = root.findViewById(R.id.iv_back);
            titleText = root.findViewById(R.id.tv_title);
        }
    }

    public final TitleBar titleLayout;
    public final TextView goodsValueText;
    public final TextView premiumText;
    public final ImageView insuranceCheck;
    public final ImageView priCheck;
    public final ImageView zcwCheck;

    public ActivityIncrementBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleLayout = new TitleBar(root);
        goodsValueText = root.findViewById(R.id.goods_value_text);
        premiumText = root.findViewById(R.id.premium_text);
        insuranceCheck = root.findViewById(R.id.insurance_check);
        priCheck = root.findViewById(R.id.pri_check);
        zcwCheck = root.findViewById(R.id.zcw_check);
    }
}

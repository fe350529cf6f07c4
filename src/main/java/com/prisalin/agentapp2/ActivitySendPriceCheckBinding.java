package com.prisalin.agentapp2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Binding of R.layout.activity_send_price_check (no variables): the title bar (back, title), the receiver's province, weight and fee inputs with their steppers, the total and the confirm button.
 */
public class ActivitySendPriceCheckBinding extends PlainBinding {

    /** The title bar's back button and title. */
    public static final class TitleBar {
        public final View backButton;
        public final TextView titleText;

        TitleBar(View root) {
            backButton = root.findViewById(R.id.iv_back);
            titleText = root.findViewById(R.id.tv_title);
        }
    }

    public final TitleBar titleBar;
    public final TextView receiverProvinceText;
    public final EditText weightEdit;
    public final View decreaseButton;
    public final View increaseButton;
    public final EditText feeEdit;
    public final TextView totalFeeText;
    public final TextView confirmButton;

    public ActivitySendPriceCheckBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleBar = new TitleBar(root);
        receiverProvinceText = root.findViewById(R.id.receiver_province_text);
        weightEdit = root.findViewById(R.id.weight_edit);
        decreaseButton = root.findViewById(R.id.decrease_button);
        increaseButton = root.findViewById(R.id.increase_button);
        feeEdit = root.findViewById(R.id.fee_edit);
        totalFeeText = root.findViewById(R.id.total_fee_text);
        confirmButton = root.findViewById(R.id.confirm_button);
    }
}

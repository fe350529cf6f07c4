package com.prisalin.agentapp2;

import android.view.View;
import android.widget.TextView;

/**
 * Binding of R.layout.activity_agreement_user_info (no variables): the title bar (back, title), the customer's name and phone, the enable/disable and reset-password buttons.
 */
public class AgreementUserInfoBinding extends PlainBinding {

    /** The title bar's back button and title. */
    public static final class TitleBar {
        public final View back;
        public final TextView title;

        TitleBar(View root) {
            back = root.findViewById(R.id.iv_back);
            title = root.findViewById(R.id.tv_title);
        }
    }

    public final TitleBar titleBar;
    public final TextView tvName;
    public final TextView tvPhone;
    public final TextView btnStatus;
    public final TextView btnResetPassword;

    public AgreementUserInfoBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleBar = new TitleBar(root);
        tvName = root.findViewById(R.id.tv_name);
        tvPhone = root.findViewById(R.id.tv_phone);
        btnStatus = root.findViewById(R.id.btn_status);
        btnResetPassword = root.findViewById(R.id.btn_reset_password);
    }
}

package com.prisalin.agentapp2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Binding of R.layout.activity_agreement_reset_password (no variables): the title bar (back, title), the customer's name and phone, the new password twice, the SMS code and the send-code and reset buttons.
 */
public class ActivityAgreementResetPasswordBinding extends PlainBinding {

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
    public final EditText etPassword;
    public final EditText etConfirmPassword;
    public final EditText etVerifyCode;
    public final TextView btnSendSms;
    public final TextView btnReset;

    public ActivityAgreementResetPasswordBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleBar = new TitleBar(root);
        tvName = root.findViewById(R.id.tv_name);
        tvPhone = root.findViewById(R.id.tv_phone);
        etPassword = root.findViewById(R.id.et_password);
        etConfirmPassword = root.findViewById(R.id.et_confirm_password);
        etVerifyCode = root.findViewById(R.id.et_verify_code);
        btnSendSms = root.findViewById(R.id.btn_send_sms);
        btnReset = root.findViewById(R.id.btn_reset);
    }
}

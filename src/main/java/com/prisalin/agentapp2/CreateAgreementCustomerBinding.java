/*
 * Looks up the agreement-customer registration form's views once, in the constructor, and exposes
 * them as final fields for the fragment to read and wire up; a field is null when the root holds
 * no view with that id, because findViewById returns null then.
 */
package com.prisalin.agentapp2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Binding of R.layout.fragment_creat_agreement_customer (no variables): the new agreement customer's name, phone, password twice and SMS code, the send-code and register buttons.
 */
public class CreateAgreementCustomerBinding extends PlainBinding {

    public final EditText etName;
    public final EditText etPhone;
    public final EditText etPassword;
    public final EditText etConfirmPassword;
    public final EditText etVerifyCode;
    public final TextView btnSendCode;
    public final TextView btnRegister;

    public CreateAgreementCustomerBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        etName = root.findViewById(R.id.et_name);
        etPhone = root.findViewById(R.id.et_phone);
        etPassword = root.findViewById(R.id.et_password);
        etConfirmPassword = root.findViewById(R.id.et_confirm_password);
        etVerifyCode = root.findViewById(R.id.et_verify_code);
        // The send-code and register buttons are typed as TextView, so the views with those ids
        // must be TextViews or subclasses, or the assignment throws ClassCastException.
        btnSendCode = root.findViewById(R.id.btn_send_code);
        btnRegister = root.findViewById(R.id.btn_register);
    }
}

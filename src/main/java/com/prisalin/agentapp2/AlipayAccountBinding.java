package com.prisalin.agentapp2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Binding of R.layout.activity_alipay_account (no variables): the top bar, the account shown,
 * the receiver's name and e-mail fields, the help link and the submit button.
 */
public class AlipayAccountBinding extends PlainBinding {

    /** The top bar's back arrow and title. */
    public static final class TopBar {
        public final View back;
        public final TextView tvTitle;

        TopBar(View root) {
            back = root.findViewById(R.id.iv_left);
            tvTitle = root.findViewById(R.id.tv_title);
            root.findViewById(R.id.left).setVisibility(View.VISIBLE);
        }
    }

    public final TopBar topBar;
    public final TextView tvAliAccount;
    public final TextView tvMerchId;
    public final EditText etName;
    public final EditText etEmail;
    public final TextView tvHelp;
    public final View btnSubmit;

    public AlipayAccountBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        topBar = new TopBar(root.findViewById(R.id.top_bar));
        tvAliAccount = root.findViewById(R.id.tv_ali_account);
        tvMerchId = root.findViewById(R.id.tv_merch_id);
        etName = root.findViewById(R.id.et_name);
        etEmail = root.findViewById(R.id.et_email);
        tvHelp = root.findViewById(R.id.tv_help);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }
}

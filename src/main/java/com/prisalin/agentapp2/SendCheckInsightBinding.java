package com.prisalin.agentapp2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of R.layout.activity_send_check_insight (no variables): the title bar (back, title), the pictures' list and the submit button.
 */
public class SendCheckInsightBinding extends PlainBinding {

    /** The title bar's back button and title. */
    public static final class TitleBar {
        public final View ivBack;
        public final TextView tvTitle;

        TitleBar(View root) {
            ivBack = root.findViewById(R.id.iv_back);
            tvTitle = root.findViewById(R.id.tv_title);
        }
    }

    public final TitleBar titleBar;
    public final RecyclerView rvPics;
    public final TextView btnSubmit;

    public SendCheckInsightBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleBar = new TitleBar(root);
        rvPics = root.findViewById(R.id.rv_pics);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }
}

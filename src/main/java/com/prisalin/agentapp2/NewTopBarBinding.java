package com.prisalin.agentapp2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binding of R.layout.new_top_bar (no variables): the bar itself, its back arrow (iv_left) and
 * its title.
 */
public class NewTopBarBinding extends PlainBinding {
    public final View layoutTopBar;
    public final ImageView ivBack;
    public final TextView tvTitle;

    public NewTopBarBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        layoutTopBar = root;
        ivBack = root.findViewById(R.id.iv_left);
        tvTitle = root.findViewById(R.id.tv_title);
        // The back arrow's box is shown, as on every screen that has this bar.
        root.findViewById(R.id.left).setVisibility(View.VISIBLE);
    }
}

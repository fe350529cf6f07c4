package com.prisalin.agentapp2;

import android.view.View;
import android.widget.TextView;

/**
 * Binding of an included new_top_bar as ItemBinding's content: its title and its back box
 * (R.id.left).
 */
public class IncludedLayoutBinding extends PlainBinding {
    public final TextView titleView;
    public final View backView;

    public IncludedLayoutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleView = root.findViewById(R.id.tv_title);
        backView = root.findViewById(R.id.left);
        // The back box is shown, as NewTopBarBinding shows it.
        backView.setVisibility(View.VISIBLE);
    }
}

package com.prisalin.agentapp2;

import android.view.View;
import android.widget.TextView;

/**
 * Binding of an included new_top_bar as FormBinding's header: its title and its back box
 * (R.id.left).
 */
public class HeaderBarBinding extends PlainBinding {
    public final TextView titleText;
    public final View backView;

    public HeaderBarBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleText = root.findViewById(R.id.tv_title);
        backView = root.findViewById(R.id.left);
    }
}

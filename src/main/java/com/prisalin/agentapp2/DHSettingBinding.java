package com.prisalin.agentapp2;

import android.view.View;
import android.widget.TextView;

/**
 * Binding of R.layout.activity_dh_setting (no variables): the title bar (bar, back, title) and the
 * camera's input and output channel rows with their names.
 */
public class DHSettingBinding extends PlainBinding {

    /** The title bar itself, its back button and its title. */
    public static final class TitleBar {
        public final View titleLayout;
        public final View back;
        public final TextView tvTitle;

        TitleBar(View root) {
            titleLayout = root.findViewById(R.id.title_layout);
            back = root.findViewById(R.id.iv_back);
            tvTitle = root.findViewById(R.id.tv_title);
        }
    }

    public final TitleBar titleBar;
    public final View inputChannelLayout;
    public final TextView inputChannelName;
    public final View outputChannelLayout;
    public final TextView outputChannelName;

    public DHSettingBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleBar = new TitleBar(root);
        inputChannelLayout = root.findViewById(R.id.input_channel_layout);
        inputChannelName = root.findViewById(R.id.input_channel_name);
        outputChannelLayout = root.findViewById(R.id.output_channel_layout);
        outputChannelName = root.findViewById(R.id.output_channel_name);
    }
}

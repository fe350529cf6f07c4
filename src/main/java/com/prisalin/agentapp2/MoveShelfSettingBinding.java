/*
 * Holds direct references to the views of the move-shelf settings screen. Each is looked up once
 * by id in the constructor, so callers read fields instead of searching the view tree again.
 */
package com.prisalin.agentapp2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binding of R.layout.activity_move_shelf_setting (no variables): the title bar, the print switch
 * with its template row and preview frame, and the notice switch with its tip.
 */
public class MoveShelfSettingBinding extends PlainBinding {
    public final NewTopBarBinding includeTitle;
    public final ImageView ivPrintSwitch;
    public final View layoutPrintTemplate;
    public final View layoutTemplateType;
    public final TextView tvTemplateType;
    public final FrameLayout flTemplate;
    public final ImageView ivNoticeSwitch;
    public final TextView tvNoticeTip;

    public MoveShelfSettingBinding(Object bindingComponent, View root) {
        // Zero local fields, because the layout binds no observables and no field change is ever
        // tracked.
        super(bindingComponent, root, 0);
        // The included title bar gets its own binding. That binding's constructor also makes the
        // back-arrow box visible.
        includeTitle = new NewTopBarBinding(bindingComponent, root.findViewById(R.id.include_title));
        ivPrintSwitch = root.findViewById(R.id.iv_print_switch);
        layoutPrintTemplate = root.findViewById(R.id.layout_print_template);
        layoutTemplateType = root.findViewById(R.id.layout_template_type);
        tvTemplateType = root.findViewById(R.id.tv_template_type);
        flTemplate = root.findViewById(R.id.fl_template);
        ivNoticeSwitch = root.findViewById(R.id.iv_notice_switch);
        tvNoticeTip = root.findViewById(R.id.tv_notice_tip);
    }
}

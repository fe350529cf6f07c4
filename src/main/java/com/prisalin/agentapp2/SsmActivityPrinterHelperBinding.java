/*
 * Looks up every view of the printer help layout once, in the constructor, and keeps it in a final
 * field. The top bar gets its own NewTopBarBinding built on the top_bar view. Each of the three
 * help sections has a title, content and arrow field that a screen can pair up.
 */
package com.prisalin.agentapp2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binding of R.layout.ssm_activity_printer_helper (no variables): the top bar and the three
 * collapsible help sections with the purchase link.
 */
public class SsmActivityPrinterHelperBinding extends PlainBinding {
    /**
     * Built on the top_bar view, so its lookups search only inside that view.
     */
    public final NewTopBarBinding topBar;
    public final TextView tvBuyLink;
    public final View layoutFirstTitle;
    public final View layoutFirstContent;
    public final ImageView ivFirstArrow;
    public final View layoutSecondTitle;
    public final View layoutSecondContent;
    public final ImageView ivSecondArrow;
    public final View layoutThirdTitle;
    public final View layoutThirdContent;
    public final ImageView ivThirdArrow;

    /**
     * An id missing from the inflated layout leaves its field null, since findViewById returns
     * null for it.
     */
    public SsmActivityPrinterHelperBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        topBar = new NewTopBarBinding(bindingComponent, root.findViewById(R.id.top_bar));
        tvBuyLink = root.findViewById(R.id.tv_buy_link);
        layoutFirstTitle = root.findViewById(R.id.layout_first_title);
        layoutFirstContent = root.findViewById(R.id.layout_first_content);
        ivFirstArrow = root.findViewById(R.id.iv_first_arrow);
        layoutSecondTitle = root.findViewById(R.id.layout_second_title);
        layoutSecondContent = root.findViewById(R.id.layout_second_content);
        ivSecondArrow = root.findViewById(R.id.iv_second_arrow);
        layoutThirdTitle = root.findViewById(R.id.layout_third_title);
        layoutThirdContent = root.findViewById(R.id.layout_third_content);
        ivThirdArrow = root.findViewById(R.id.iv_third_arrow);
    }
}

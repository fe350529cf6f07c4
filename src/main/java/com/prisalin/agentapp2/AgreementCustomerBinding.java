package com.prisalin.agentapp2;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;

/**
 * Binding of R.layout.activity_agreement_customer (no variables): the title bar (back, title),
 * the two tabs and their pager.
 */
public class AgreementCustomerBinding extends PlainBinding {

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
    public final MySlidingTabLayout2 tabLayout;
    public final ViewPager2 viewPager;

    public AgreementCustomerBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleBar = new TitleBar(root);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.view_pager);
    }
}

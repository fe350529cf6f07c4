/*
 * Holds the views of R.layout.activity_send_order_list. Each view is looked up by id once in the
 * constructor and kept in a final field, and TitleBar groups the back button and title.
 * ActivitySendOrderListBinding gets the same fields by calling this constructor. findViewById
 * returns null for an id the layout lacks, so the matching field is then null.
 */
package com.prisalin.agentapp2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.send.order.SendOrderLIstStatusFilterView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of R.layout.activity_send_order_list (no variables): the title bar (back, title), the pay-status and date filter buttons with their labels and arrows, the pay-status filter panel, the refreshable order list and its empty view.
 */
public class ActivityOrderListBinding extends PlainBinding {

    /** The title bar's back button and title. */
    public static final class TitleBar {
        public final ImageView ivBack;
        public final TextView tvTitle;

        /**
         * Both ids are searched from the whole root, not from a separate include view, so the
         * first view in the tree with each id is taken.
         */
        TitleBar(View root) {
            ivBack = root.findViewById(R.id.iv_back);
            tvTitle = root.findViewById(R.id.tv_title);
        }
    }

    public final TitleBar layoutTitle;
    public final View companyFilterButton;
    public final TextView tvCompanyFilter;
    public final ImageView ivCompanyArrow;
    public final View dateFilterButton;
    public final TextView tvDateFilter;
    public final ImageView ivDateArrow;
    public final SendOrderLIstStatusFilterView companyFilterView;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvOrderList;
    public final View emptyView;

    public ActivityOrderListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every lookup is an independent findViewById on the same root, so the order of these
        // assignments does not change the result.
        layoutTitle = new TitleBar(root);
        companyFilterButton = root.findViewById(R.id.company_filter_button);
        tvCompanyFilter = root.findViewById(R.id.tv_company_filter);
        ivCompanyArrow = root.findViewById(R.id.iv_company_arrow);
        dateFilterButton = root.findViewById(R.id.date_filter_button);
        tvDateFilter = root.findViewById(R.id.tv_date_filter);
        ivDateArrow = root.findViewById(R.id.iv_date_arrow);
        // The found view is cast to SendOrderLIstStatusFilterView on assignment, so a different
        // view type under this id throws ClassCastException while the binding is being
        // constructed.
        companyFilterView = root.findViewById(R.id.company_filter_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        rvOrderList = root.findViewById(R.id.rv_order_list);
        // Typed as a plain View, so any view type under empty_view is accepted.
        emptyView = root.findViewById(R.id.empty_view);
    }
}

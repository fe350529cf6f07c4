/*
 * A drop-down filter of pay statuses for the send order list. It builds a fixed list of seven
 * entries, selects the first, and collapses as soon as the user picks an entry. On collapse it
 * hands the listener the selected entry together with a flag that says whether a pick happened
 * since the last collapse, then resets that flag.
 */
package com.prisalin.agentapp2.send.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.common.widget.filter.FilterListView;

import java.util.ArrayList;
import java.util.List;

public class SendOrderLIstStatusFilterView extends BaseFilterLayout {
    private FilterListView filterListView;

    // 是否选择了列表
    private boolean selectionChanged;
    private final List<CompanyBean> statusItems = new ArrayList<>();

    public SendOrderLIstStatusFilterView(Context context) {
        this(context, null);
    }

    public SendOrderLIstStatusFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendOrderLIstStatusFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFilterItems();
    }

    private void initFilterItems() {
        // Inflates into this view, so filterListView can only be looked up after this line.
        LinearLayout.inflate(context, R.layout.stock_send_type_filter_view, this);
        filterListView = findViewById(R.id.filter_list_view);
        // 数据
        statusItems.clear();

        // The string arguments mirror the pay status codes in the detail screen's switch: empty
        // for the "whole" entry, and "1,3" groups the two codes that screen shows as paid.
        statusItems.add(new CompanyBean(0,"", 0,
                StringUtils.getString(R.string.send_order_list_whole)));

        statusItems.add(new CompanyBean(2,"0", 0,
                StringUtils.getString(R.string.send_order_list_wait_pay)));

        statusItems.add(new CompanyBean(1,"1,3", 0,
                StringUtils.getString(R.string.send_order_list_payed)));
        statusItems.add(new CompanyBean(5,"2", 0,
                StringUtils.getString(R.string.send_order_list_refund_applying)));
        statusItems.add(new CompanyBean(4,"4", 0,
                StringUtils.getString(R.string.send_order_list_refunding)));
        statusItems.add(new CompanyBean(3,"5", 0,
                StringUtils.getString(R.string.send_order_list_refunded)));
        statusItems.add(new CompanyBean(6,"6", 0,
                StringUtils.getString(R.string.send_order_list_refund_fail)));
        filterListView.setItemsWithConfig(statusItems, false, 3, 0, false);
        // Starts with the "whole" entry selected, so getSelectBean returns it before any user
        // pick.
        filterListView.selectItem(0);
        bindListListener();
    }

    /**
     * The selected list is ignored; any change sets the flag and collapses, which in turn reaches
     * onCollapse.
     */
    private void onItemsLoaded(List companyBeans) {
        selectionChanged = true;
        hide();
    }

    private void bindListListener() {
        filterListView.setOnSelectionChangeListener(this::onItemsLoaded);
    }

    public String getFilterName() {
        return getSelectBean() == null ? "" : getSelectBean().name;
    }

    /**
     * Returns the first selected entry, or null when nothing is selected, in which case
     * getFilterName returns "".
     */
    public CompanyBean getSelectBean() {
        return filterListView.getSelectList().isEmpty() ? null : filterListView.getSelectList().get(0);
    }


    @Override
    protected void onExpand() {

    }

    @Override
    protected void onCollapse(boolean clickSelf) {
        if (listener != null) {
            listener.onFilterChanged(getSelectBean(), selectionChanged);
        }
        selectionChanged = false;
    }
}

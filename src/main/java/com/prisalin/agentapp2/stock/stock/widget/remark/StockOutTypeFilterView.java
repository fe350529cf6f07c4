/*
 * Single-choice filter panel with three out-type options: the whole-list entry with an empty code,
 * and two entries coded "shipment_signed" and "shipment_back". Any pick sets the user-change flag
 * and calls hide(). onCollapse reports the first selected bean with that flag and then clears it.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.content.Context;
import android.util.AttributeSet;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.common.widget.filter.FilterListView2;

import java.util.ArrayList;
import java.util.List;

public class StockOutTypeFilterView extends BaseFilterLayout {

    private FilterListView2 listView;
    private final List<CompanyBean> beans = new ArrayList<>();
    private boolean changedByUser;

    private void initView() {
        inflate(context, R.layout.stock_send_type_filter_view2, this);
        listView = findViewById(R.id.filter_list_view);

        beans.clear();
        // Only the first entry is built with the extra true argument.
        beans.add(new CompanyBean(0, "", 0, StringUtils.getString(R.string.smm_stock_whole), true));
        beans.add(new CompanyBean(1, "shipment_signed", 0, StringUtils.getString(R.string.stock_out_type_normal)));
        beans.add(new CompanyBean(2, "shipment_back", 0, StringUtils.getString(R.string.stock_out_type_back)));
        listView.setItemsWithConfig(beans, false, 3, 0, false);

        bindListener();
    }

    /**
     * The flag is set before hide(), so it is already true when onCollapse next runs.
     */
    private void onListChanged(List<CompanyBean> beans) {
        changedByUser = true;
        hide();
    }

    private void bindListener() {
        listView.setOnSelectionChangeListener((newList) -> onListChanged(newList));
    }

    public StockOutTypeFilterView(Context context) {
        this(context, null);
    }

    public StockOutTypeFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockOutTypeFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public String getFilterName() {
        return getSelectBean() == null ? "" : getSelectBean().name;
    }

    @Override
    protected void onExpand() {
    }

    /**
     * Returns null when nothing is selected, which getFilterName maps to an empty string.
     */
    public CompanyBean getSelectBean() {
        return listView.getSelectList().isEmpty() ? null : listView.getSelectList().get(0);
    }

    @Override
    protected void onCollapse(boolean fromUser) {
        if (listener != null) {
            listener.onFilterChanged(getSelectBean(), changedByUser);
        }
        // Cleared after each report, so later collapses without a pick report false.
        changedByUser = false;
    }

}

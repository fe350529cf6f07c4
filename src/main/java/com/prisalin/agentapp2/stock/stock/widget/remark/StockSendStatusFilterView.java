/*
 * Single-choice filter panel for send status with five entries, the first being the whole-list
 * entry with an empty code. A pick sets the user-change flag and calls hide(). onCollapse reports
 * the first selected bean with that flag to the inherited listener and then clears it.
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

public class StockSendStatusFilterView extends BaseFilterLayout {

    private FilterListView2 listView;
    private final List<CompanyBean> beans = new ArrayList<>();
    private boolean changedByUser;

    private void initView() {
        inflate(context, R.layout.stock_send_type_filter_view2, this);
        listView = findViewById(R.id.filter_list_view);

        beans.clear();
        beans.add(new CompanyBean(0, "", 0, StringUtils.getString(R.string.smm_stock_whole), true));
        // List order does not follow code order: positions 1 to 4 carry codes "0", "2", "1", "3".
        // The code must therefore be read from the reported bean, not derived from its position.
        beans.add(new CompanyBean(1, "0", 0, StringUtils.getString(R.string.stock_status_wait_send)));
        beans.add(new CompanyBean(2, "2", 0, StringUtils.getString(R.string.stock_status_success)));
        beans.add(new CompanyBean(3, "1", 0, StringUtils.getString(R.string.stock_status_receiving)));
        beans.add(new CompanyBean(4, "3", 0, StringUtils.getString(R.string.stock_status_failed)));
        listView.setItemsWithConfig(beans, false, 3, 0, false);

        bindListener();
    }

    /**
     * The passed list is unused; onCollapse reads the selection from listView.
     */
    private void onListChanged(List<CompanyBean> beans) {
        changedByUser = true;
        hide();
    }

    private void bindListener() {
        listView.setOnSelectionChangeListener((newList) -> onListChanged(newList));
    }

    public StockSendStatusFilterView(Context context) {
        this(context, null);
    }

    public StockSendStatusFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockSendStatusFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Returns null when nothing is selected; getFilterName then returns an empty string.
     */
    public CompanyBean getSelectBean() {
        return listView.getSelectList().isEmpty() ? null : listView.getSelectList().get(0);
    }

    @Override
    protected void onCollapse(boolean fromUser) {
        if (listener != null) {
            listener.onFilterChanged(getSelectBean(), changedByUser);
        }
        // Cleared after each report, so a later collapse without a pick reports false.
        changedByUser = false;
    }

}

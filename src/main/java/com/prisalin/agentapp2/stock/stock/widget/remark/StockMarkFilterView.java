/*
 * Single-choice filter panel listing seven mark options, the first being the whole-list entry with
 * an empty code. Picking an option marks the change as the user's and calls hide(). onCollapse
 * then reports the first selected bean and that flag to the inherited listener, and clears the
 * flag so a collapse without a pick reports false.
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

public class StockMarkFilterView extends BaseFilterLayout {

    private FilterListView2 listView;
    private final List<CompanyBean> beans = new ArrayList<>();
    private boolean changedByUser;

    private void initView() {
        inflate(context, R.layout.stock_send_type_filter_view2, this);
        listView = findViewById(R.id.filter_list_view);

        beans.clear();
        beans.add(new CompanyBean(0, "", 0, StringUtils.getString(R.string.smm_stock_whole), true));
        CompanyBean businessBack = new CompanyBean(1, "1", 0, StringUtils.getString(R.string.stock_wait_settle_problem_order));
        // Only this entry gets a nickName in addition to its name.
        businessBack.nickName = StringUtils.getString(R.string.stock_back_order);
        beans.add(businessBack);
        beans.add(new CompanyBean(2, R.string.stock_mark_shou, R.string.stock_mark_shou_des));
        beans.add(new CompanyBean(3, R.string.stock_mark_te, R.string.stock_mark_te_des));
        beans.add(new CompanyBean(4, R.string.stock_mark_ke, R.string.stock_mark_ke_des));
        beans.add(new CompanyBean(5, R.string.stock_mark_chao, R.string.stock_mark_chao_des));
        beans.add(new CompanyBean(6, R.string.stock_mark_chong, R.string.stock_mark_chong_des));
        listView.setItemsWithConfig(beans, false, 2, 0, false);

        bindListener();
    }

    /**
     * The new list is ignored; the selection is read back from listView when the panel collapses.
     */
    private void onListChanged(List<CompanyBean> beans) {
        changedByUser = true;
        hide();
    }

    private void bindListener() {
        listView.setOnSelectionChangeListener((newList) -> onListChanged(newList));
    }

    public StockMarkFilterView(Context context) {
        this(context, null);
    }

    public StockMarkFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockMarkFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Returns the first entry of the list view's current selection, or null when nothing is
     * selected; getFilterName turns that null into an empty string.
     */
    public CompanyBean getSelectBean() {
        return listView.getSelectList().isEmpty() ? null : listView.getSelectList().get(0);
    }

    @Override
    protected void onCollapse(boolean fromUser) {
        if (listener != null) {
            listener.onFilterChanged(getSelectBean(), changedByUser);
        }
        // Reset after every report, so the next collapse counts as user-driven only if another
        // pick happens.
        changedByUser = false;
    }

}

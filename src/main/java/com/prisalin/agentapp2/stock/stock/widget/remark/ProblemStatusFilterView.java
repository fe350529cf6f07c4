/*
 * Builds a drop-down filter with four fixed problem-item statuses ("全部", "待处理", "已退回", "已出库")
 * shown in a FilterListView2, and reports the chosen status to the inherited listener. Picking an
 * entry sets listChanged and calls hide(). onCollapse then passes the current selection and that
 * flag to the listener and clears the flag, so the listener can tell a collapse after a real pick
 * from a plain close.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.content.Context;
import android.util.AttributeSet;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.common.widget.filter.FilterListView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能：问题件状态筛选布局
 */

public class ProblemStatusFilterView extends BaseFilterLayout {

    /**
     * Fixed option list, rebuilt from scratch in initView; each bean's second argument is the
     * status code tied to that option.
     */
    private final List<CompanyBean> statusBeans = new ArrayList<>();

    /**
     * Set by a selection and read then cleared in onCollapse, so it only covers the time since the
     * last collapse.
     */
    private boolean listChanged;
    private FilterListView2 filterList;

    public ProblemStatusFilterView(Context context) {
        this(context, null);
    }


    public ProblemStatusFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProblemStatusFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }




    private void initView() {
        inflate(context, R.layout.stock_send_type_filter_view2, this);
        filterList = (FilterListView2) findViewById(R.id.filter_list_view);
        statusBeans.clear();
        statusBeans.add(new CompanyBean(0, "", 0, "全部"));
        statusBeans.add(new CompanyBean(1, "2", 0, "待处理"));
        statusBeans.add(new CompanyBean(2, "1", 0, "已退回"));
        statusBeans.add(new CompanyBean(3, "3", 0, "已出库"));

        filterList.setItems(statusBeans, false, 3);
        bindListener();
    }


    /**
     * Returns the selected bean's name, or "" when nothing is selected, so callers never get null.
     */
    public String getFilterName() {
        return getSelectBean() == null ? "" : getSelectBean().name;
    }


    public CompanyBean getSelectBean() {
        // Only the first entry of the select list counts as the single selected status; an empty
        // list gives null.
        return filterList.getSelectList().isEmpty() ? null : filterList.getSelectList().get(0);
    }


    private void bindListener() {
        filterList.setOnSelectionChangeListener(list -> onListChanged(list));
    }

    /**
     * The list content is ignored; a selection only marks the change and closes the panel.
     */
    private void onListChanged(List list) {
        listChanged = true;
        hide();
    }

    @Override
    protected void onExpand() {

    }


    @Override
    protected void onCollapse(boolean autoTriggered) {
        if (listener != null) {
            listener.onFilterChanged(getSelectBean(), listChanged);
        }
        // Cleared after reporting, so the next collapse without a new pick reports false.
        listChanged = false;
    }

}

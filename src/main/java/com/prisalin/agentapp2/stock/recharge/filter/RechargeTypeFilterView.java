/*
 * Fee-type dropdown built on BaseFilterLayout, with a FilterListView of three fixed entries: all,
 * voice and sms. A pick sets selectedByUser and hides the panel. Every collapse passes the first
 * selected CompanyBean, or null, to the listener along with that flag, and then clears the flag.
 */
package com.prisalin.agentapp2.stock.recharge.filter;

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

public class RechargeTypeFilterView extends BaseFilterLayout {

    private FilterListView filterListView;
    private final List<CompanyBean> companyBeans = new ArrayList<>();
    private boolean selectedByUser;

    public RechargeTypeFilterView(Context context) {
        this(context, null);
    }

    public RechargeTypeFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeTypeFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LinearLayout.inflate(context, R.layout.stock_send_type_filter_view, this);
        filterListView = findViewById(R.id.filter_list_view);
        companyBeans.clear();
        companyBeans.add(new CompanyBean(0, "", 0, StringUtils.getString(R.string.smm_stock_whole)));
        // The "voice" code matches the feeType that RechargeRecord.getModeRes tests, and the all
        // entry carries an empty code.
        companyBeans.add(new CompanyBean(1, "voice", 0, StringUtils.getString(R.string.recharge_type_voice)));
        companyBeans.add(new CompanyBean(2, "sms", 0, StringUtils.getString(R.string.recharge_type_sms)));
        filterListView.setItemsWithConfig(companyBeans, false, 3, 0, false);
        bindListener();
    }

    /**
     * The list argument is ignored; the selection is read back through getSelectBean on collapse.
     */
    private void onSelectionChanged(List newSelectList) {
        selectedByUser = true;
        hide();
    }

    private void bindListener() {
        filterListView.setOnSelectionChangeListener((newSelectList) -> {
            onSelectionChanged(newSelectList);
        });
    }

    public String getFilterName() {
        return getSelectBean() == null ? "" : getSelectBean().name;
    }

    public CompanyBean getSelectBean() {
        // Returns null when nothing is selected, and getFilterName then returns an empty string.
        return filterListView.getSelectList().isEmpty() ? null : filterListView.getSelectList().get(0);
    }

    @Override
    protected void onExpand() {

    }

    @Override
    protected void onCollapse(boolean immediately) {
        // Also called when the panel closes without a pick, with false as the flag in that case.
        if (listener != null) {
            listener.onFilterChanged(getSelectBean(), selectedByUser);
        }
        // Cleared so that the next collapse counts as user-made only after a fresh pick.
        selectedByUser = false;
    }
}

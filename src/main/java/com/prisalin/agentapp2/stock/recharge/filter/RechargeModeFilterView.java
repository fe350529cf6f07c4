/*
 * Payment-mode dropdown built on BaseFilterLayout, with a FilterListView of four fixed options.
 * Picking an option marks the change as user-made and hides the panel. On collapse, the listener
 * receives the first selected CompanyBean, or null, together with that flag, and the flag is then
 * reset.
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

public class RechargeModeFilterView extends BaseFilterLayout {

    private FilterListView filterListView;
    private final List<CompanyBean> companyBeans = new ArrayList<>();
    private boolean selectedByUser;

    public RechargeModeFilterView(Context context) {
        this(context, null);
    }

    public RechargeModeFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeModeFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LinearLayout.inflate(context, R.layout.stock_send_type_filter_view, this);
        filterListView = findViewById(R.id.filter_list_view);
        companyBeans.clear();
        companyBeans.add(new CompanyBean(0, "", 0, StringUtils.getString(R.string.smm_stock_whole)));
        // The codes "2", "1" and "3" line up with the payType values that RechargeRecord.getPayWay
        // labels, and the all option carries an empty code.
        companyBeans.add(new CompanyBean(1, "2", 0, StringUtils.getString(R.string.recharge_mode_zhi)));
        companyBeans.add(new CompanyBean(2, "1", 0, StringUtils.getString(R.string.recharge_mode_we)));
        companyBeans.add(new CompanyBean(3, "3", 0, StringUtils.getString(R.string.recharge_mode_fan2)));
        filterListView.setItemsWithConfig(companyBeans, false, 3, 0, false);
        bindListener();
    }

    /**
     * Any change counts as a user selection. The passed list is not read; getSelectBean queries
     * the list view again.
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
        // Empty string when nothing is selected.
        return getSelectBean() == null ? "" : getSelectBean().name;
    }

    public CompanyBean getSelectBean() {
        // Only the first selected entry is used; returns null when the list has no selection.
        return filterListView.getSelectList().isEmpty() ? null : filterListView.getSelectList().get(0);
    }

    @Override
    protected void onExpand() {

    }

    @Override
    protected void onCollapse(boolean immediately) {
        // Runs on every collapse, so the listener is also told when the panel closes without a new
        // pick, with false as the flag.
        if (listener != null) {
            listener.onFilterChanged(getSelectBean(), selectedByUser);
        }
        // Reset so that a later collapse without a pick is not reported as user-made.
        selectedByUser = false;
    }
}

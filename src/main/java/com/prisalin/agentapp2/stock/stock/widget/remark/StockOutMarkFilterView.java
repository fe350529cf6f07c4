/*
 * Two-part filter panel with a status list and a send-type list, confirmed with an OK button and
 * cleared with a reset button. Each selection change writes the chosen entry's name into the
 * shared SendStockFilter result, as tag for status and sendType for send type, without closing the
 * panel. OK sets the user-change flag and calls hideAndNotify(false). onCollapse then passes the
 * same result object and the flag to the inherited listener, and clears the flag afterwards. Reset
 * empties the result and both lists' selections.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.common.widget.filter.FilterListView;
import com.prisalin.agentapp2.stock.stock.widget.SendStockFilter;

import java.util.ArrayList;
import java.util.List;

public class StockOutMarkFilterView extends BaseFilterLayout {

    private FilterListView statusListView;
    private FilterListView sendTypeListView;
    private TextView resetButton;
    private TextView okButton;

    private final List<CompanyBean> statusBeans = new ArrayList<>();
    private final List<CompanyBean> sendTypeBeans = new ArrayList<>();
    /**
     * One instance for the life of the view; every report hands the listener this same object,
     * updated in place.
     */
    private final SendStockFilter result = new SendStockFilter();

    private boolean changedByUser;

    private void initView() {
        inflate(context, R.layout.stock_out_mark_filter_view, this);
        statusListView = findViewById(R.id.filter_list_view);
        sendTypeListView = findViewById(R.id.filter_send_type);
        // This id comes from the com.prisalin.AgentApp R class, not the agentapp2 one used for the
        // other views.
        resetButton = findViewById(com.prisalin.AgentApp.R.id.tv_reset);
        okButton = findViewById(R.id.tv_ok);

        statusBeans.clear();
        statusBeans.add(new CompanyBean(0, "", 0, StringUtils.getString(R.string.smm_stock_whole)));
        statusBeans.add(new CompanyBean(2, R.string.stock_mark_shou, R.string.stock_mark_shou_des));
        statusBeans.add(new CompanyBean(3, R.string.stock_mark_te, R.string.stock_mark_te_des));
        statusBeans.add(new CompanyBean(4, R.string.stock_mark_ke, R.string.stock_mark_ke_des));
        statusBeans.add(new CompanyBean(5, R.string.dou_yin_jian, R.string.dou_yin_jian));
        statusListView.setItemsWithConfig(statusBeans, false, 3, 0, false);

        sendTypeBeans.clear();
        sendTypeBeans.add(new CompanyBean(0, "", 0, StringUtils.getString(R.string.smm_stock_whole)));
        sendTypeBeans.add(new CompanyBean(1, "1", 0, StringUtils.getString(R.string.stock_sent_type_self)));
        sendTypeBeans.add(new CompanyBean(2, "2", 0, StringUtils.getString(R.string.stock_sent_type_send)));
        sendTypeListView.setItemsWithConfig(sendTypeBeans, false, 3, 0, false);

        bindListeners();
    }

    private void onStatusChanged(List<CompanyBean> beans) {
        changedByUser = true;
        // Stores the display name, not the code; with no status selected, getFilterName yields an
        // empty string.
        result.tag = getFilterName();
    }

    private void onSendTypeChanged(List<CompanyBean> beans) {
        changedByUser = true;
        // With no send type selected this stores null rather than an empty string. Example:
        // picking the entry with code "2" stores that entry's name.
        result.sendType = getSendTypeName();
    }

    private void bindListeners() {
        statusListView.setOnSelectionChangeListener((newList) -> onStatusChanged(newList));
        sendTypeListView.setOnSelectionChangeListener((newList) -> onSendTypeChanged(newList));
        resetButton.setOnClickListener(this::onResetClick);
        okButton.setOnClickListener(this::onOkClick);
    }

    @SensorsDataInstrumented
    private void onResetClick(View view) {
        reset();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Public so callers can clear the panel. It marks the change as user-driven, although nothing
     * is reported until the next collapse.
     */
    public void reset() {
        changedByUser = true;
        result.clear();
        statusListView.clearSelection();
        sendTypeListView.clearSelection();
    }

    @SensorsDataInstrumented
    private void onOkClick(View view) {
        changedByUser = true;
        hideAndNotify(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public StockOutMarkFilterView(Context context) {
        this(context, null);
    }

    public StockOutMarkFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockOutMarkFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public String getFilterName() {
        return getSelectBean() == null ? "" : getSelectBean().name;
    }

    @Override
    protected void onExpand() {
    }

    public CompanyBean getSelectBean() {
        return statusListView.getSelectList().isEmpty() ? null : statusListView.getSelectList().get(0);
    }

    /**
     * Same first-selected lookup as getSelectBean, but on the send-type list; returns the name or
     * null.
     */
    private String getSendTypeName() {
        CompanyBean bean = sendTypeListView.getSelectList().isEmpty() ? null : sendTypeListView.getSelectList().get(0);
        return bean == null ? null : bean.name;
    }

    @Override
    protected void onCollapse(boolean fromUser) {
        if (listener != null) {
            listener.onFilterChanged(result, changedByUser);
        }
        changedByUser = false;
    }

}

/*
 * Shows a filter bar with three fixed send-type choices in a FilterListView2. Each selection marks
 * the data as changed and collapses the panel. Each collapse reports the current first selection
 * and that flag to the base layout's listener, then resets the flag. A PrintTaskHandler also
 * collapses the panel whenever it handles a message.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.prisalin.agentapp2.PrintTaskHandler;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.common.widget.filter.FilterListView2;

import java.util.ArrayList;
import java.util.List;

/** 发件类型顶部筛选 */
public class StockSendTypeFilterView extends BaseFilterLayout {

    private FilterListView2 filterListView;
    private final List<CompanyBean> beans = new ArrayList<>();
    /**
     * The callback hides the filter on any message and returns false.
     */
    private PrintTaskHandler handler = new PrintTaskHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            hide();
            return false;
        }
    });
    /**
     * True only between a selection change and the next collapse; it lets the listener tell a real
     * choice apart from simply closing the panel.
     */
    private boolean dataChanged;

    public StockSendTypeFilterView(Context context) {
        this(context, null);
    }

    public StockSendTypeFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockSendTypeFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        inflate(context, R.layout.stock_send_type_filter_view2, this);
        filterListView = findViewById(R.id.filter_list_view);

        // The list is cleared so the three entries, with ids 0, 1 and 2, are the only options; the
        // first uses an empty code.
        beans.clear();
        beans.add(new CompanyBean(0, "", 0, StringUtils.getString(R.string.smm_stock_whole), true));
        beans.add(new CompanyBean(1, "1", 0, StringUtils.getString(R.string.stock_sent_type_self)));
        beans.add(new CompanyBean(2, "2", 0, StringUtils.getString(R.string.stock_sent_type_send)));
        filterListView.setItemsWithConfig(beans, false, 3, 0, false);

        observeData();
    }

    /**
     * The selection list argument is ignored. Any change flags dataChanged and collapses at once,
     * which triggers onCollapse.
     */
    private void onDataLoaded(List<CompanyBean> data) {
        dataChanged = true;
        hide();
    }

    private void observeData() {
        filterListView.setOnSelectionChangeListener(this::onDataLoaded);
    }

    /**
     * Returns null when nothing is selected.
     */
    public String getFilterName() {
        return null == getSelectBean() ? null : getSelectBean().name;
    }

    /**
     * Only the first selected entry counts; an empty selection gives null.
     */
    public CompanyBean getSelectBean() {
        return filterListView.getSelectList().isEmpty() ? null : filterListView.getSelectList().get(0);
    }

    @Override
    protected void onExpand() {
    }

    @Override
    protected void onCollapse(boolean expanded) {
        // The listener comes from the base layout; the flag is reset after every report, so
        // collapsing again without a new choice reports false.
        if (null != listener) listener.onFilterChanged(getSelectBean(), dataChanged);
        dataChanged = false;
    }
}

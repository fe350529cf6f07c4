/*
 * Date-range dropdown built on BaseFilterLayout. Tapping the from or to field points a date wheel
 * at that end, and picked dates are written into a private StockFilter2 and shown with highlighted
 * underlines. OK validates the range and hides the panel, and reset clears everything. Each
 * collapse reports the filter plus whether OK was pressed. For an invalid range, a normal collapse
 * clears the dates first, while an immediate collapse reports nothing.
 */
package com.prisalin.agentapp2.stock.recharge.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.common.widget.filter.FilterYearDateWheelView;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;

public class RechargeTimeFilterView extends BaseFilterLayout {

    /**
     * Single filter state owned by this view. getFilterBean hands out this same instance, so later
     * edits here are visible to any caller holding it.
     */
    private final StockFilter2 filterBean = new StockFilter2();

    private View fromLine;
    private View toLine;

    private TextView fromText;
    private TextView toText;

    private FilterYearDateWheelView dateView;

    private TextView resetView;
    private TextView okView;
    private boolean okClicked = false;

    public RechargeTimeFilterView(Context context) {
        this(context, null);
    }

    public RechargeTimeFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeTimeFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initExtras();
        bindListeners();
    }

    @Override
    protected void onExpand() {
        // Without a custom date chosen, reopening starts from empty fields and no wheel selection.
        if (!filterBean.isCustomDateChecked()) {
            clearState();
        }
    }

    @Override
    protected void onCollapse(boolean immediately) {
        // An invalid range on a normal collapse is cleared and still reported. An immediate
        // collapse with an invalid range returns before notifying and leaves okClicked as it was.
        boolean validate = isDateValid(immediately);
        if (!validate) {
            if (!immediately) {
                clearState();
            } else {
                return;
            }
        }
        if (listener != null) {
            listener.onFilterChanged(filterBean, isOkClicked());
        }
        // Reset so the next collapse is not treated as confirmed.
        okClicked = false;
    }

    private void initExtras() {
    }

    private boolean isOkClicked() {
        return okClicked;
    }

    private boolean isDateValid(boolean isImmediate) {
        return validateDateRange(filterBean, isImmediate, 0, 0);
    }

    private void initViews() {
        LinearLayout.inflate(context, R.layout.recharge_time_filter_view, this);

        fromText = findViewById(R.id.tv_from);
        fromLine = findViewById(R.id.line_from);

        toText = findViewById(R.id.tv_to);
        toLine = findViewById(R.id.line_to);

        dateView = findViewById(R.id.date_view);

        // The reset button id comes from the R class of the com.prisalin.AgentApp package rather
        // than this module's R.
        resetView = findViewById(com.prisalin.AgentApp.R.id.tv_reset);
        okView = findViewById(R.id.tv_ok);
    }

    @SensorsDataInstrumented
    private void onFromClick(View view) {
        pickDate(0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onToClick(View view) {
        pickDate(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onDatePicked(StockFilter2.DateValue date, int selectIndex) {
        setDate(date, selectIndex);
    }

    @SensorsDataInstrumented
    private void onResetClick(View view) {
        resetFilter();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOkClick(View view) {
        // Set before validation, so even a rejected tap stays recorded until a later collapse
        // reports it and resets the flag.
        okClicked = true;
        if (!isDateValid(true)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        hideAndNotify(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setDate(StockFilter2.DateValue date, int selectIndex) {
        // selectIndex 0 writes the from date and 1 the to date; any other value changes no date
        // but still refreshes the underlines.
        if (selectIndex == 0) {
            filterBean.fromDateBean.set(date);
            fromText.setText(date.getContent());
        } else if (selectIndex == 1) {
            filterBean.toDateBean.set(date);
            toText.setText(date.getContent());
        }

        updateUnderlines();
    }


    private void resetFilter() {
        filterBean.clear();
        clearState();
    }

    private void pickDate(int selectIndex) {
        filterBean.clearSelectDate();

        // Index 0 loads fromDateBean into the wheel; any other index loads toDateBean.
        StockFilter2.DateValue date = selectIndex == 0 ? filterBean.fromDateBean : filterBean.toDateBean;
        dateView.setSelectedIndex(selectIndex).setDate(date);
    }

    public StockFilter2 getFilterBean() {
        return filterBean;
    }

    private void updateUnderlines() {
        // Each end with no date gets the _n underline color, and a set end gets the _s color.
        fromLine.setBackgroundColor(ContextCompat.getColor(context, filterBean.fromDateBean.isClear() ?
                R.color.color_smm_stock_date_underline_n : R.color.color_smm_stock_date_underline_s));

        toLine.setBackgroundColor(ContextCompat.getColor(context, filterBean.toDateBean.isClear() ?
                R.color.color_smm_stock_date_underline_n : R.color.color_smm_stock_date_underline_s));
    }

    private void bindListeners() {
        fromText.setOnClickListener((view) -> {
            onFromClick(view);
        });

        toText.setOnClickListener((view) -> {
            onToClick(view);
        });

        dateView.setListener((date, selectIndex) -> {
            onDatePicked(date, selectIndex);
        });

        resetView.setOnClickListener((view) -> {
            onResetClick(view);
        });

        okView.setOnClickListener((view) -> {
            onOkClick(view);
        });
    }

    private void clearState() {
        // Only the dates are cleared here; resetFilter calls filterBean.clear() before this.
        filterBean.clearDate();
        dateView.setSelectedIndex(-1);
        fromText.setText("");
        toText.setText("");
        updateUnderlines();
    }
}

/*
 * Filter panel for the complaint list that lets the user pick a date range and a complaint source.
 * On construction it inflates its layout, labels the date range, starts an asynchronous fetch of
 * sources through ComplaintsManager, and then wires its buttons. Date picking goes through
 * ComplaintsUtils, which receives the current filterCondition and this view as listener, and
 * onDateChanged refreshes the labels; the source is chosen in a SourcePopupWindow. The picked
 * values stay in filterCondition and selectedSource until onCollapse copies the source into the
 * filter and hands it to the listener.
 */
package com.prisalin.agentapp2.function.complaints.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.common.ui.widget.calendarlist.CalendarList;
import com.prisalin.agentapp2.function.complaints.ComplaintsUtils;
import com.prisalin.agentapp2.function.complaints.bean.ComplainSourceBean;
import com.prisalin.agentapp2.function.complaints.bean.ComplainSourceRes;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsListReq;
import com.prisalin.agentapp2.function.complaints.bean.manager.ComplaintsManager;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterCustomDateView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ComplainFilterView extends BaseFilterLayout
        implements StockFilterCustomDateView.CustomDateListener {

    private AppCompatTextView fromTimeView;
    private AppCompatTextView toTimeView;
    private TextView resetView;
    private TextView okView;
    /**
     * Holds the picked dates; reset replaces it with a new instance, and the date dialog is handed
     * the current instance at each click, so a reset takes effect at the next pick.
     */
    private StockFilter filterCondition;
    private AppCompatTextView sourceView;
    /**
     * null means no source chosen and shows as "全部"; after a pick it refers to an element of
     * sourceList.
     */
    private ComplainSourceBean selectedSource;
    /**
     * Index 0 holds the "全部" placeholder with a null second value; fetched sources are appended
     * after it.
     */
    private List<ComplainSourceBean> sourceList;
    /**
     * Created on the first tap and reused afterwards.
     */
    private SourcePopupWindow sourcePopup;

    private void initViews() {
        filterCondition = new StockFilter();
        inflate(context, R.layout.smm_complain_filter_view, this);
        fromTimeView = findViewById(R.id.tv_time_from);
        toTimeView = findViewById(R.id.tv_time_to);
        resetView = findViewById(com.prisalin.AgentApp.R.id.tv_reset);
        okView = findViewById(R.id.tv_ok);
        sourceView = findViewById(R.id.tv_select_source);
        sourceList = new ArrayList<>();
        // The placeholder is added before loadSources runs, so fetched entries land after it.
        sourceList.add(new ComplainSourceBean("全部", null));
        updateDateText();
    }

    private void bindClickListeners() {
        fromTimeView.setOnClickListener(view -> onTimeFromClick(view));
        toTimeView.setOnClickListener(view -> onTimeToClick(view));
        resetView.setOnClickListener(view -> onResetClick(view));
        okView.setOnClickListener(view -> onOkClick(view));
        sourceView.setOnClickListener(view -> onSourceClick(view));
    }

    @SensorsDataInstrumented
    private void onTimeFromClick(View view) {
        // Both date labels open the same range dialog on filterCondition, with this view as the
        // CustomDateListener.
        ComplaintsUtils.showDateRangeDialog(getContext(), filterCondition, this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTimeToClick(View view) {
        ComplaintsUtils.showDateRangeDialog(getContext(), filterCondition, this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onResetClick(View view) {
        // Reset swaps in a fresh filter and clears the source to null; both labels are then
        // redrawn from that state.
        filterCondition = new StockFilter();
        selectedSource = null;
        updateDateText();
        updateSourceText();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOkClick(View view) {
        // Only hides the panel through the base class; the listener is notified in onCollapse, not
        // here.
        hideAndNotify(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSourceClick(View view) {
        showSourcePopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showSourcePopup() {
        // The popup is built once, and its wheel is rebuilt from sourceList at each open, so
        // sources appended after the first open are offered too.
        if (sourcePopup == null) {
            sourcePopup = new SourcePopupWindow(getContext());
        }
        // A second tap while open does nothing, so the data and selection are not reset
        // mid-choice.
        if (sourcePopup.isShowing()) {
            return;
        }
        // setData rebuilds the wheel from the current list, then setSelectedIndex restores the
        // previous pick by its position in sourceList; with nothing picked the wheel rests on the
        // placeholder.
        sourcePopup.setData(sourceList, 0);
        if (selectedSource != null) {
            sourcePopup.setSelectedIndex(sourceList.indexOf(selectedSource));
        } else {
            sourcePopup.setSelectedIndex(0);
        }
        sourcePopup.setDismissOnTouchOutside(false);
        sourcePopup.setDismissOnBackPress(false);
        // The listener is replaced at each open; a confirm stores the bean and refreshes the
        // label, but the filter receives it only in onCollapse.
        sourcePopup.setOnSourceSelectListener(new SourcePopupWindow.OnSourceSelectListener() {
            @Override
            public void onSourceSelected(ComplainSourceBean bean) {
                selectedSource = bean;
                updateSourceText();
            }
        });
        sourcePopup.showPopup();
    }

    public ComplainFilterView(Context context) {
        this(context, null);
    }

    public ComplainFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComplainFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: initViews creates sourceList before loadSources can append to it, and the
        // views must exist before listeners are bound.
        initViews();
        loadSources();
        bindClickListeners();
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onDateChanged(boolean dateChanged) {
        updateDateText();
    }

    private void updateDateText() {
        String fromDate;
        String toDate;
        // Dates are shown only when both beans exist and the end year is set; otherwise both
        // labels fall back to the 30 days ending today, the same window ComplaintsManager sends by
        // default.
        if (filterCondition != null && filterCondition.fromDateBean != null && filterCondition.toDateBean != null && filterCondition.toDateBean.year != 0) {
            // Month and day are stored zero-based and shown plus one with zero padding: year Y,
            // month 2, day 8 gives "Y-03-09".
            fromDate = "" + filterCondition.fromDateBean.year
                    + (filterCondition.fromDateBean.month + 1 < 10 ? "-0" : "-") + (filterCondition.fromDateBean.month + 1)
                    + (filterCondition.fromDateBean.day + 1 < 10 ? "-0" : "-") + (filterCondition.fromDateBean.day + 1);
            toDate = "" + filterCondition.toDateBean.year
                    + (filterCondition.toDateBean.month + 1 < 10 ? "-0" : "-") + (filterCondition.toDateBean.month + 1)
                    + (filterCondition.toDateBean.day + 1 < 10 ? "-0" : "-") + (filterCondition.toDateBean.day + 1);
        } else {
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = CalendarList.dayFormat;
            toDate = format.format(date);
            calendar.add(Calendar.DATE, -30);
            fromDate = format.format(calendar.getTime());
        }
        fromTimeView.setText(fromDate);
        toTimeView.setText(toDate);
    }

    @Override
    protected void onExpand() {

    }

    @Override
    protected void onCollapse(boolean isClick) {
        // Without a listener nothing happens; otherwise selectedSource (null for all) is written
        // into the filter first so the listener sees the source together with the dates, and true
        // is passed on every call.
        if (listener != null) {
            filterCondition.setSourceBean(selectedSource);
            listener.onFilterChanged(filterCondition, true);
        }
    }

    private void updateSourceText() {
        if (selectedSource == null) {
            sourceView.setText("全部");
        } else {
            sourceView.setText(selectedSource.name);
        }
    }

    private void loadSources() {
        ComplaintsManager.getComplaintsSource(new ResponseCallback2<ComplaintsListReq, ComplainSourceRes>() {
            @Override
            public void onTrueMsg(ComplaintsListReq request, ComplainSourceRes response) {
                // Sources are appended only when the body exists, reports success and has data; on
                // any other reply the list keeps only the placeholder, and a popup opened before
                // the reply offers only that entry.
                if (response.getBody() != null && response.getBody().isResult() && response.getBody().getData() != null) {
                    sourceList.addAll(response.getBody().getData());
                }
            }
        });
    }
}

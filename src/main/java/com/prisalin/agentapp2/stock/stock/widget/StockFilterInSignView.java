/*
 * Slide-down filter panel offering three preset date options plus a custom from/to range. All
 * edits go into a private working StockFilter2 and reach the externally bound bean only when the
 * panel collapses. show() reloads the working copy through syncFromBoundBean and slides the panel
 * from one height above down to translation 0. hideAndNotify() slides it back and calls
 * onCollapse, which validates a custom range, copies the working copy into the bound bean and
 * reports it to the OnFilterConfirmListener. Option clicks, reset and the custom date view all go
 * through selectDateOption and clearDateRange, which keep the grid flags, selectedDatePosition and
 * the working bean in step.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.recycler.GridSpacingItemDecoration;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StockFilterInSignView extends BaseFilterLayout {
    public interface OnFilterConfirmListener {

        /**
         * isClick receives userTriggered, so it is true only when an option click, reset, confirm
         * or custom date change set it since the previous report.
         */
        void onFilterConfirm(StockFilter2 bean, boolean isClick);

    }

    /**
     * Working copy that every edit changes; only onCollapse copies it into boundFilterBean.
     */
    private final StockFilter2 currentFilterBean = new StockFilter2();
    private final Context context;
    /**
     * Three columns, so the three date options share a single grid row.
     */
    private final int spanCount = 3;

    private final List<CompanyBean> dateList = new ArrayList<>();
    private GridLayoutManager dateLayoutManager;
    private RecyclerView dateRecyclerView;
    private OptionListAdapter dateAdapter;

    private StockFilterCustomDateView customDateView;
    private View shadeView;
    private TextView resetButton;
    private TextView confirmButton;
    /**
     * Index of the selected date option in dateList, or -1 when none is selected; selectDateOption
     * keeps currentFilterBean.dateSelectPosition equal to it.
     */
    public int selectedDatePosition = -1;

    /**
     * Asks the next layout with a non-zero height to snap the panel to its hidden offset without
     * animating; it starts true so the panel first appears collapsed.
     */
    private boolean pendingInitialHide = true;
    /**
     * Translation that hides the panel: minus the last measured height, and 0 until the first
     * layout.
     */
    private int collapsedOffset;
    private boolean hidden = true;
    private StockFilter2 boundFilterBean;
    private OnFilterConfirmListener listener;
    /**
     * Set by user edits and passed to the listener as isClick; onCollapse resets it after
     * reporting.
     */
    public boolean userTriggered = false;

    public StockFilterInSignView(Context context) {
        this(context, null);
    }

    public StockFilterInSignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockFilterInSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        setupListeners();
        populateDateOptions();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_stock_filter_in_sign, this);

        dateRecyclerView = findViewById(R.id.recycle_view_date);
        resetButton = findViewById(com.prisalin.AgentApp.R.id.tv_reset);
        confirmButton = findViewById(R.id.tv_ok);

        dateLayoutManager = new GridLayoutManager(context, spanCount, LinearLayoutManager.VERTICAL, false);
        int mainSpace = ToastUtils.dp2px(20);
        int secondarySpace = ToastUtils.dp2px(5);
        dateAdapter = new OptionListAdapter(dateList);
        dateRecyclerView.setLayoutManager(dateLayoutManager);
        dateRecyclerView.setHasFixedSize(true);
        dateRecyclerView.setAdapter(dateAdapter);
        dateRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, mainSpace, secondarySpace));

        customDateView = findViewById(R.id.date_custom_view);
        // Added after the inflated content, so it fills the rest of the panel below it; tapping it
        // cancels through onCancelClick.
        shadeView = new View(context);
        addView(shadeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The custom date view is handed the working bean, whose fromDateBean and toDateBean are
        // what isDateRangeValid checks, so it is refreshed whenever this class clears them.
        customDateView.setFilter(currentFilterBean);
    }

    /**
     * Rebinding the same instance does nothing here; show() resyncs from the bound bean before each
     * opening anyway.
     */
    public StockFilterInSignView bindFilterBean(StockFilter2 filterBean) {
        if (boundFilterBean != filterBean) {
            boundFilterBean = filterBean;
            syncFromBoundBean();
        }
        return this;
    }

    private void setupListeners() {
        // The framework marks a view clickable even when the registered listener is null.
        setOnClickListener(null);
        dateAdapter.setOnRecyclerViewItemClickListener(this::onDateOptionClick);
        resetButton.setOnClickListener(this::onResetClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        shadeView.setOnClickListener(this::onCancelClick);
        customDateView.setListener(new StockFilterCustomDateView.CustomDateListener() {
            @Override
            public void onDateChanged(boolean isCustom) {
                // A custom date change clears any preset selection but passes isCustom through, so
                // a true value keeps the chosen from/to range instead of wiping it.
                clearDateSelection(isCustom);
            }

            @Override
            public void onCleared() {

            }
        });
    }

    private void onDateOptionClick(View v, int index) {
        userTriggered = true;
        selectDateOption(index, false);
    }

    @SensorsDataInstrumented
    private void onResetClick(View v) {
        // Reset counts as a user edit, but nothing is reported until the panel collapses.
        userTriggered = true;
        resetFilter();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        userTriggered = true;
        // Validating with toasts here means an invalid custom range keeps the panel open, and the
        // later onCollapse call with showToast false finds the range already valid.
        if (!isDateRangeValid(true)) {
            // The click is reported to analytics on both the rejected and the accepted path.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        hideAndNotify(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // Tapping the shade still commits and reports edits through hideAndNotify(false); an
        // invalid custom range is dropped silently rather than blocking the close.
        hide();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Makes index the single selection, or clears the selection when index is -1 or already
     * selected. Example: with option 1 selected, index 2 flags item 2, unflags item 1 and sets the
     * position to 2; index 2 again unflags it and sets -1. Unless isCustom is true the custom
     * range is cleared, so a preset and a custom range never stay set together through this path.
     */
    public void selectDateOption(int index, boolean isCustom) {
        if (index >= 0 && index < dateList.size()) {
            dateList.get(index).select = !dateList.get(index).select;
            dateAdapter.notifyItemChanged(index, 0);
        }
        if (selectedDatePosition == index) {
            selectedDatePosition = -1;
        } else {
            if (selectedDatePosition >= 0 && selectedDatePosition < dateList.size()) {
                dateList.get(selectedDatePosition).select = false;
                dateAdapter.notifyItemChanged(selectedDatePosition, 0);
            }
            selectedDatePosition = index;
        }
        currentFilterBean.dateSelectPosition = selectedDatePosition;
        currentFilterBean.dateSelectBean = selectedDatePosition == -1 ? null : dateAdapter.getItem(selectedDatePosition);
        if (!isCustom) {
            clearDateRange();
        }
    }

    private void clearDateSelection(boolean isCustom) {
        userTriggered = true;
        selectDateOption(-1, isCustom);
    }

    private void clearDateRange() {
        currentFilterBean.fromDateBean.clear();
        currentFilterBean.toDateBean.clear();
        customDateView.refresh();
    }

    /**
     * Pulls the bound bean into the working copy and re-applies it to the UI, using isCustom true
     * so the stored custom range survives. selectDateOption runs only when the position differs,
     * because calling it with the current position would toggle that option off.
     */
    private void syncFromBoundBean() {
        if (boundFilterBean != null) {
            currentFilterBean.set(boundFilterBean);
        }
        for (CompanyBean bean : currentFilterBean.companySelectList) {
            bean.select = true;
        }
        if (selectedDatePosition != currentFilterBean.dateSelectPosition) {
            selectDateOption(currentFilterBean.dateSelectPosition, true);
        }
        customDateView.refresh();
    }

    private void populateDateOptions() {
        dateList.clear();
        dateList.add(new CompanyBean(3, "", 0, "今天", 0, 0));
        dateList.add(new CompanyBean(4, "", 1, "近3天", -2, 0));
        dateList.add(new CompanyBean(7, "", 2, "近7天", -6, 0));
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * Preset options always pass; a custom range needs both ends, a start not after the end, and a
     * start no more than six months before now. showToast only decides whether the failing rule is
     * announced.
     */
    private boolean isDateRangeValid(boolean showToast) {
        // 要判断是否自定义日
        if (!customDateView.isCustomSelected()) {
            return true;
        }

        if (currentFilterBean.fromDateBean.isClear()) {
            if (showToast) {
                ToastUtils.showToast(R.string.smm_stock_please_choose_from_date);
            }
            return false;
        }

        if (currentFilterBean.toDateBean.isClear()) {
            if (showToast) {
                ToastUtils.showToast(R.string.smm_stock_please_choose_to_date);
            }
            return false;
        }

        Calendar sixMonthCalendar = Calendar.getInstance();
        Calendar fromCal = Calendar.getInstance();
        Calendar toCal = Calendar.getInstance();
        // Both ends get one extra day, which keeps their order but moves the start one day later
        // against the six-month limit; a day past month end rolls over because Calendar is lenient
        // by default. All three calendars keep the current time of day, so only the dates differ.
        int oneBigAddr = 1;
        fromCal.set(currentFilterBean.fromDateBean.year, currentFilterBean.fromDateBean.month, currentFilterBean.fromDateBean.day + oneBigAddr);
        toCal.set(currentFilterBean.toDateBean.year, currentFilterBean.toDateBean.month, currentFilterBean.toDateBean.day + oneBigAddr);

        if (fromCal.after(toCal)) {
            if (showToast) {
                ToastUtils.showToast(R.string.smm_stock_date_to_earlier_from);
            }
            return false;
        }

        int oneBigRollMonth = 6;
        // Now minus six months; a start that, after its extra day, lands earlier than this instant
        // is rejected.
        sixMonthCalendar.add(Calendar.MONTH, -oneBigRollMonth);
        if (fromCal.before(sixMonthCalendar)) {
            if (showToast) {
                ToastUtils.showToast(R.string.smm_stock_date_from_six_month_earlier_now);
            }
            return false;
        }

        return true;
    }

    private void resetFilter() {
        // Clearing the listener before cancel stops a running show animation's end callback from
        // firing; an open panel is then snapped fully into place with the shade on, since the
        // cancelled slide may have stopped midway.
        animate().setListener(null).cancel();
        if (!hidden) {
            setTranslationY(0);
            setShade(true);
        }
        // Flags are cleared before the list is emptied because the select flag lives on the
        // CompanyBean objects themselves.
        for (CompanyBean companyBean : currentFilterBean.companySelectList) {
            companyBean.select = false;
        }
        currentFilterBean.companySelectList.clear();
        currentFilterBean.clearDate();
        selectDateOption(-1, false);
        clearDateRange();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops scrolling ancestors from taking over gestures that start on the panel.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout is where the height becomes known, so the hidden offset is recomputed after every
        // pass.
        updateHiddenPosition();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Returning true consumes every touch, so touches on the panel never reach views
        // underneath.
        return true;
    }

    // The hidden position is one full height above; it is re-applied when the height changes while hidden.
    private void updateHiddenPosition() {
        // Example: a first layout at 600px sets collapsedOffset to -600 and snaps there; if the
        // panel grows to 800px while hidden, -600 > -800 requests another snap to -800 so the
        // lower part stays out of view. A zero height leaves the request pending for a later
        // layout.
        int height = getMeasuredHeight();
        if (hidden && collapsedOffset > -height) {
            pendingInitialHide = true;
        }
        int offset = -height;
        collapsedOffset = offset;
        if (height > 0 && pendingInitialHide) {
            pendingInitialHide = false;
            setShade(false);
            setTranslationY(offset);
            hidden = true;
        }
    }

    @Override
    public boolean isOpen() {
        return !hidden;
    }

    @Override
    public void onCollapse(boolean showToast) {
        customDateView.dismissDialog();
        // With showToast true an invalid custom range aborts the whole commit so the user can
        // correct it; otherwise only the dates are cleared and the rest is committed.
        if (!isDateRangeValid(showToast)) {
            if (showToast) {
                return;
            }
            currentFilterBean.clearDate();
        }
        // The bean is recomputed from the current position so it matches after clearDate or a copy
        // from the bound bean.
        currentFilterBean.dateSelectBean = currentFilterBean.dateSelectPosition == -1 ? null : dateList.get(currentFilterBean.dateSelectPosition);
        if (boundFilterBean != null) {
            boundFilterBean.set(currentFilterBean);
        }
        if (listener != null) {
            // The listener receives the working bean itself, not boundFilterBean.
            listener.onFilterConfirm(currentFilterBean, userTriggered);
        }
        userTriggered = false;
    }

    @Override
    protected void onExpand() {

    }

    @Override
    public void setShade(boolean visible) {
        // 0 is fully transparent, so the panel has no tinted background while hidden or sliding
        // in.
        setBackgroundColor(visible ? ContextCompat.getColor(context, R.color.color_smm_stock_shade_bg_color) : 0);
    }

    @Override
    public StockFilterInSignView show() {
        // Re-reading the bound bean on every opening makes the panel start from whatever was last
        // committed.
        if (boundFilterBean != null) {
            syncFromBoundBean();
        }
        // The listener is dropped before cancel so a running slide's end callback does not fire
        // during the cancel.
        animate().setListener(null).cancel();
        hidden = false;
        if (getTranslationY() == 0) {
            return this;
        }
        // Slides down over 300 ms and turns the shade on only when the slide completes.
        animate()
                .translationY(0)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setShade(true);
                    }
                })
                .start();
        return this;
    }

    @Override
    public StockFilterInSignView hide() {
        return hideAndNotify(false);
    }

    @Override
    public StockFilterInSignView hideAndNotify(boolean showToast) {
        // The shade goes off at once, unlike show(), which adds it at the end.
        setShade(false);
        animate().setListener(null).cancel();
        hidden = true;
        // An already-collapsed panel returns before onCollapse, so nothing is committed or
        // reported twice.
        if (getTranslationY() == collapsedOffset) {
            return this;
        }
        animate()
                .translationY(collapsedOffset)
                .setDuration(300)
                .setListener(null)
                .start();
        // onCollapse runs as the slide starts, not when it ends, so the listener hears the result
        // immediately.
        onCollapse(showToast);
        return this;
    }

    public StockFilterInSignView setOnFilterConfirmListener(OnFilterConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Grid adapter for option beans: the full bind sets the label from desc and the selected state
     * from select.
     */
    private static class OptionListAdapter extends BaseLoadMoreAdapter<CompanyBean> {
        public OptionListAdapter(List<CompanyBean> list) {
            super(R.layout.smm_stock_adapter_company_list_dialog, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, CompanyBean item) {
            holder.setText2(R.id.tv, item.desc);
            holder.findView(R.id.tv).setSelected(item.select);
        }

        @Override
        protected void convert(BaseViewHolder holder, CompanyBean item, List<Object> payloads) {
            super.convert(holder, item, payloads);
            holder.findView(R.id.tv).setSelected(item.select);
        }
    }

    /**
     * Returns the working bean itself, so changes made through it alter the panel's pending state.
     */
    public StockFilter2 getCurrentFilterBean() {
        return currentFilterBean;
    }
}

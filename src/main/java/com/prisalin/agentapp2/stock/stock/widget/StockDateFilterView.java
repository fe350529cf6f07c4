/*
 * Drop-down panel for choosing a date filter: one of three preset ranges in a three-column grid,
 * or a custom from/to date picked on month and day wheels. Edits go into the private StockFilter2
 * filterState. setDateFilter and expand copy an external filter into it, and collapsing writes it
 * back and calls the OnDateFilterChangedListener. selectType links the two parts: 0 is preset mode
 * with the custom dates cleared, and 1 or 2 makes the wheels edit the from or to date. Picking
 * either mode clears the other. The panel slides between translationY 0 and minus its own height,
 * and onLayout recomputes that height.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.recycler.GridSpacingItemDecoration;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2.DateValue;
import com.prisalin.modulemarketbase.widget.wheelview.OnWheelChangedListener;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StockDateFilterView extends LinearLayout {

    /**
     * Shared by the grid layout manager and the spacing decoration, so both lay out the same three
     * columns.
     */
    private final int columnCount = 3;
    private OnDateFilterChangedListener listener;
    private final List<CompanyBean> companyList = new ArrayList<>();
    private final Context context;
    private CompanyListAdapter adapter;

    private RecyclerView recyclerView;
    private WheelView dayWheel;
    private WheelView monthWheel;
    private TextView resetView;
    private TextView okView;
    private TextView fromDateView;
    private TextView toDateView;
    private View fromLine;
    private View toLine;
    private View maskView;
    private GridLayoutManager layoutManager;
    private ArrayWheelAdapter<String> dayAdapter;
    private ArrayWheelAdapter<String> monthAdapter;
    /**
     * Index in companyList of the selected preset, or -1 for none; toggleCompany keeps it in step
     * with each bean's select flag.
     */
    private int selectedPosition = -1;
    /**
     * Set when the panel must be parked at a new hidden offset on the next layout; adjustPosition
     * consumes it.
     */
    private boolean pendingShow = true;
    /**
     * translationY of the hidden position, equal to minus the measured height; it stays 0 until a
     * layout with a non-zero height.
     */
    private int hiddenOffset = 0;
    /**
     * Set true when the panel is parked or sent to hiddenOffset, and false by expand;
     * adjustPosition re-parks the panel only while it is true.
     */
    private boolean expanded = true;
    /**
     * 0 means preset mode, 1 means the wheels edit fromDateBean, and 2 means they edit toDateBean.
     */
    private int selectType = 0;
    /**
     * Set by user actions, handed to the listener with the next notification and then reset to
     * false.
     */
    private boolean userChanged = false;
    /**
     * Working copy edited by the panel; its contents reach externalFilter only in
     * notifyFilterChanged.
     */
    private final StockFilter2 filterState = new StockFilter2();

    /**
     * Caller-owned filter: syncFromFilter copies from it, and notifyFilterChanged writes back to
     * it through setDateFilter.
     */
    private StockFilter2 externalFilter;

    public StockDateFilterView(Context context) {
        this(context, null);
    }

    public StockDateFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: bindListeners uses the adapter and views created in initViews, and
     * initCompanyList needs the adapter to refresh the grid.
     */
    public StockDateFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
        bindListeners();
        initCompanyList();
    }


    private void bindListeners() {
        // setOnClickListener marks the panel clickable even when the listener is null.
        setOnClickListener(null);
        adapter.setOnRecyclerViewItemClickListener(this::onItemClick);
        resetView.setOnClickListener(this::onResetClick);
        okView.setOnClickListener(this::onOkClick);
        // The month and day are applied only when a wheel stops; the per-step onChanged callbacks
        // do nothing.
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onStopChanged(WheelView wheel, int limit) {
                applyMonth(limit);
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onStopChanged(WheelView wheel, int limit) {
                applyDay(limit);
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });

        fromDateView.setOnClickListener(this::onFromClick);
        toDateView.setOnClickListener(this::onToClick);
        maskView.setOnClickListener(this::onMaskClick);
    }

    private void resetSelection() {
        // Clearing the listener before cancel stops a cancelled expand animation from applying the
        // shade in its end callback.
        animate().setListener(null).cancel();
        // setSelectType(0) clears both custom dates, and toggleCompany(-1) deselects any preset,
        // so no date filter is left.
        setSelectType(0);
        toggleCompany(-1);
    }

    private void initViews() {

        setOrientation(VERTICAL);
        inflate(context, R.layout.view_stock_date_filter, this);
        recyclerView = findViewById(R.id.recycle_view_date);
        resetView = findViewById(com.prisalin.AgentApp.R.id.tv_reset);
        okView = findViewById(R.id.tv_ok);
        fromDateView = findViewById(R.id.tv_from);
        toDateView = findViewById(R.id.tv_to);
        fromLine = findViewById(R.id.line_from);
        toLine = findViewById(R.id.line_to);
        // Added after the inflated content, so in this vertical layout it fills the space below
        // it; tapping it collapses the panel.
        maskView = new View(context);
        addView(maskView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutManager = new GridLayoutManager(context, columnCount, RecyclerView.VERTICAL, false);
        // The same 20dp value is passed for both spacing arguments of the decoration.
        int space = ToastUtils.dpToPx(20);
        adapter = new CompanyListAdapter(companyList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(columnCount, space, space));

        monthWheel = findViewById(R.id.wv_d_month);
        dayWheel = findViewById(R.id.wv_d_day);

        // The month wheel must be filled first, because updateDayWheel sizes the day list from its
        // current item.
        initMonthWheel();
        updateDayWheel();
    }

    /**
     * Rebuilds the day wheel for the month currently selected on the month wheel
     */
    private void updateDayWheel() {
        // The day count comes from the month on the month wheel, in this year or the previous one.
        Calendar calendar = Calendar.getInstance();
        int monthIndex = monthWheel.getCurrentItem();
        int curMonthIndex = calendar.get(Calendar.MONTH);
        int curYear = calendar.get(Calendar.YEAR);
        // Zero-based, like the wheel index: the 1st of the month gives 0.
        int curDay = calendar.get(Calendar.DATE) - 1;
        // Only the last twelve months are offered, so a month later than the current one belongs
        // to last year. For example, in March (index 2) choosing November (index 10) gives 10 > 2,
        // so the previous year is used.
        int year = monthIndex > curMonthIndex ? curYear - 1 : curYear;
        calendar.set(year, monthIndex, 1);

        int maxDay = calendar.getActualMaximum(Calendar.DATE);
        String[] dayValues = new String[maxDay];
        for (int i = 0; i < maxDay; i++) dayValues[i] = (i + 1) + "日";
        // The first build starts on today's day. Later rebuilds keep the previous index but clamp
        // it: index 30 (the 31st) becomes 29 when moving to a 30-day month.
        int selectPosition = dayAdapter == null || dayWheel.getViewAdapter() == null
                ? curDay
                : Math.min(dayWheel.getCurrentItem(), maxDay - 1);
        dayAdapter = new ArrayWheelAdapter<>(context, dayValues);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(selectPosition);
        // In custom mode the day, possibly clamped, is written back into the date being edited.
        if (selectType != 0) applyDay(selectPosition);
    }

    /**
     * 坐标超出屏幕实现动画
     */
    private void adjustPosition() {
        // Runs on every layout and uses the measured height as the hidden offset.
        final int height = getMeasuredHeight();
        // The first layout (offset 0 > -height) or a taller panel while hidden requires re-parking
        // at the new offset.
        if (expanded && hiddenOffset > -height) {
            pendingShow = true;
        }
        hiddenOffset = -height;
        // A zero height is skipped, and pendingShow stays set until a real height arrives.
        if (height > 0 && pendingShow) {
            pendingShow = false;
            setShade(false);
            setTranslationY(hiddenOffset);
            expanded = true;
        }
    }

    private void initMonthWheel() {
        // Index 0 to 11 matches Calendar.MONTH, so wheel positions can be used directly as month
        // values.
        String[] values = new String[12];
        for (int i = 0; i < 12; i++) values[i] = (i + 1) + "月";
        monthAdapter = new ArrayWheelAdapter<>(context, values);
        monthWheel.setViewAdapter(monthAdapter);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        monthWheel.setCurrentItem(month);
    }


    /**
     * Choosing a preset first clears any custom dates, then toggles the tapped item.
     */
    private void onItemClick(View view, int position) {
        userChanged = true;
        setSelectType(0);
        toggleCompany(position);
    }

    @SensorsDataInstrumented
    private void onResetClick(View view) {
        userChanged = true;
        resetSelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Toggles a preset. A valid new position selects it and deselects the previous one. Tapping
     * the selected item again clears the selection. Passing -1 clears any selection without
     * flipping anything.
     */
    private void toggleCompany(int position) {
        if (position >= 0 && position < companyList.size()) {
            CompanyBean bean = companyList.get(position);
            bean.select = !bean.select;
            // Payload 0 sends the update to the payload overload of convert, which refreshes only
            // the selected state.
            adapter.notifyItemChanged(position, 0);
        }

        if (selectedPosition != position) {
            if (selectedPosition >= 0 && selectedPosition < companyList.size()) {
                companyList.get(selectedPosition).select = false;
                adapter.notifyItemChanged(selectedPosition, 0);
            }
            selectedPosition = position;
        } else {
            selectedPosition = -1;
        }
        // Mirrors the selection into the filter; position -1 stores a null bean.
        filterState.dateSelectBean = selectedPosition == -1 ? null : adapter.getItem(selectedPosition);
        filterState.dateSelectPosition = selectedPosition;
    }

    /**
     * Type 0 clears both custom dates and their texts. Types 1 and 2 clear any preset and load the
     * edited date, or today if it is clear, onto the wheels.
     */
    private void setSelectType(int type) {
        selectType = type;
        if (type == 0) {
            filterState.fromDateBean.clear();
            filterState.toDateBean.clear();
            refreshFromText();
            refreshToText();
        } else {
            toggleCompany(-1);
            DateValue dateValue = selectType == 1 ? filterState.fromDateBean : filterState.toDateBean;
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE) - 1;
            if (!dateValue.isClear()) {
                month = dateValue.month;
                day = dateValue.day;
            }
            // Both wheels are set before applyMonth, so updateDayWheel sizes the days from this
            // month and keeps this day, clamped if needed.
            monthWheel.setCurrentItem(month);
            dayWheel.setCurrentItem(day);
            applyMonth(month);
            applyDay(day);
        }
    }

    private void refreshFromText() {
        refreshDateText(filterState.fromDateBean, 1);
    }

    private void refreshToText() {
        refreshDateText(filterState.toDateBean, 2);
    }

    /**
     * Month and day are stored zero-based and shown one-based and zero-padded: month 0 and day 4
     * display as MM 01 and dd 05 after the year.
     */
    private void refreshDateText(DateValue date, int type) {
        TextView textView = (type == 1 ? fromDateView : toDateView);
        View lineView = type == 1 ? fromLine : toLine;
        if (date.isClear()) {
            textView.setText("");
        } else {
            int month = date.month + 1;
            int day = date.day + 1;
            String monthStr = month >= 10 ? ("" + month) : ("0" + month);
            String dayStr = day >= 10 ? ("" + day) : ("0" + day);
            textView.setText(date.year + "-" + monthStr + "-" + dayStr);
        }
        // The underline uses one color when the date is clear and another when it is set.
        lineView.setBackgroundColor(ContextCompat.getColor(context, date.isClear() ? R.color.color_smm_stock_date_underline_n : R.color.color_smm_stock_date_underline_s));
    }

    private void setShade(boolean shade) {
        // Color 0 is fully transparent, so turning the shade off removes the dimmed background.
        int color = 0;
        if (shade) {
            color = ContextCompat.getColor(context, R.color.color_smm_stock_shade_bg_color);
        }
        setBackgroundColor(color);
    }


    /**
     * Rebuilds the day list for the new month first, which may also clamp and store the day. In
     * custom mode it then records the month and derives the year with the same previous-year rule
     * as updateDayWheel.
     */
    private void applyMonth(int month) {
        updateDayWheel();
        DateValue dateValue = selectType == 1 ? filterState.fromDateBean : filterState.toDateBean;
        if (selectType == 1 || selectType == 2) {
            dateValue.month = month;
            Calendar calendar = Calendar.getInstance();
            int monthOfYear = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            dateValue.year = month > monthOfYear ? year - 1 : year;
            refreshDateText(dateValue, selectType);
        }
    }

    /**
     * Only modes 1 and 2 store the day; in preset mode wheel movement changes nothing.
     */
    private void applyDay(int day) {
        DateValue dateValue = selectType == 1 ? filterState.fromDateBean : filterState.toDateBean;
        if (selectType == 1 || selectType == 2) {
            dateValue.day = day;
            refreshDateText(dateValue, selectType);
        }
    }


    /**
     * Loads externalFilter into filterState. A set from date puts the panel in from-date mode.
     * Otherwise it restores the stored preset, calling toggleCompany only when the index differs,
     * because calling it with the current index would deselect it.
     */
    private void syncFromFilter() {
        if (externalFilter != null) filterState.set(externalFilter);
        if (!filterState.fromDateBean.isClear()) {
            selectType = 1;
            int day = 0;
            DateValue dateValue = filterState.fromDateBean;
            day = dateValue.day;
            applyMonth(dateValue.month);
            applyDay(day);
        } else {
            selectType = 0;
            if (selectedPosition != filterState.dateSelectPosition) toggleCompany(filterState.dateSelectPosition);
        }
        // In preset mode this clears both dates; in mode 1 it reloads the wheels from the from
        // date.
        setSelectType(selectType);

    }

    /**
     * Preset mode always passes. Custom mode needs both dates, with the from date not after the to
     * date and not earlier than six months before now. The last check is DateValue.after against
     * the current time. Each failure shows its own toast when withToast is set.
     */
    private boolean validateDates(boolean withToast) {
        if (selectType == 0) return true;
        if (filterState.fromDateBean.isClear()) {
            if (withToast) ToastUtils.showToast(R.string.smm_stock_please_choose_from_date);
            return false;
        } else if (filterState.toDateBean.isClear()) {
            if (withToast) ToastUtils.showToast(R.string.smm_stock_please_choose_to_date);
            return false;
        } else {
            Calendar now = Calendar.getInstance();
            Calendar fromCalendar = Calendar.getInstance();
            Calendar toCalendar = Calendar.getInstance();
            DateValue fromBean = filterState.fromDateBean;
            DateValue toBean = filterState.toDateBean;
            // Calendar days are one-based, so the stored zero-based day gets +1; the time of day
            // stays at the current time.
            fromCalendar.set(fromBean.year, fromBean.month, fromBean.day + 1);
            toCalendar.set(toBean.year, toBean.month, toBean.day + 1);
            if (fromCalendar.after(toCalendar)) {
                if (withToast) ToastUtils.showToast(R.string.smm_stock_date_to_earlier_from);
                return false;
            }
            now.add(Calendar.MONTH, -6);
            if (fromCalendar.before(now)) {
                if (withToast) ToastUtils.showToast(R.string.smm_stock_date_from_six_month_earlier_now);
                return false;
            }
            if (toBean.after(Calendar.getInstance())) {
                if (withToast) ToastUtils.showToast(R.string.smm_stock_choose_to_date_after_today);
                return false;
            }
            return true;
        }
    }

    /**
     * If validation fails, a toast explains why and the panel stays open. Otherwise the dates are
     * already valid, so collapsing with withToast false still notifies normally.
     */
    @SensorsDataInstrumented
    private void onOkClick(View view) {
        userChanged = true;
        if (!validateDates(true)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        collapseAndNotify(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onFromClick(View view) {
        userChanged = true;
        setSelectType(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onToClick(View view) {
        userChanged = true;
        setSelectType(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onMaskClick(View view) {
        collapse();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Fills the grid with three preset entries whose labels come from string resources, then
     * refreshes the adapter.
     */
    private void initCompanyList() {
        companyList.clear();
        companyList.add(new CompanyBean(1, "", 0, context.getString(R.string.smm_stock_recently_1), 0, 0));
        companyList.add(new CompanyBean(2, "", 1, context.getString(R.string.smm_stock_recently_2), -1, 0));
        companyList.add(new CompanyBean(3, "", 2, context.getString(R.string.smm_stock_recently_3), -2, 0));
        adapter.notifyDataSetChanged();
    }

    public StockDateFilterView setOnDateFilterChangedListener(OnDateFilterChangedListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Reloads from externalFilter before showing, so edits that were not confirmed are discarded.
     * If the panel already sits at 0, it returns without animating or reapplying the shade.
     */
    public StockDateFilterView expand() {
        if (externalFilter != null) syncFromFilter();
        animate().setListener(null).cancel();
        expanded = false;

        if (getTranslationY() == 0) return this;
        animate().translationY(0)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setShade(true);
                    }
                }).start();
        return this;
    }

    public StockDateFilterView collapse() {
        return collapseAndNotify(false);
    }

    /**
     * Removes the shade at once and slides to hiddenOffset over 300ms. It notifies only when the
     * panel actually moves, so collapsing an already hidden panel sends nothing.
     */
    public StockDateFilterView collapseAndNotify(boolean withToast) {
        setShade(false);
        animate().setListener(null).cancel();
        expanded = true;
        if (getTranslationY() == hiddenOffset) return this;
        animate().translationY(hiddenOffset)
                .setDuration(300)
                .setListener(null)
                .start();
        notifyFilterChanged(withToast);
        return this;
    }

    /**
     * On invalid dates, withToast true aborts without notifying. With withToast false, clearDate
     * is called and the result is still published.
     */
    private void notifyFilterChanged(boolean withToast) {
        if (!validateDates(withToast)) {
            if (withToast) return;
            filterState.clearDate();
        }

        if (externalFilter != null) externalFilter.setDateFilter(filterState);
        // The listener always receives the same filterState object, which later edits keep
        // changing.
        if (listener != null) listener.onFilterChanged(filterState, userChanged);
        userChanged = false;
    }

    /**
     * Passing the same instance again does not resync; only a new filter object is reloaded.
     */
    public StockDateFilterView setDateFilter(StockFilter2 externalFilter) {
        if (this.externalFilter != externalFilter) {
            this.externalFilter = externalFilter;
            syncFromFilter();
        }
        return this;
    }

    public boolean isCollapsed() {
        return !expanded;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asks the parent not to intercept, so its scrolling does not take gestures meant for the
        // wheels and grid.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-parks the panel whenever the layout, and so the height, may have changed.
        adjustPosition();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        // Consumes every touch that reaches the panel itself, so touches never fall through to
        // views underneath.
        return true;
    }


    public interface OnDateFilterChangedListener {
        void onFilterChanged(StockFilter2 filter, boolean userChanged);
    }

    /**
     * Binds each preset's desc text and shows its select flag as the view's selected state.
     */
    private static class CompanyListAdapter extends BaseLoadMoreAdapter<CompanyBean> {

        public CompanyListAdapter(List<CompanyBean> companyList) {
            super(R.layout.smm_stock_adapter_company_list_dialog, companyList);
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
}

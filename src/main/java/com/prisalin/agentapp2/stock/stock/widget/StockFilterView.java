/*
 * Slide-down filter panel combining a four-column grid of companies, loaded from two string
 * arrays, with a three-option date grid and a custom from/to range. Edits go into a private
 * working StockFilter2: company taps toggle membership in companySelectList, while date taps and
 * the custom date view go through selectDateOption and clearDateRange. show() reloads the working
 * copy from the bound bean and slides the panel from one height above to translation 0.
 * hideAndNotify() slides it back and calls onCollapse, which validates a custom range, copies the
 * working copy into the bound bean and reports it with userTriggered to the listener.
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

public class StockFilterView extends BaseFilterLayout {
    public interface OnFilterConfirmListener {

        /**
         * bean is the working copy; isClick carries userTriggered, true only if the user edited
         * something since the last report.
         */
        void onFilterConfirm(StockFilter2 bean, boolean isClick);

    }

    /**
     * All edits land here first; onCollapse alone copies it into boundFilterBean.
     */
    private final StockFilter2 currentFilterBean = new StockFilter2();
    private final Context context;
    /**
     * Four company cells per grid row.
     */
    private final int companySpanCount = 4;

    /**
     * 快递公司
     */
    private final List<CompanyBean> companyList = new ArrayList<>();
    private GridLayoutManager companyLayoutManager;
    private RecyclerView companyRecyclerView;
    private OptionListAdapter companyAdapter;

    /**
     * Three columns, so the three date options fit one row.
     */
    private final int dateSpanCount = 3;
    private final List<CompanyBean> dateList = new ArrayList<>();
    private GridLayoutManager dateLayoutManager;
    private RecyclerView dateRecyclerView;
    private OptionListAdapter dateAdapter;
    private StockFilterCustomDateView customDateView;
    private View shadeView;
    private TextView resetButton;
    private TextView confirmButton;
    /**
     * Position of the chosen date option, -1 for none; mirrored into
     * currentFilterBean.dateSelectPosition.
     */
    private int selectedDatePosition = -1;
    /**
     * True until a layout with non-zero height has snapped the panel to its hidden offset; set
     * again when the height grows while hidden.
     */
    private boolean pendingInitialHide = true;

    /**
     * Minus the last measured height, the translation that hides the panel; 0 before the first
     * layout.
     */
    private int collapsedOffset;
    private boolean hidden = true;
    private StockFilter2 boundFilterBean;
    private OnFilterConfirmListener listener;
    /**
     * Raised by any user edit and cleared once onCollapse has reported it.
     */
    private boolean userTriggered = false;

    public StockFilterView(Context context) {
        this(context, null);
    }

    public StockFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        setupListeners();
        populateOptions();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_stock_filter, this);
        dateRecyclerView = findViewById(R.id.recycle_view_date);
        companyRecyclerView = findViewById(R.id.recycle_view_company);
        resetButton = findViewById(com.prisalin.AgentApp.R.id.tv_reset);
        confirmButton = findViewById(R.id.tv_ok);
        dateLayoutManager = new GridLayoutManager(context, dateSpanCount, LinearLayoutManager.VERTICAL, false);
        companyLayoutManager = new GridLayoutManager(context, companySpanCount, LinearLayoutManager.VERTICAL, false);
        int secondarySpace = ToastUtils.dp2px(5);
        int mainSecond = ToastUtils.dp2px(20);
        dateAdapter = new OptionListAdapter(dateList);
        dateRecyclerView.setLayoutManager(dateLayoutManager);
        dateRecyclerView.setHasFixedSize(true);
        dateRecyclerView.setAdapter(dateAdapter);
        dateRecyclerView.addItemDecoration(new GridSpacingItemDecoration(dateSpanCount, mainSecond, secondarySpace));

        companyAdapter = new OptionListAdapter(companyList);
        companyRecyclerView.setLayoutManager(companyLayoutManager);
        companyRecyclerView.setHasFixedSize(true);
        companyRecyclerView.setAdapter(companyAdapter);
        companyRecyclerView.addItemDecoration(new GridSpacingItemDecoration(companySpanCount, secondarySpace, secondarySpace));
        customDateView = findViewById(R.id.date_custom_view);
        // Appended after the inflated content so it covers the remaining area; a tap there closes
        // the panel through onCancelClick.
        shadeView = new View(context);
        addView(shadeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The custom date view gets the working bean, whose from/to dates isDateRangeValid reads,
        // so it is refreshed whenever this class clears them.
        customDateView.setFilter(currentFilterBean);

    }

    /**
     * Company i pairs the i-th entries of the express and company arrays and receives i + 1 as its
     * numeric arguments, so the first company gets 1. Both grids are rebuilt from scratch, and
     * each adapter is notified of its own list.
     */
    private void populateOptions() {
        String[] companyNames = getResources().getStringArray(R.array.express);
        String[] companyValues = getResources().getStringArray(R.array.company);
        companyList.clear();
        int maxSize = Math.max(companyNames.length, companyValues.length);
        for (int i = 0; i < maxSize; i++) {
            CompanyBean item = new CompanyBean(i + 1,
                    companyNames[i], i + 1, companyValues[i]);
            companyList.add(item);
        }
        companyAdapter.notifyDataSetChanged();
        dateList.clear();
        dateList.add(new CompanyBean(3, "", 0, context.getString(R.string.smm_stock_recently_3), -2, 0));
        dateList.add(new CompanyBean(4, "", 1, context.getString(R.string.smm_stock_recently_4), -6, -3));
        dateList.add(new CompanyBean(7, "", 2, context.getString(R.string.smm_stock_recently_7), -1, -7, 2, 5));
        dateAdapter.notifyDataSetChanged();
    }

    private void setupListeners() {
        // A null listener still makes the framework mark the panel clickable.
        setOnClickListener(null);
        dateAdapter.setOnRecyclerViewItemClickListener(this::onDateOptionClick);
        companyAdapter.setOnRecyclerViewItemClickListener(this::onCompanyOptionClick);
        resetButton.setOnClickListener(this::onResetClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        shadeView.setOnClickListener(this::onCancelClick);
        customDateView.setListener(new StockFilterCustomDateView.CustomDateListener() {
            @Override
            public void onDateChanged(boolean isCustom) {
                // Any custom date change drops the preset choice; isCustom is forwarded so a true
                // value leaves the custom range in place.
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

    private void onCompanyOptionClick(View v, int index) {
        // Company taps are user edits too, reported only when the panel collapses.
        userTriggered = true;
        toggleCompanySelection(index);
    }

    @SensorsDataInstrumented
    private void onResetClick(View v) {
        // Marks the reset as a user edit; the listener hears of it only at collapse.
        userTriggered = true;
        resetFilter();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        userTriggered = true;
        // Checking with toasts first keeps the panel open on a bad custom range, and lets
        // onCollapse run later with showToast false on an already valid range.
        if (!isDateRangeValid(true)) {
            // Analytics records the click whether or not the range passed.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        hideAndNotify(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // Closing by the shade still commits and reports through hideAndNotify(false), silently
        // dropping an invalid custom range.
        hide();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Flips the item's flag and keeps companySelectList in step: remove always runs so a single
     * earlier entry is not duplicated, then the item is appended only if now selected. Example:
     * selecting A then B gives [A, B]; deselecting A leaves [B]; selecting A again gives [B, A].
     */
    private void toggleCompanySelection(int index) {
        CompanyBean item = companyAdapter.getItem(index);
        item.select = !item.select;
        companyAdapter.notifyItemChanged(index, 0);
        currentFilterBean.companySelectList.remove(item);
        if (item.select) {
            currentFilterBean.companySelectList.add(item);
        }
    }

    /**
     * Keeps at most one date option selected: a new index replaces the old one, while -1 or the
     * current index clears it. Example: with 0 selected, index 1 flags item 1, unflags item 0 and
     * stores 1; index 1 again unflags it and stores -1. With isCustom false the custom range is
     * also cleared, so choosing a preset discards it.
     */
    private void selectDateOption(int index, boolean isCustom) {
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

    /**
     * Counts as a user edit even when triggered from the custom date view.
     */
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
     * Every company flag is cleared before the stored selection is flagged again, so only beans in
     * companySelectList show as selected; the grid shows this only if that list holds the same
     * CompanyBean objects as companyList.
     */
    private void syncFromBoundBean() {
        if (boundFilterBean != null) {
            currentFilterBean.set(boundFilterBean);
        }
        for (CompanyBean companyBean : companyList) {
            companyBean.select = false;
        }
        for (CompanyBean bean : currentFilterBean.companySelectList) {
            bean.select = true;
        }
        companyAdapter.notifyDataSetChanged();
        // Called only on a change, because passing the current position would toggle that option
        // off; isCustom true keeps the stored custom range.
        if (selectedDatePosition != currentFilterBean.dateSelectPosition) {
            selectDateOption(currentFilterBean.dateSelectPosition, true);
        }
        customDateView.refresh();
    }

    /**
     * Returns true for preset options; a custom range fails if either end is missing, the start is
     * after the end, or the start is more than six months before now. Toasts appear only when
     * showToast is set.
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
        // Adding a day to both ends leaves their order alone but shifts the start one day later
        // against the six-month limit; overflowing days roll into the next month under Calendar's
        // default leniency. Each calendar keeps the current time of day.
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
        // The cutoff is now minus six months; an adjusted start earlier than it fails.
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
        // Dropping the listener before cancel keeps a running show animation's end callback from
        // firing; an open panel is then put back at 0 with the shade on in case the cancel stopped
        // it midway.
        animate().setListener(null).cancel();
        if (!hidden) {
            setTranslationY(0);
            setShade(true);
        }
        // The flags live on the beans, so they are cleared before the list is emptied.
        for (CompanyBean companyBean : currentFilterBean.companySelectList) {
            companyBean.select = false;
        }
        currentFilterBean.companySelectList.clear();
        // The whole company grid is redrawn because many flags may have changed at once.
        companyAdapter.notifyDataSetChanged();
        currentFilterBean.clearDate();
        selectDateOption(-1, false);
        clearDateRange();
    }

    // The hidden position is one full height above; it is re-applied when the height changes while hidden.
    private void updateHiddenPosition() {
        // Example: 600px on the first layout gives -600 and a snap there; growing to 800px while
        // hidden makes -600 > -800 true, so the panel snaps again to -800. Height 0 keeps the
        // request waiting.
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
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps scrolling ancestors from stealing gestures that begin on the panel.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The hidden offset depends on the measured height, so it is refreshed after each layout.
        updateHiddenPosition();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Consuming every touch keeps it from passing through to views beneath the panel.
        return true;
    }

    @Override
    public boolean isOpen() {
        return !hidden;
    }

    @Override
    public void onCollapse(boolean showToast) {
        customDateView.dismissDialog();
        // A failed check with showToast true returns before committing so the user can fix the
        // range; with showToast false the dates are cleared and the rest still commits.
        if (!isDateRangeValid(showToast)) {
            if (showToast) {
                return;
            }
            currentFilterBean.clearDate();
        }
        // Re-derived from the current position so the bean matches it after clearDate or a copy
        // from the bound bean.
        currentFilterBean.dateSelectBean = currentFilterBean.dateSelectPosition == -1 ? null : dateList.get(currentFilterBean.dateSelectPosition);
        if (boundFilterBean != null) {
            boundFilterBean.set(currentFilterBean);
        }
        if (listener != null) {
            // Reports the working bean, not boundFilterBean.
            listener.onFilterConfirm(currentFilterBean, userTriggered);
        }
        userTriggered = false;
    }

    @Override
    protected void onExpand() {

    }

    @Override
    public void setShade(boolean visible) {
        // Zero is transparent, so no tint shows while the panel is hidden or still sliding in.
        setBackgroundColor(visible ? ContextCompat.getColor(context, R.color.color_smm_stock_shade_bg_color) : 0);
    }

    @Override
    public StockFilterView show() {
        // Each opening reloads the bound bean, so the panel starts from the last committed state.
        if (boundFilterBean != null) {
            syncFromBoundBean();
        }
        // Removing the listener first prevents a running slide's end callback from firing during
        // the cancel.
        animate().setListener(null).cancel();
        hidden = false;
        // Already fully shown: return without starting an animation.
        if (getTranslationY() == 0) {
            return this;
        }
        // A 300 ms slide to 0 that turns the shade on only once it finishes.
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
    public StockFilterView hide() {
        return hideAndNotify(false);
    }

    @Override
    public StockFilterView hideAndNotify(boolean showToast) {
        // The shade disappears immediately, whereas show() adds it after sliding.
        setShade(false);
        animate().setListener(null).cancel();
        hidden = true;
        // Nothing is committed or reported when the panel is already at its hidden offset.
        if (getTranslationY() == collapsedOffset) {
            return this;
        }
        animate()
                .translationY(collapsedOffset)
                .setDuration(300)
                .setListener(null)
                .start();
        // The commit and report happen as the slide begins, not after it ends.
        onCollapse(showToast);
        return this;
    }

    public StockFilterView setOnFilterConfirmListener(OnFilterConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Rebinding the same instance does nothing here; show() resyncs from the bound bean before each
     * opening anyway.
     */
    public StockFilterView bindFilterBean(StockFilter2 filterBean) {
        if (boundFilterBean != filterBean) {
            boundFilterBean = filterBean;
            syncFromBoundBean();
        }
        return this;
    }

    /**
     * Adapter for both grids: the full bind writes the label from desc and the selected state from
     * select.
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
            // Payload bind used for the notifyItemChanged(index, 0) calls; it reapplies the
            // selected state after the base handling.
            super.convert(holder, item, payloads);
            holder.findView(R.id.tv).setSelected(item.select);
        }
    }

    /**
     * Returns the working bean itself, so changes through it alter the pending filter.
     */
    public StockFilter2 getCurrentFilterBean() {
        return currentFilterBean;
    }
}

/*
 * Drop-down panel that lists status options from two string arrays in a four-column grid and lets
 * the user toggle them. The panel hides by sliding up by its own measured height: each layout pass
 * recomputes that offset, and hide animates to it and reports the current selection. Item clicks,
 * Reset and OK set changedByUser so the listener can tell user edits from a plain dismissal, and
 * notifyResult clears the flag after each report. Touches are consumed and the parent is told not
 * to intercept them, so gestures on the panel stay with it.
 */
package com.prisalin.agentapp2.stock.stock.widget;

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
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.bean.StatusBean;
import com.prisalin.agentapp2.stock.common.recycler.GridSpacingItemDecoration;
import com.prisalin.agentapp2.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StockStatusFilterView extends LinearLayout {
    private RecyclerView recyclerView;
    private TextView okButton;
    private TextView resetButton;
    private View shadeView;

    private final Context context;
    private StatusAdapter adapter;
    private GridLayoutManager layoutManager;
    private int spanCount = 4;
    private FilterResultListener listener;
    /**
     * When non-null, its company list is refilled with the selected beans on each report.
     */
    private StockFilterCriteria filterState;

    private List<StatusBean> statusList = new ArrayList<>();
    /**
     * Beans currently selected, in the order they were last selected; each bean's select flag
     * mirrors its membership.
     */
    private List<StatusBean> selectedList = new ArrayList<>();
    /**
     * Negative measured height: the translationY at which the panel sits fully above its laid-out
     * position.
     */
    private int hiddenOffsetY = 0;
    private boolean collapsed = true;
    /**
     * Asks the next layout with a non-zero height to snap the panel to the hidden offset without
     * animation.
     */
    private boolean pendingOpen = true;
    /**
     * Set by user actions, sent with the next result, then reset.
     */
    boolean changedByUser = false;

    public StockStatusFilterView(Context context) {
        this(context, null);
    }

    public StockStatusFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockStatusFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        bindListeners();
        // Runs after initViews because it fills the list the adapter was built on and then
        // notifies the adapter.
        loadStatusData();
    }

    private void clearSelection() {
        // Cancels a running slide so no half-finished animation continues after the reset.
        animate().setListener(null).cancel();
        for (StatusBean bean : selectedList) {
            bean.select = false;
        }
        selectedList.clear();
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LinearLayout.inflate(context, R.layout.view_stock_company_filter, this);
        recyclerView = findViewById(R.id.recycle_view_company);
        resetButton = findViewById(com.prisalin.AgentApp.R.id.tv_reset);
        okButton = findViewById(R.id.tv_ok);
        shadeView = new View(context);
        // Added after the inflated content; tapping it dismisses the panel.
        addView(shadeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
        int spacing = ToastUtils.dp2px(5);
        adapter = new StatusAdapter(statusList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, spacing));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateHiddenOffset();
    }

    private void updateHiddenOffset() {
        final int height = getMeasuredHeight();
        // Re-snaps when the panel is collapsed and its height grew. A first layout at 600px sees 0
        // > -600 and hides to -600, and growing to 700 later re-hides to -700; shrinking does not
        // trigger it.
        if (collapsed && hiddenOffsetY > -height) {
            pendingOpen = true;
        }
        hiddenOffsetY = -height;
        if (height > 0 && pendingOpen) {
            pendingOpen = false;
            setShade(false);
            // Set directly, not animated, so the panel starts hidden without a visible slide.
            setTranslationY(hiddenOffsetY);
            collapsed = true;
        }
    }

    private void loadStatusData() {
        String[] values = getResources().getStringArray(R.array.status_value);
        String[] sourceNames = getResources().getStringArray(R.array.status_name);
        statusList.clear();
        // Loops to the longer length and reads both arrays at each index. Each bean receives its
        // one-based position twice, along with the value and name found there.
        int max = Math.max(values.length, sourceNames.length);
        for (int i = 0; i < max; i++) {
            int val = i + 1;
            StatusBean StatusBean = new StatusBean(val, values[i], val, sourceNames[i]);
            statusList.add(StatusBean);
        }
        adapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        setOnClickListener(null);
        adapter.setOnRecyclerViewItemClickListener(this::onItemClick);
        resetButton.setOnClickListener(this::onResetClicked);
        okButton.setOnClickListener(this::onOkClicked);
        shadeView.setOnClickListener(this::onShadeClicked);
    }

    private void onItemClick(View view, int position) {
        changedByUser = true;
        toggleItem(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Still defers to the default so child views such as the grid get their events.
        return super.onInterceptTouchEvent(ev);
    }

    @SensorsDataInstrumented
    private void onResetClicked(View v) {
        changedByUser = true;
        clearSelection();
        //sensors
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOkClicked(View v) {
        changedByUser = true;
        hide();
        //sensors
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onShadeClicked(View v) {
        hide();
        //sensors
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void toggleItem(int position) {
        StatusBean StatusBean = adapter.getItem(position);
        StatusBean.select = !StatusBean.select;
        // Payload 0 routes to the payload convert, which only refreshes the selected state.
        adapter.notifyItemChanged(position, 0);
        // Removing first keeps the list free of duplicates; a newly selected bean goes to the end.
        selectedList.remove(StatusBean);
        if (StatusBean.select) {
            selectedList.add(StatusBean);
        }
    }

    private void notifyResult() {
        if (filterState != null) {
            filterState.companySelectList.clear();
            filterState.companySelectList.addAll(selectedList);
        }
        if (listener != null) {
            // Passes selectedList itself, not a copy, and no date bean.
            listener.onResult(selectedList, null, changedByUser);
        }
        changedByUser = false;
    }

    private void setShade(boolean shaded) {
        // 0 is a transparent background.
        setBackgroundColor(shaded ? ContextCompat.getColor(context, R.color.color_smm_stock_shade_bg_color) : 0);
    }

    public StockStatusFilterView hide() {
        setShade(false);
        animate().setListener(null).cancel();
        collapsed = true;
        // Already hidden: returns without reporting, so changedByUser stays set until the next
        // report.
        if (getTranslationY() == hiddenOffsetY) {
            return this;
        }

        // The report is sent at once, while the slide is still running.
        animate().translationY(hiddenOffsetY).setDuration(300).setListener(null).start();
        notifyResult();
        return this;
    }

    private static class StatusAdapter extends BaseLoadMoreAdapter<StatusBean> {

        public StatusAdapter(List<StatusBean> data) {
            super(R.layout.smm_stock_adapter_company_list_dialog, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StatusBean item) {
            helper.setText2(R.id.tv, item.desc);
            helper.findView(R.id.tv).setSelected(item.select);
        }

        @Override
        protected void convert(BaseViewHolder helper, StatusBean item, List<Object> payloads) {
            // Partial bind for payload updates refreshes only the selected state after the base
            // handling.
            super.convert(helper, item, payloads);
            helper.findView(R.id.tv).setSelected(item.select);
        }

    }

    public interface FilterResultListener {
        void onResult(List<StatusBean> companyBeans, StatusBean dateBean, boolean changedByUser);
    }

}

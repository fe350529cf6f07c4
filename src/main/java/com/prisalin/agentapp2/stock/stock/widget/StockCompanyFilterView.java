/*
 * A drop-down filter panel of express companies, drawn as a four-column grid that slides
 * vertically by translationY. The company list is built at construction from two string arrays. A
 * tap on an item toggles its select flag and keeps selectedCompanies in step. show() reloads the
 * selection from the shared StockFilter2 and slides to 0. hide() slides to hiddenY (minus the
 * measured height), writes the selection back into StockFilter2 and calls the FilterListener.
 * onLayout recomputes hiddenY and snaps the panel out of view when needed. The changed flag
 * records edits since the last dispatch and is sent with the result.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseLoadMoreAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.recycler.GridSpacingItemDecoration;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StockCompanyFilterView extends BaseFilterLayout {
    /**
     * Kept for inflating, creating the overlay and resolving the shade color.
     */
    private final Context context4;
    private RecyclerView recyclerView;
    /**
     * Full-size child (-1 is MATCH_PARENT) whose tap closes the panel like a tap outside it.
     */
    private View overlayView;
    private GridLayoutManager layoutManager;
    private CompanyAdapter adapter;
    private TextView resetView;
    private TextView okView;
    /**
     * Shared selection holder; syncSelection reads companySelectList and dispatchResult overwrites
     * it.
     */
    private StockFilter2 filterParams;
    private int spanCount = 4;
    /**
     * The same list instance is handed to CompanyAdapter, so clearing or filling it and then
     * notifying the adapter refreshes the grid.
     */
    private List<CompanyBean> companies = new ArrayList<>();
    /**
     * Selected companies in the order they were picked; this live list is what onConfirm receives.
     */
    private List<CompanyBean> selectedCompanies = new ArrayList<>();
    private FilterListener listener2;
    /**
     * When true, the next layout with a positive height moves the panel to its hidden position.
     */
    private boolean initialLayoutPending = true;
    /**
     * Minus the measured height, e.g. a 600px panel gets -600 so it sits just above its own top.
     */
    private int hiddenY = 0;
    // 是否处于收起状态
    private boolean hidden = true;
    /**
     * Set by item taps, reset and OK; cleared after each dispatch so the listener learns whether
     * anything was touched.
     */
    boolean changed = false;

    public StockCompanyFilterView(Context context) {
        this(context, null, 0);
    }

    public StockCompanyFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run first because it creates the adapter that bindListeners and loadCompanies
     * use.
     */
    public StockCompanyFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context4 = context;
        initViews();
        bindListeners();
        loadCompanies();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.inflate(context4, R.layout.view_stock_company_filter, this);
        recyclerView = findViewById(R.id.recycle_view_company);
        resetView = findViewById(com.prisalin.AgentApp.R.id.tv_reset);
        okView = findViewById(R.id.tv_ok);
        overlayView = new View(context4);
        addView(overlayView, -1, -1);
        layoutManager = new GridLayoutManager(context4, spanCount, GridLayoutManager.VERTICAL, false);
        // The same 5dp value is passed as both spacing arguments of the grid decoration.
        int paddingOuter = ToastUtils.dp2px(5);
        adapter = new CompanyAdapter(companies);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, paddingOuter, paddingOuter));
    }

    private void loadCompanies() {
        String[] express = getResources().getStringArray(R.array.express);
        String[] company = getResources().getStringArray(R.array.company);
        companies.clear();
        // The two arrays are paired by index, and entry i gets both ids i + 1, e.g. the first
        // entry gets 1 and 1.
        for (int i = 0, length = Math.max(express.length, company.length); i < length; i++) {
            CompanyBean companyBean = new CompanyBean(i + 1, express[i], i + 1, company[i]);
            companies.add(companyBean);
        }
        adapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        setOnClickListener(null);
        adapter.setOnRecyclerViewItemClickListener(this::onItemClick);
        resetView.setOnClickListener(this::onResetClick);
        okView.setOnClickListener(this::onOkClick);
        overlayView.setOnClickListener(this::onOverlayClick);
    }

    @SensorsDataInstrumented
    private void onResetClick(View view) {
        reset();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOkClick(View view) {
        // Marks the result as changed before hide, which dispatches it.
        changed = true;
        hide();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOverlayClick(View view) {
        // Closes without forcing changed, so onConfirm reports only whether items were tapped or
        // reset.
        hide();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onItemClick(View view, int position) {
        changed = true;
        toggleCompany(position);
    }

    /**
     * The company is removed first and re-added only if now selected, so it appears at most once,
     * and a reselected company moves to the end. The payload asks for a partial rebind of just
     * that item.
     */
    private void toggleCompany(int position) {
        CompanyBean company = adapter.getItem(position);
        company.select = !company.select;
        adapter.notifyItemChanged(position, 0);
        selectedCompanies.remove(company);
        if (company.select) {
            selectedCompanies.add(company);
        }
    }

    /**
     * The shared list is refilled from selectedCompanies before the listener runs, so both see the
     * same selection. changed is reset afterwards.
     */
    private void dispatchResult() {
        if (filterParams != null) {
            filterParams.companySelectList.clear();
            filterParams.companySelectList.addAll(selectedCompanies);
        }

        if (listener2 != null) {
            listener2.onConfirm(selectedCompanies, null, changed);
        }
        changed = false;
    }

    /**
     * All flags are cleared, then set on the objects in companySelectList. The grid shows them as
     * selected only when they are the same instances held in companies.
     */
    private void syncSelection() {
        if (filterParams == null) {
            return;
        }

        for (CompanyBean company : companies) {
            company.select = false;
        }

        for (CompanyBean company : filterParams.companySelectList) {
            company.select = true;
        }
        selectedCompanies.clear();
        selectedCompanies.addAll(filterParams.companySelectList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the selection but neither hides nor dispatches; the result reaches the listener on
     * the next hide.
     */
    public void reset() {
        changed = true;
        clearSelection();
    }

    /**
     * If the panel is hidden and its height grows, e.g. hiddenY -400 and a new height of 600, then
     * -400 > -600 and it is snapped again. Before the first layout, hiddenY 0 is also greater than
     * minus any positive height.
     */
    private void updateHiddenPosition() {
        int height = getMeasuredHeight();
        if (hidden && hiddenY > -height) {
            // 收起状态下高度变大时，需要重新移动到收起位置
            initialLayoutPending = true;
        }
        hiddenY = -height;
        // A zero height before measurement would set translation 0 and leave the panel visible, so
        // snapping waits for a real height.
        if (height > 0 && initialLayoutPending) {
            initialLayoutPending = false;
            setShade(false);
            setTranslationY(hiddenY);
            hidden = true;
        }
    }

    public StockCompanyFilterView setFilterListener(FilterListener listener2) {
        this.listener2 = listener2;
        return this;
    }

    /**
     * Cancelling with the listener removed keeps an earlier show's end callback from turning the
     * shade on mid-hide. If the panel is already at 0, it returns without touching the shade.
     * Otherwise the shade appears only after the 300ms slide ends.
     */
    @Override
    public StockCompanyFilterView show() {
        if (filterParams != null) {
            syncSelection();
        }
        animate().setListener(null).cancel();
        hidden = false;
        if (getTranslationY() == 0) {
            return this;
        }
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
    protected void onExpand() {

    }

    @Override
    protected void onCollapse(boolean realHidden) {

    }

    /**
     * The shade is the panel's own background, switched between the shade color and transparent.
     */
    @Override
    public void setShade(boolean show) {
        setBackgroundColor(show ? ContextCompat.getColor(context4, R.color.color_smm_stock_shade_bg_color) : Color.TRANSPARENT);
    }

    /**
     * The shade goes off at once. If the panel already sits at hiddenY it returns before
     * dispatchResult, so a repeated hide sends no result. Otherwise the result is sent as the
     * slide starts, not when it ends.
     */
    @Override
    public StockCompanyFilterView hide() {
        setShade(false);
        animate().setListener(null).cancel();
        hidden = true;
        if (getTranslationY() == hiddenY) {
            return this;
        }
        animate()
                .translationY(hiddenY)
                .setDuration(300)
                .setListener(null)
                .start();

        dispatchResult();
        return this;
    }

    @Override
    public boolean isOpen() {
        return !hidden;
    }

    /**
     * Stops a scrolling parent from taking over gestures that start in the panel, while super
     * still routes them to children such as the grid.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        updateHiddenPosition();
    }

    /**
     * Consumes every touch that reaches the panel itself, so nothing beneath it receives them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    public StockCompanyFilterView setFilterParams(StockFilter2 params) {
        // Passing the same object again does not resync. show() resyncs on open.
        if (filterParams != params) {
            filterParams = params;
            syncSelection();
        }
        return this;
    }

    /**
     * Only companies in selectedCompanies are unflagged, which matches all flagged items as long
     * as the two lists stay in step.
     */
    private void clearSelection() {
        animate().setListener(null).cancel();
        for (CompanyBean company : selectedCompanies) {
            company.select = false;
        }
        selectedCompanies.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * dispatchResult always passes null for status.
     */
    public interface FilterListener {
        /**
         * @param result  所选择的快递公司列表
         * @param changed 是否发生更改
         */
        void onConfirm(List<CompanyBean> result, CompanyBean status, boolean changed);
    }

    /**
     * Each item shows the company's desc, and its selected state drives the text view's selected
     * state.
     */
    private static class CompanyAdapter extends BaseLoadMoreAdapter<CompanyBean> {

        public CompanyAdapter(List<CompanyBean> modelList) {
            super(R.layout.smm_stock_adapter_company_list_dialog, modelList);
        }

        @Override
        protected void convert(BaseViewHolder helper, CompanyBean item) {
            helper.setText2(R.id.tv, item.desc);
            helper.findView(R.id.tv).setSelected(item.select);
        }

        @Override
        protected void convert(BaseViewHolder holder, CompanyBean item, List<Object> payloads) {
            super.convert(holder, item, payloads);
            holder.findView(R.id.tv).setSelected(item.select);
        }
    }
}

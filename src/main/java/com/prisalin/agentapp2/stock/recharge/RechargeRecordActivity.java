/*
 * Lists recharge records page by page, with type, time and mode filters. refreshList resets to
 * page 1, bumps listGeneration and loads. loadRecords captures that generation so responses from
 * an older refresh are dropped. A first page replaces the adapter data, and later pages append.
 * Filter choices are written into filterBean, which goes out with every request of 20 rows. The
 * filter panels share selectedFilters through FilterUtil, which also decides whether back is
 * allowed. A single row can re-query its status, guarded by its refreshStatus flag, and every
 * callback checks destroyed before it touches the UI.
 */
package com.prisalin.agentapp2.stock.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.FilterUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.function.smsRecharge.bean.manager.RechargeManager;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean2;
import com.prisalin.agentapp2.stock.bean.req.RechargeRecordReq;
import com.prisalin.agentapp2.stock.bean.req.RechargeRecordStatusReq;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.common.widget.filter.FilterItemHolder;
import com.prisalin.agentapp2.stock.recharge.filter.RechargeFilterBean;
import com.prisalin.agentapp2.stock.recharge.filter.RechargeModeFilterView;
import com.prisalin.agentapp2.stock.recharge.filter.RechargeTimeFilterView;
import com.prisalin.agentapp2.stock.recharge.filter.RechargeTypeFilterView;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterable;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordActivity extends BaseActivity {
    private TextView typeText;
    private ImageView typeArrow;
    private RecyclerView recyclerView;
    private View emptyView;
    private RechargeRecordAdapter adapter;
    /**
     * The list is handed to the adapter when it is constructed, and updateEmptyView reads its
     * emptiness.
     */
    private final List<RechargeRecord> records = new ArrayList<>();
    /**
     * FilterUtil.bind fills this list in type, time, mode order, which fixes the indices 0, 1 and
     * 2 that the click handlers pass to toggleFilter.
     */
    private final List<FilterItemHolder> selectedFilters = new ArrayList<>();
    private TextView timeText;
    private TextView modeText;

    private YdSwipeRefreshLayout swipeRefreshLayout;
    private ImageView timeArrow;
    private ImageView modeArrow;

    private LinearLayoutManager layoutManager;
    /**
     * Holds the last page that loaded, starting at 1. Load-more and reload both request
     * currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Holds the type, mode and date filter, and is passed unchanged with every list request.
     */
    private final RechargeFilterBean filterBean = new RechargeFilterBean();
    private RechargeTypeFilterView typeFilterView;
    private RechargeTimeFilterView timeFilterView;
    private RechargeModeFilterView modeFilterView;
    private View typeLayout;
    private View modeLayout;
    private View timeLayout;
    private View bottomDivider;
    /**
     * This flag is set in onDestroy, and every network callback checks it first.
     */
    private boolean destroyed = false;
    /**
     * Bumped on every refresh so that list responses from an earlier refresh are ignored.
     */
    private int listGeneration = 0;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        setLeftBack(StringUtils.getString(R.string.recharge_record));
        // Dark status-bar icons keep them visible on the white top bar.
        com.gyf.immersionbar.ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        super.initData();
        // Views must be looked up before listeners are attached, and refreshList uses
        // swipeRefreshLayout, so the order here matters.
        initViews();
        bindListeners();
        refreshList();
    }

    @Override
    protected void init() {
        super.init();
        // The layout is set here, and initViews later looks up its ids.
        setContentView(R.layout.recharge_acitivty_recharge_record);
    }

    @Override
    public void onBackPressed() {
        // While FilterUtil.canGoBack reports false for the open filters, the back press is
        // swallowed.
        if (!FilterUtil.canGoBack(selectedFilters)) {
            return;
        }
        super.onBackPressed();
    }

    private void toggleFilter(int index, boolean isToSelect) {
        // The bottom divider is shown only while a panel is being opened.
        if (isToSelect) {
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.GONE);
        }
        // FilterUtil calls applyFilter for the affected holder, which sets the highlight on its
        // title and icon.
        FilterUtil.toggle(selectedFilters, index, isToSelect, this::applyFilter);
    }

    private void applyFilter(boolean isToSelect, FilterItemHolder current) {
        setFilterHighlight(isToSelect, current.titleView, current.iconView);
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.rl_empty);
        // The layout manager is kept in a field so that showFirstPage can scroll back to the top.
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        adapter = new RechargeRecordAdapter(records);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        int margin = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        // Transparent dividers add spacing between rows, with a margin taken from dimen_10.
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(1, ColorUtils.getColor(R.color.transparent), margin));

        typeLayout = findViewById(R.id.lin_type);
        typeText = findViewById(R.id.tv_type);
        typeArrow = findViewById(R.id.iv_type);
        typeFilterView = findViewById(R.id.type_filter_view);

        timeLayout = findViewById(R.id.lin_time);
        timeText = findViewById(R.id.tv_time);
        timeArrow = findViewById(R.id.iv_time);
        timeFilterView = findViewById(R.id.time_filter_view);

        modeLayout = findViewById(R.id.lin_mode);
        modeText = findViewById(R.id.tv_mode);
        modeArrow = findViewById(R.id.iv_mode);
        modeFilterView = findViewById(R.id.mode_filter_view);
        // The argument order must match the indices used in onTypeFilterClick, onTimeFilterClick
        // and onModeFilterClick.
        FilterUtil.bind(selectedFilters, typeFilterView, typeText, typeArrow, timeFilterView, timeText, timeArrow, modeFilterView, modeText, modeArrow);
        bottomDivider = findViewById(R.id.divider_bottom);
        // The divider starts hidden until a filter panel opens.
        bottomDivider.setVisibility(View.GONE);
    }

    private void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        // The load-more and reload footers both request the page after currentPage.
        adapter.setLoadMoreListener(this::loadNextPage);
        adapter.setReloadListener(this::retryLoadMore);
        adapter.setListener(this::onRefreshStatusClick);

        typeLayout.setOnClickListener(this::onTypeFilterClick);
        typeFilterView.setOnFilterChangeListener(this::onTypeSelected);

        timeLayout.setOnClickListener(this::onTimeFilterClick);
        timeFilterView.setOnFilterChangeListener(this::onTimeSelected);

        modeLayout.setOnClickListener(this::onModeFilterClick);
        modeFilterView.setOnFilterChangeListener(this::onModeSelected);
    }

    private void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    private void onRefresh() {
        refreshList();
    }

    /**
     * currentPage only advances when a response arrives, so repeated triggers before then all ask
     * for the same page.
     */
    private void loadNextPage() {
        loadRecords(currentPage + 1);
    }

    private void retryLoadMore() {
        loadRecords(currentPage + 1);
    }

    private void onRefreshStatusClick(RechargeRecord record, int position) {
        refreshItemStatus(record, position);
    }

    @SensorsDataInstrumented
    private void onTypeFilterClick(View view) {
        // Each click flips the panel: it opens if closed and closes if open.
        toggleFilter(0, !typeFilterView.isOpen());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTimeFilterClick(View view) {
        toggleFilter(1, !timeFilterView.isOpen());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onModeFilterClick(View view) {
        toggleFilter(2, !modeFilterView.isOpen());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The type and mode panels deliver CompanyBean and the time panel delivers StockFilter2. The
     * confirm flag decides whether the list reloads.
     */
    private void onTypeSelected(StockFilterable filter, boolean confirm) {
        CompanyBean companyBean = (CompanyBean) filter;
        applyTypeFilter(companyBean, confirm);
    }

    private void onTimeSelected(StockFilterable filter, boolean confirm) {
        StockFilter2 filter2 = (StockFilter2) filter;
        applyTimeFilter(filter2, confirm);
    }

    private void onModeSelected(StockFilterable filter, boolean confirm) {
        CompanyBean companyBean = (CompanyBean) filter;
        applyModeFilter(companyBean, confirm);
    }

    private void applyModeFilter(CompanyBean companyBean, boolean refresh) {
        // A null selection clears the mode filter and puts the default recharge_mode label back.
        setFilterHighlight(false, modeText, modeArrow);
        filterBean.mode = companyBean == null ? null : companyBean.name;
        if (refresh) {
            refreshList();
        }

        String text = companyBean == null ? StringUtils.getString(R.string.recharge_mode) : companyBean.desc;
        modeText.setText(text);
    }

    private void applyTimeFilter(StockFilter2 timeFilterBean, boolean refresh) {
        setFilterHighlight(false, timeText, timeArrow);
        // The filter must be written before refreshList, because loadRecords reads filterBean
        // synchronously when it builds the request.
        filterBean.setDateFilter(timeFilterBean);
        if (refresh) {
            refreshList();
        }
        // An empty date string falls back to the default recharge_time label.
        String text2 = timeFilterBean.getSelectDateString();
        if (StringUtils.isEmpty(text2)) {
            text2 = StringUtils.getString(R.string.recharge_time);
        }
        timeText.setText(text2);
    }

    private void applyTypeFilter(CompanyBean type, boolean refresh) {
        setFilterHighlight(false, typeText, typeArrow);
        // A null type clears the filter, and the label falls back to recharge_type.
        filterBean.type = type == null ? null : type.name;
        if (refresh) {
            refreshList();
        }

        String text = type == null ? StringUtils.getString(R.string.recharge_type) : type.desc;
        typeText.setText(text);
    }

    private void refreshList() {
        // For example, if the list is on page 3 with generation 4, a refresh sets page 1 and
        // generation 5. A late page-3 response still carrying generation 4 is then ignored.
        currentPage = 1;
        listGeneration++;
        loadRecords(currentPage);
        // The spinner is started through post, and only when it is not already showing, as it is
        // during a pull-to-refresh.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(this::showRefreshing);
        }
    }

    private void finishRefresh() {
        // Each load end, whether it succeeded or failed, stops the spinner and recomputes the
        // empty view.
        swipeRefreshLayout.stopRefreshing();
        updateEmptyView();
    }

    private void showFirstPage(List<RechargeRecord> orders, int newPage, int total) {
        currentPage = newPage;
        adapter.replaceData(orders);
        layoutManager.scrollToPosition(0);
        // Load-more is enabled only when the first page is full. With the page size of 20, 15 rows
        // disables it and 20 rows keeps it on.
        adapter.setLoadMoreStateWithCount(0, orders != null && orders.size() >= 20);
    }

    private void appendPage(List<RechargeRecord> orders, int newPage, int total) {
        // currentPage advances even for an empty page, and the footer then switches to no-more.
        currentPage = newPage;
        if (orders == null || orders.isEmpty()) {
            adapter.showNoMoreFooter();
            return;
        }
        adapter.addLoadMoreData(true, orders);
    }

    private void showLoadError() {
        // This runs only for pages after the first. A failed first page keeps the rows already
        // shown.
        adapter.showReloadFooter();
    }

    /**
     * 加载列表数据
     *
     * @param page int
     */
    private void loadRecords(final int page) {
        // The generation is captured at call time, so a refresh that starts before the response
        // arrives makes that response stale.
        final int generation = listGeneration;
        RechargeManager.getRechargeRecordList(new ResponseCallback2<RechargeRecordReq, ResponseSimpleBean<SimpleListBean2<RechargeRecord>>>() {
            @Override
            public void onTrueMsg(RechargeRecordReq req, ResponseSimpleBean<SimpleListBean2<RechargeRecord>> bean) {
                // The response is dropped if the activity is gone or a newer refresh has begun, so
                // stale rows never overwrite the current ones.
                if (destroyed || generation != listGeneration) {
                    return;
                }

                // A missing body or data leaves the list unchanged, but the refresh still
                // finishes.
                if (bean.getBody() != null && bean.getBody().data != null) {
                    SimpleListBean2<RechargeRecord> body = bean.getBody().data;
                    final int total = body.total;
                    if (page == 1) {
                        showFirstPage(body.rows, page, total);
                    } else {
                        appendPage(body.rows, page, total);
                    }
                }
                finishRefresh();
            }

            @Override
            public void onFalseMsg(RechargeRecordReq req, ResponseSimpleBean<SimpleListBean2<RechargeRecord>> bean) {
                super.onFalseMsg(req, bean);
                if (destroyed || generation != listGeneration) {
                    return;
                }
                // A failure on page 1 keeps the existing rows and only stops the spinner.
                if (page > 1) {
                    showLoadError();
                }
                finishRefresh();
            }
        }, page, 20, filterBean);
    }

    /**
     * When active is true the title turns orange with an up arrow, and when false it turns black
     * with a down arrow. Null views are skipped.
     */
    private void setFilterHighlight(boolean active, TextView text, ImageView arrow) {
        if (text != null) {
            text.setTextColor(ColorUtils.getColor(active ? R.color.stock_item_orange : R.color.color_smm_common_black));
        }
        if (arrow != null) {
            arrow.setImageResource(active ? R.drawable.stock_arrow_up : R.drawable.stock_arrow_down);
        }
    }

    private void updateEmptyView() {
        // The empty view shows only when records has no entries after a load finishes.
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新状态
     */
    private void refreshItemStatus(final RechargeRecord data, final int position) {
        // The refreshStatus flag blocks a second status request for the same record while one is
        // in flight.
        if (data.refreshStatus) {
            return;
        }

        data.refreshStatus = true;
        // Payload 1 asks for a partial rebind of the row, enough to show its refreshing state.
        adapter.notifyItemChanged(position, 1);

        RechargeManager.getRechargeRefreshStatus(new ResponseCallback2<RechargeRecordStatusReq, ResponseSimpleBean<RechargeOrder>>() {
            @Override
            public void onTrueMsg(RechargeRecordStatusReq req, ResponseSimpleBean<RechargeOrder> bean) {
                // Only destruction is checked here. The row is matched again later in
                // updateRefreshStatus.
                if (destroyed) {
                    return;
                }

                // The flag is cleared before the result is applied, so the row can be refreshed
                // again whatever the outcome.
                resetRefreshStatus(data, position);

                if (bean.getBody() != null && bean.getBody().data != null) {
                    updateRefreshStatus(data, position, bean.getBody().data);
                }
            }

            @Override
            public void onFalseMsg(RechargeRecordStatusReq req, ResponseSimpleBean<RechargeOrder> bean) {
                super.onFalseMsg(req, bean);

                if (destroyed) {
                    return;
                }
                resetRefreshStatus(data, position);
            }
        }, data.feeType, data.idx);
    }

    private void resetRefreshStatus(RechargeRecord data, int position) {
        data.refreshStatus = false;
        adapter.notifyItemChanged(position, 1);
    }

    private void updateRefreshStatus(RechargeRecord data, int position, RechargeOrder order) {
        // A list refresh may have moved a different record into this position, so the result is
        // applied only when the item there equals the requested one.
        RechargeRecord old = adapter.getItem(position);

        if (old.equals(data)) {
            // The order is merged into the record, followed by a full rebind of the row with no
            // payload.
            data.refreshStatus(order);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set after super.onDestroy. Callbacks that arrive later see it and leave the
        // views alone.
        destroyed = true;
    }
}

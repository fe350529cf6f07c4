/*
 * Shows a paged list of customer complaints under three status tabs, filterable by date range and
 * source. Filter changes, pull-to-refresh and onResume reset pageNum to 1 and call applyFilter,
 * which asks the presenter for the tab counts and then for one page through loadComplaints. Tab
 * switches and load-more call loadComplaints alone. Results arrive through the ComplaintsView
 * callbacks showState, updateTabCounts, showComplaints and setHasMore; setHasMore controls whether
 * load-more requests another page. A one-second CountDownTimer, started with the first page shown
 * and cancelled in onDestroy, refreshes the remaining time of each listed complaint.
 */
package com.prisalin.agentapp2.function.complaints;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ComplaintsAdapter;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp2.function.complaints.view.ComplainFilterView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.function.complaints.mvp.complaintsList.ComplaintsModel;
import com.prisalin.agentapp2.function.complaints.mvp.complaintsList.ComplaintsPresenter;
import com.prisalin.agentapp2.function.complaints.mvp.complaintsList.ComplaintsView;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterable;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * <p>客户投诉页面</p>
 */
@Route(path = "/test/complaints_activity")
public class ComplaintsActivity extends BaseMvpActivity<ComplaintsModel, ComplaintsView, ComplaintsPresenter> implements ComplaintsView {
    private TabLayout tabLayout;
    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ComplainFilterView filterView;

    private ComplaintsAdapter adapter;

    private StockFilter stockFilter;

    // 1 待处理, 2 已处理, 3 已超时
    private String status = "1";

    // 默认第一页
    private int pageNum = 1;
    // 默认page_size
    private int pageSize = 10;

    /**
     * Set by the presenter through setHasMore and forced to true by pull-to-refresh. While it is
     * false, load-more shows a toast instead of requesting a page.
     */
    private boolean hasNextPage;

    /**
     * Created once, by the first showComplaints call; onDestroy cancels it and clears the field.
     */
    private CountDownTimer countDownTimer;

    @Override
    public ComplaintsModel getModel() {
        return new ComplaintsModel(this);
    }

    @Override
    public ComplaintsPresenter createPresenter() {
        return new ComplaintsPresenter();
    }

    @Override
    public ComplaintsView getView() {
        return this;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("客户投诉");
        setRightIcon(R.drawable.icon_complain_selector);
        // rightImage comes from the base activity; tapping the right icon opens or closes the
        // filter panel.
        rightImage.setOnClickListener(this::onFilterToggle);
    }

    @Override
    protected void initData() {
        super.initData();

        tabLayout = findViewById(R.id.tab_complaints);
        stateLayout = findViewById(R.id.sf_complaints);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv_complaints);
        filterView = findViewById(R.id.filter_view);

        initList();
        initRefresh();
        initTabs();
    }

    private void initList() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The adapter is created only when it is absent, so a repeated call keeps the existing
        // adapter and its rows.
        if (adapter == null) {
            adapter = new ComplaintsAdapter(this, inflater);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        filterView.setOnFilterChangeListener(new BaseFilterLayout.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(StockFilterable traceFilterable, boolean isNormalAdd) {
                // The cast assumes the filter panel reports a StockFilter. Going back to page 1
                // and calling applyFilter reloads both the tab counts and the first page under the
                // new filter.
                stockFilter = (StockFilter) traceFilterable;
                pageNum = 1;
                applyFilter();
            }
        });
    }

    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(new ResultListener() {
            @Override
            public void onResult(RefreshLayout refreshLayout) {
                pageNum = 1;
                hasNextPage = true;
                if (presenter != null) {
                    applyFilter();
                }
                // finishRefresh runs in the same callback, right after the queries are issued,
                // rather than from showComplaints when results arrive.
                ComplaintsActivity.this.refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new ResultCallback2() {
            @Override
            public void onResult(RefreshLayout refreshLayout) {
                // Example: on page 2 with hasNextPage true, pageNum becomes 3 and only that page
                // is requested; load-more does not reload the tab counts.
                if (hasNextPage) {
                    pageNum++;
                    if (presenter != null) {
                        loadComplaints();
                    }
                } else {
                    ToastUtils.showToast("无更多数据");
                }
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void initTabs() {
        TabLayout.Tab tabTodo = tabLayout.newTab().setText("待处理");
        // The first tab is selected while it is being added, before the listener below is
        // attached, so adding it starts no load.
        tabLayout.addTab(tabTodo, true);
        TabLayout.Tab tabDone = tabLayout.newTab().setText("已处理");
        tabLayout.addTab(tabDone);
        TabLayout.Tab tabOvertime = tabLayout.newTab().setText("已超时");
        tabLayout.addTab(tabOvertime);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                pageNum = 1;
                // Tab positions map to status codes in the order the tabs were added: 0 to "1", 1
                // to "2" and 2 to "3". Only the list is reloaded, so the tab counts stay as last
                // reported.
                switch (position) {
                    case 0:
                        status = "1";
                        break;
                    case 1:
                        status = "2";
                        break;
                    case 2:
                        status = "3";
                        break;
                    default:
                        break;
                }
                if (presenter != null) {
                    loadComplaints();
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void loadComplaints() {
        if (presenter != null) {
            // Dates are sent only when the start date is set. The end date is then formatted too
            // and becomes "" if it is cleared. Example: start set and end cleared gives a
            // yyyy-MM-dd fromDate and toDate "". With no filter, all three arguments stay null.
            String fromDate = null;
            String toDate = null;
            String sourceId = null;
            if (stockFilter != null) {
                if (!stockFilter.fromDateBean.isClear()) {
                    fromDate = stockFilter != null ? formatDate(stockFilter.fromDateBean) : "";
                    toDate = stockFilter != null ? formatDate(stockFilter.toDateBean) : "";
                }
                if (stockFilter.sourceBean != null) {
                    sourceId = stockFilter.sourceBean.value;
                }
            }
            presenter.queryComplaints(status, pageNum, pageSize, fromDate, toDate, sourceId);
        }
    }

    @Override
    protected void init() {
        super.init();
        // The layout is inflated here, and initData looks views up by id, so it depends on this
        // having run first.
        setContentView(R.layout.activity_complaints);
    }

    @SensorsDataInstrumented
    private void onFilterToggle(View view) {
        filterView.toggle();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showState(int state) {
        stateLayout.setState(state);
        // For state 3 the adapter's rows are also removed.
        if (state == 3) {
            adapter.clearComplaints();
        }
    }

    @Override
    public void updateTabCounts(int toProcessCount, int timeoutCount, int processedCount) {
        // The parameter order differs from the tab order: tab index 2 gets timeoutCount and index
        // 1 gets processedCount. Example: (5, 2, 7) gives 待处理5, 已处理7 and 已超时2.
        tabLayout.getTabAt(0).setText("待处理" + toProcessCount);
        tabLayout.getTabAt(2).setText("已超时" + timeoutCount);
        tabLayout.getTabAt(1).setText("已处理" + processedCount);
    }

    @Override
    public void showComplaints(List<ComplaintsBean> complaints) {
        // Only the first call builds and starts the timer; later calls just hand the new page to
        // the adapter. A total of Integer.MAX_VALUE ms, about 24.8 days, means onFinish is
        // practically never reached.
        if (countDownTimer == null) {
            // 每秒刷新一次剩余处理时间
            countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Each non-null remaining time is passed with 1L to
                    // ComplaintsUtils.formatRemainTime and replaced by its result, and rows
                    // without one are skipped. The list is redrawn only when at least one row
                    // changed. Each tick reads the adapter's current rows, so pages shown later
                    // are covered too.
                    int cnt = 0;
                    for (ComplaintsBean bean : adapter.getComplaints()) {
                        if (bean.getRemainTime() != null) {
                            bean.setRemainTime(ComplaintsUtils.formatRemainTime(bean.getRemainTime(), 1L));
                            cnt++;
                        }
                    }
                    if (cnt > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }
        adapter.setComplaints(complaints, status);
    }

    @Override
    public void setHasMore(boolean hasNext) {
        hasNextPage = hasNext;
    }

    @Override
    protected void onPause() {
        // The ActivityInfo calls bracket the pause. The filter panel is hidden so that it is
        // closed when the screen is shown again.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        if (filterView != null) {
            filterView.hide();
        }
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Every resume reloads the counts and the first page with the current filter and tab.
        pageNum = 1;
        applyFilter();

        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Builds the same date and source arguments as loadComplaints, requests the counts with them,
     * then calls loadComplaints for the list.
     */
    private void applyFilter() {
        if (presenter != null) {
            String fromDate = null;
            String toDate = null;
            String sourceId = null;
            if (stockFilter != null) {
                if (!stockFilter.fromDateBean.isClear()) {
                    fromDate = stockFilter != null ? formatDate(stockFilter.fromDateBean) : "";
                    toDate = stockFilter != null ? formatDate(stockFilter.toDateBean) : "";
                }
                if (stockFilter.sourceBean != null) {
                    sourceId = stockFilter.sourceBean.value;
                }
            }
            presenter.queryCounts(fromDate, toDate, sourceId);
            loadComplaints();
        }
    }

    private static String formatDate(StockFilter.DateBean dateBean) {
        // Returns "" for a null or cleared bean. Otherwise the calendar's instant is printed as
        // yyyy-MM-dd in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (dateBean == null || dateBean.isClear()) {
            return "";
        } else {
            Calendar c = dateBean.asCalendar();
            return sdf.format(c.getTimeInMillis());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the adapter after the activity is gone. Clearing
        // the field lets a later showComplaints call build a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}

/*
 * Shows the paged list of already-returned problem shipments, with pull-to-refresh, load-more and
 * an empty view, and publishes their count through EventManager. It builds its own presenter,
 * requests pages through it and receives results through the IProblemView callbacks. Reloads are
 * deferred while the fragment is not resumed: events and filter changes set needRefresh, and
 * onResume then loads page 1. Return events posted elsewhere trigger either a reload or a count
 * bump.
 */
package com.prisalin.agentapp2.stock.stock.problem;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.stock.bean.ProblemDetailBean;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.recycler.SimpleItemDecoration;
import com.prisalin.agentapp2.stock.stock.IFilterView;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.utils.ColorUtil;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockProblemReturnedFragment extends BaseFragment implements
        StockProblemContact.IProblemView, StockConstant, IFilterView<StockFilterBean> {
    /**
     * True until the first onResume, so the list loads on first display.
     */
    private boolean isFirst = true;
    private YdSwipeRefreshLayout swipe;
    private RecyclerView recycler_view;
    private RelativeLayout rl_empty;
    private LinearLayoutManager manager;
    private StockProblemReturnedAdapter adapter;
    private final List<ProblemDetailBean> list = new ArrayList<>();
    private StockProblemContact.IProblemPresenter<StockProblemContact.IProblemView> presenter;
    /**
     * Last page delivered by the presenter; e.g. after page 2 arrives, load-more asks for page 3.
     */
    private int currentPage = 1;
    private int totalCount;
    /**
     * Set when a reload was asked for while not resumed; cleared whenever page 1 is requested or
     * onResume runs.
     */
    private boolean needRefresh = true;
    /**
     * Sent with every page request; updated in place by onFilterChanged and cleared only by a
     * refresh without a date range change.
     */
    public StockFilterBean stockFilterBean = new StockFilterBean();

    private void changeTotalCount(int totalCount) {
        this.totalCount = totalCount;
        // Called on each first page and on deferred additions, so listeners see the latest total.
        EventManager.post("EVENT_STOCK_COUNT_PROBLEM_RETURNED", totalCount);
    }

    private void findViewById() {
        swipe = (YdSwipeRefreshLayout) findViewById(R.id.swipe);
        recycler_view = (RecyclerView) findViewById(R.id.recycle_view);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);

        manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        adapter = new StockProblemReturnedAdapter(list);
        recycler_view.setLayoutManager(manager);
        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(adapter);
        int dividerHeight = Utils.dip2px(mContext, 0.5f);
        recycler_view.addItemDecoration(new SimpleItemDecoration(
                LinearLayoutManager.VERTICAL,
                ColorUtil.getColor(R.color.color_smm_stock_divider_color), dividerHeight));
    }

    private void getData(int currentPage) {
        presenter.getDataList(currentPage, stockFilterBean);
    }

    private void getRefreshData(boolean changeDateRange, boolean needShowSwipe) {
        // Does nothing unless resumed; tryAdd and tryRefresh defer through needRefresh instead.
        if (!isResumed()) {
            return;
        }
        // Without a date range change, the current filter is cleared before page 1 reloads.
        if (!changeDateRange) {
            stockFilterBean.clear();
        }
        if (needShowSwipe) {
            swipe.startRefreshing();
        }
        getRefreshData();
    }

    public static StockProblemReturnedFragment newInstance(Bundle params) {
        StockProblemReturnedFragment fragment = new StockProblemReturnedFragment();
        fragment.setArguments(params == null ? new Bundle() : params);
        return fragment;
    }

    private void setListener() {
        swipe.setOnRefreshListener(() -> getRefreshData());
        // Both load-more and retry ask for the page after the last delivered one; currentPage
        // advances only when a page arrives.
        adapter.setOnLoadMoreListener(() -> getData(currentPage + 1));
        adapter.setOnReloadMoreListener(() -> getData(currentPage + 1));
    }

    /**
     * 尝试添加数据
     */
    private void tryAdd() {
        if (isResumed()) {
            // While visible, a new return reloads page 1, which also publishes the server's total.
            getRefreshData(true, true);
        } else {
            // While hidden, the count goes up by one at once, e.g. 5 becomes 6, and the list
            // reloads on the next resume.
            needRefresh = true;
            changeTotalCount(totalCount + 1);
        }
    }

    private void tryShowEmptyView() {
        rl_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeRefresh() {
        swipe.stopRefreshing();
        tryShowEmptyView();
    }

    @Override
    protected void init() {
        EventManager.register(this);
        // The state only has to be non-empty for loading to work; status 1 is sent with every
        // query.
        presenter = new StockProblemPresenter().registerView(StockProblemReturnedFragment.this)
                .setState("shipment_back", 1);
    }

    @Override
    protected void initView(View parentView) {
        findViewById();
        setListener();
    }

    @Override
    public void loadMoreFailed() {
        adapter.loadMoreFailed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        EventManager.unRegister(this);
        super.onDestroy();
        isFirst = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // A single return goes through tryAdd, which may bump the count; a batch return only
        // reloads, with no bump.
        switch (event.getTitle()) {
            case "EVENT_STOCK_PROBLEM_RETURNED":
                tryAdd();
                break;
            case "EVENT_STOCK_PROBLEM_RETURNED_BATCH":
                tryRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads page 1 on first display or after a deferred request, then clears both flags.
        if (isFirst || needRefresh) {
            swipe.startRefreshing();
            getRefreshData();
        }
        isFirst = false;
        needRefresh = false;
    }

    @Override
    public void refreshDataList(List<ProblemDetailBean> datas, int currentPage, int totalCount) {
        this.currentPage = currentPage;
        adapter.refreshData(datas);
        manager.scrollToPosition(0);
        // Load-more opens only when a full page of 20 came back, the presenter's page size; a
        // shorter first page means nothing further.
        adapter.openLoadMore(0, datas.size() >= 20);
        changeTotalCount(totalCount);
    }

    @Override
    public void returnAllPieceResult(ResponseSimpleBean<Object> result) {
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.smm_stock_fragment_problem_returned);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }

    @Override
    public void showMoreDataList(List<ProblemDetailBean> datas, int currentPage, int totalCount) {
        this.currentPage = currentPage;
        // An empty page closes load-more; the total count is not used to stop paging.
        if (datas == null || datas.isEmpty()) {
            adapter.closeLoadMore();
        } else {
            adapter.showMoreData(true, datas);
        }
    }

    public void tryRefresh() {
        if (isResumed()) {
            getRefreshData(true, true);
        } else {
            needRefresh = true;
        }
    }

    @Override
    public StockFilterBean getStockFilterBean() {
        return stockFilterBean;
    }

    @Override
    public void onFilterChanged(StockFilterBean filterBean) {
        // Copies into the existing object so the same instance keeps being sent with requests.
        stockFilterBean.set(filterBean);
        tryRefresh();
    }

    private void getRefreshData() {
        // Always restarts at page 1 and drops any pending deferred refresh.
        getData(1);
        needRefresh = false;
    }
}

/*
 * Shows a paged list of daily account rows under a header of total count and amount, loaded
 * through a presenter with one shared AccountFilter. Swipe-to-refresh, filter changes and resuming
 * all lead to reloadFirstPage, which asks the presenter for list page 1 and for the totals. The
 * presenter answers through the AccountDailyView callbacks, which replace or extend the adapter's
 * data and record the page reached in pageNum. Load-more footers request the page after pageNum.
 * The filter field is final and is only overwritten in place, so getFilter always returns the same
 * object.
 */
package com.prisalin.agentapp2.function.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.function.account.bean.AccountDailyBean;
import com.prisalin.agentapp2.function.account.filter.AccountFilter;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AccountDailyFragment extends BaseFragment implements AccountDailyView, FilterOwner {
    private TextView tvCount;
    private TextView tvMoney;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DailyAccountAdapter adapter;
    private YdSwipeRefreshLayout refreshLayout;

    private final List<AccountDailyBean> dataList = new ArrayList<>();

    private AccountDailyPresenter presenter;

    /**
     * True until the first onResume has refreshed; onDestroy sets it again.
     */
    private boolean needRefresh = true;

    /**
     * A second flag that also forces a refresh on the next onResume; reloadFirstPage and onResume
     * both clear it.
     */
    private boolean refreshPending = false;

    private final AccountFilter filter = new AccountFilter().initType(0);
    /**
     * Last page number the presenter reported; load-more requests pageNum + 1.
     */
    private int pageNum = 1;

    private void onRefresh() {
        reloadFirstPage();
    }

    private void onLoadMore() {
        loadPage(pageNum + 1);
    }

    private void onLoadMoreAgain() {
        loadPage(pageNum + 1);
    }

    public static AccountDailyFragment newInstance(Bundle args) {
        AccountDailyFragment fragment = new AccountDailyFragment();
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.fragment_account_daily_account);
    }

    private void findViewById() {
        refreshLayout = (YdSwipeRefreshLayout) findViewById(R.id.swipe);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mActivity);
        adapter = new DailyAccountAdapter(dataList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        int space = getResources().getDimensionPixelSize(R.dimen.dimen_8);
        // The divider colour is fully transparent, so it only adds a gap of the dimen_8 size
        // between rows.
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(RecyclerView.VERTICAL, 0x00000000, space));

        // Shows zero placeholders (count 0, money "0") until the first totals arrive.
        showTotal(null);
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(this::onRefresh);

        adapter.setLoadMoreListener(this::onLoadMore);
        adapter.setReloadListener(this::onLoadMoreAgain);
    }

    private void loadPage(int nextPage) {
        presenter.loadDailyList(nextPage, filter);
    }

    private void reloadFirstPage() {
        loadPage(1);
        // Totals are requested on every first-page reload, with the same filter as the list.
        loadTotal(1);
        refreshPending = false;
    }

    private void refreshAll(boolean showAnim) {
        if (showAnim) {
            refreshLayout.startRefreshing();
        }
        reloadFirstPage();
    }

    private void loadTotal(int pageNum) {
        presenter.loadDailyDetail(pageNum, filter);
    }

    @Override
    public AccountFilter getFilter() {
        return filter;
    }

    @Override
    public void setFilter(AccountFilter filter) {
        // Copies into the existing filter instead of replacing it, then reloads with the refresh
        // animation shown.
        this.filter.set(filter);
        refreshAll(true);
    }

    @Override
    protected void initData() {
        presenter = new AccountDailyPresenter().attachView(this);
    }

    @Override
    public void showRefreshedList(List<AccountDailyBean> dailyList, int pageNum, int total) {
        this.pageNum = pageNum;
        adapter.replaceData(dailyList);
        layoutManager.scrollToPosition(0);
        // Load-more stays on while total is larger than the returned page number: total 3 with
        // pageNum 1 keeps the footer active, and total 1 with pageNum 1 turns it off.
        adapter.setLoadMoreStateWithCount(0, total > pageNum);
    }

    @Override
    public void showMoreList(List<AccountDailyBean> dailyList, int pageNum, int total) {
        this.pageNum = pageNum;
        // A page of 20 or more rows counts as possibly having a next page; 20 is the page size
        // AccountRequests asks for.
        adapter.addLoadMoreData(dailyList.size() >= 20, dailyList);
    }

    @Override
    protected void initView(View v) {
        // setListener uses the adapter and refresh layout that findViewById creates, so it must
        // run second.
        findViewById();

        setListener();
    }

    @Override
    public void hideRefreshing() {
        refreshLayout.stopRefreshing();
    }

    @Override
    public void showEmpty() {
        adapter.showReloadFooter();
    }

    @Override
    public void showTotal(AccountDailyBean daily) {
        int totalCount = daily != null ? daily.cntIn : 0;
        String totalMoney = daily != null ? daily.cntAmount : "0";
        tvCount.setText(StringUtils.getString(R.string.smm_account_total_count_d, totalCount));
        tvMoney.setText(StringUtils.getString(R.string.smm_account_total_money_s, totalMoney));
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();

        super.onDestroy();

        needRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // needRefresh starts true, so the first resume always loads the list once.
        if (needRefresh || refreshPending) {
            refreshAll(true);
        }

        needRefresh = false;
        refreshPending = false;
    }
}

/*
 * Shows the daily account summary: a paged list of daily rows with pull-to-refresh and load-more,
 * and a total count and amount above it. It owns the active filter and current page and passes
 * them to DailyAccountPresenter, which answers through the IAccountView callbacks. A full refresh
 * asks for list page 1 and the totals together; load-more asks for the page after the last one
 * received. A reload happens on the first resume, on a pending refresh, and whenever the filter
 * changes.
 */
package com.prisalin.agentapp2.function.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.function.account.bean.AccountDailyBean;
import com.prisalin.agentapp2.function.account.filter.AccountFilterBean;
import com.prisalin.agentapp2.stock.common.recycler.SimpleItemDecoration;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyAccountFragment extends BaseFragment implements DailyAccountContact.IAccountView, IAccountFilterView {

    private DailyAccountAdapter adapter;

    private DailyAccountPresenter presenter;

    /**
     * The adapter is built on this same list instance.
     */
    private final List<AccountDailyBean> list = new ArrayList<>();

    private TextView tv_count;
    private TextView tv_money;
    private RecyclerView recycler_view;
    private YdSwipeRefreshLayout swipe;
    private LinearLayoutManager manager;

    /**
     * Last page the presenter delivered; it only changes when data arrives, so a failed load-more
     * asks for the same next page again.
     */
    private int currentPage = 1;
    private boolean isFirst = true;
    private boolean needRefresh = false;//是否需要刷新

    /**
     * Final, so the presenter always reads one filter instance; filter changes are copied into it
     * instead of replacing it.
     */
    private final AccountFilterBean filterBean = new AccountFilterBean().initType(0);

    public DailyAccountFragment() {
    }

    /**
     * Null arguments are replaced with an empty Bundle, so the fragment always has arguments.
     */
    public static DailyAccountFragment newInstance(Bundle args) {
        DailyAccountFragment fragment = new DailyAccountFragment();
        Bundle bundle = new Bundle();
        if (args != null) {
            bundle = args;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.fragment_account_daily_account);
    }

    @Override
    protected void init() {
        // The presenter is created and bound to this view before the views are built, and is
        // released in onDestroy.
        presenter = new DailyAccountPresenter().registerView(this);
    }

    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
    }

    @Override
    protected void initCreated(Bundle bundle) {

    }

    private void findViewById() {
        swipe = (YdSwipeRefreshLayout) findViewById(R.id.swipe);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_money = (TextView) findViewById(R.id.tv_money);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        //INIT LIST VIEW
        manager = new LinearLayoutManager(mContext);
        adapter = new DailyAccountAdapter(list);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);
        int space = getResources().getDimensionPixelSize(R.dimen.dimen_8);
        recycler_view.addItemDecoration(new SimpleItemDecoration(1, 0, space));
        //初始显示合计为0
        showTotalData(null);
    }

    private void setListener() {
        // The swipe layout calls the boolean overload; refreshes started from code pass true so
        // the spinner shows without a pull gesture.
        swipe.setOnRefreshListener(this::getRefreshData);
        // Load-more and retry-after-failure both ask for the page after currentPage.
        adapter.setOnLoadMoreListener(() -> getData(currentPage + 1));
        adapter.setOnReloadMoreListener(() -> getData(currentPage + 1));
    }

    private void getRefreshData(boolean isShowSwipe) {
        if (isShowSwipe) {
            swipe.startRefreshing();
        }
        getRefreshData();
    }

    /**
     * Reloads list page 1 and the totals together and clears any pending refresh.
     */
    private void getRefreshData() {
        getData(1);
        getTotalData(1);
        needRefresh = false;
    }

    private void getData(int pageIndex) {
        presenter.getDataList(pageIndex, filterBean);
    }

    private void getTotalData(int pageIndex) {
        presenter.getTotalData(pageIndex, filterBean);
    }

    @Override
    public void closeRefresh() {
        swipe.stopRefreshing();
    }

    @Override
    public void loadMoreFailed() {
        adapter.loadMoreFailed();
    }

    @Override
    public void showRefreshDataList(List<AccountDailyBean> showList, int pageIndex, int pageTotal) {
        // A refresh resets currentPage and scrolls to the top; load-more stays open only while
        // more pages remain, for example 3 total pages after page 1 keeps it on.
        currentPage = pageIndex;
        adapter.refreshData(showList);
        manager.scrollToPosition(0);
        adapter.openLoadMore(0, pageTotal > pageIndex);
    }

    @Override
    public void showMoreDataList(List<AccountDailyBean> showList, int pageIndex, int pageTotal) {
        currentPage = pageIndex;
        // Whether more pages exist is judged from the batch size, not pageTotal: 20 rows keep
        // load-more open, while 13 rows end it.
        adapter.showMoreData(showList.size() >= AccountConstant.PAGE_SIZE, showList);
    }

    @Override
    public void showTotalData(AccountDailyBean bean) {
        // A null bean shows a count of 0 and an amount of "0", which is how the totals start
        // before any data arrives.
        int count = bean != null ? bean.cntIn : 0;
        String money = bean != null ? bean.cntAmount : "0";
        tv_count.setText(StringUtils.getString(R.string.smm_account_total_count_d, count));
        tv_money.setText(StringUtils.getString(R.string.smm_account_total_money_s, money));
    }

    @Override
    public void onFilterChanged(AccountFilterBean filterBean) {
        // Copies the new filter into the kept instance, then reloads with the spinner showing.
        this.filterBean.set(filterBean);
        getRefreshData(true);
    }

    @Override
    public AccountFilterBean getFilterBean() {
        return filterBean;
    }

    /**
     * The listener is not kept, so this screen never reports filter changes back.
     */
    @Override
    public void setonFilterBeanChangedListener(onFilterBeanChangedListener listener) {

    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base teardown, and isFirst is reset so a later
        // resume of this instance reloads.
        presenter.onDestroy();
        super.onDestroy();
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume, or one with a pending refresh, reloads everything with the spinner;
        // both flags are cleared afterwards, so an ordinary return to the screen does not reload.
        if (isFirst || needRefresh) {
            getRefreshData(true);
        }
        isFirst = false;
        needRefresh = false;
    }
}

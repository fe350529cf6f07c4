/*
 * Shows one pageable list of withhold records for the status passed in its arguments, with a
 * header row that shows the summed pay money. Paging and summary requests go to
 * AccountWithholdPresenter together with the current AccountFilter, and the presenter calls back
 * through AccountWithholdView to fill the adapter, track pageNo and stop the refresh indicator. A
 * reload from page 1 happens on first resume, on swipe, on a filter change and on a
 * withhold-success event from the bus. When the fragment is not resumed, refreshOnResume defers
 * that reload until onResume.
 */
package com.prisalin.agentapp2.function.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdSumBean;
import com.prisalin.agentapp2.function.account.filter.AccountFilter;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountWithholdAllFragment
        extends BaseFragment
        implements AccountWithholdView, FilterOwner {
    private final List<AccountWithholdBean> list = new ArrayList<>();
    /**
     * True until the first onResume and set back to true in onDestroy, so the first resume of an
     * instance always triggers a full load.
     */
    private boolean initialLoad = true;
    /**
     * Set when a filter change or success event arrives while the fragment is not resumed;
     * onResume consumes it and resetAndLoad clears it.
     */
    private boolean refreshOnResume = false;
    /**
     * Last page number the server reported. Load-more asks for pageNo + 1, so after page 3 arrives
     * the next request is for page 4.
     */
    private int pageNo = 1;
    private YdSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private WithholdAllAdapter adapter;
    private String status;
    private View headerView;
    private TextView sumText;
    private int totalCount;
    private AccountWithholdPresenter presenter;
    private AccountFilter filter;

    /**
     * Stores the status under the same key that initData reads back; a null status goes through
     * emptyIfNull first.
     */
    public static AccountWithholdAllFragment newInstanceForStatus(String s) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_account_status", StringUtils.emptyIfNull(s));
        return newInstance(bundle);
    }

    public static AccountWithholdAllFragment newInstance(Bundle bundle) {
        AccountWithholdAllFragment fragment = new AccountWithholdAllFragment();
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // The status picks which count event updateTotalCount posts, and the presenter sends it
        // with every list and summary request.
        status = getArguments().getString("bundle_key_account_status", "");
        presenter =
                new AccountWithholdPresenter().attachView(this).setStatus(status);
        // Registered so that onEvent receives the withhold-success event posted by
        // AccountWithholdFailedFragment; onDestroy unregisters.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.fragment_account_withhold_all);
    }

    @Override
    protected void initView(View contentView) {
        findViewById();
        setListener();
    }

    private void findViewById() {
        refreshLayout = (YdSwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mActivity);
        adapter = new WithholdAllAdapter(list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        int dividerHeight =
                getResources().getDimensionPixelSize(R.dimen.dimen_0_5);
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(
                LinearLayout.VERTICAL, ColorUtils.getColor(R.color.bg_main_white),
                dividerHeight));
        // Clears any existing header before adding the sum header, so the adapter ends up with one
        // header row.
        adapter.removeHeader();
        headerView = LayoutInflater.from(mActivity)
                             .inflate(R.layout.account_withhold_header_view, null);
        sumText = headerView.findViewById(R.id.tv_total);
        adapter.addHeaderView(headerView);
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(this::onSwipeRefresh);
        // Scroll-triggered load-more and the reload footer shown after a failed page both request
        // pageNo + 1.
        adapter.setLoadMoreListener(this::loadNextPage);
        adapter.setReloadListener(this::loadNextPageFromFooter);
    }

    private void onSwipeRefresh() {
        resetAndLoad();
    }

    private void loadNextPage() {
        requestList(pageNo + 1);
    }

    private void loadNextPageFromFooter() {
        requestList(pageNo + 1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void requestSummary(int page) {
        this.presenter.requestSummary(page, filter);
    }

    private void requestList(final int page) {
        this.presenter.requestList(page, filter);
    }

    @Override
    public AccountFilter getFilter() {
        return filter;
    }

    /**
     * Copies the new values into the filter object supplied earlier through setFilter2, so that
     * object must already be set. Reloads at once when resumed, otherwise on the next onResume.
     */
    @Override
    public void setFilter(AccountFilter filter) {
        this.filter.set(filter);
        if (isResumed()) {
            refreshList(true);
        } else {
            refreshOnResume = true;
        }
    }

    private void refreshList(boolean showAnim) {
        if (showAnim) {
            refreshLayout.startRefreshing();
        }
        resetAndLoad();
    }

    /**
     * Requests the list and the summary from page 1 and clears the deferred-reload flag, since
     * this load covers it.
     */
    private void resetAndLoad() {
        requestList(1);
        requestSummary(1);
        refreshOnResume = false;
    }

    /**
     * Replaces the filter reference without loading and returns this for chaining. Until a filter
     * is set, the presenter's requestList returns without sending a request.
     */
    public AccountWithholdAllFragment setFilter2(AccountFilter filter) {
        this.filter = filter;
        return this;
    }

    private void refreshWhenResumed() {
        if (isResumed()) {
            refreshList(true);
        } else {
            refreshOnResume = true;
        }
    }

    @Override
    public void showSumMoney(AccountWithholdSumBean accountBeanSum) {
        sumText.setText(StringUtils.getString(R.string.account_sum_money_s,
                accountBeanSum.totalPayMoney));
    }

    @Override
    public void showFirstPage(List<AccountWithholdBean> data, int totalCount,
                              int currentPage, boolean hasNextPage) {
        // pageNo takes the page the server reports, not the page that was requested.
        pageNo = currentPage;
        adapter.replaceData(data);
        layoutManager.scrollToPosition(0);
        adapter.setLoadMoreStateWithCount(0, hasNextPage);
        updateTotalCount(totalCount);
    }

    /**
     * Posts the total under an event title chosen by status. "2" and "1" each get their own title;
     * any other status, including the empty default, gets the all-count title.
     */
    private void updateTotalCount(int totalCount) {
        this.totalCount = totalCount;
        String title;
        if ("2".equals(status)) {
            title = "event_account_success_count";
        } else if ("1".equals(status)) {
            title = "event_account_int_count";
        } else {
            title = "event_account_all_count";
        }
        EventBusUtil.postEventWithData(title, totalCount);
    }

    @Override
    public void showNextPage(List<AccountWithholdBean> data, int totalCount,
                             int currentPage, boolean hasNextPage) {
        pageNo = currentPage;
        adapter.addLoadMoreData(hasNextPage, data);
    }

    @Override
    public void hideRefreshing() {
        refreshLayout.stopRefreshing();
    }

    @Override
    public void hideLoadMore() {
        adapter.showReloadFooter();
    }

    @Override
    public void onWithholdSucceeded(List<AccountWithholdBean> success) {

    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
        // Reset after super.onDestroy so the next onResume of this instance reloads from page 1.
        initialLoad = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent event) {
        final String tag = event.getTitle();
        // Only the withhold-success title is handled and all other titles are ignored. When the
        // fragment is not resumed, the refresh waits for onResume.
        switch (tag) {
            case "event_account_withhold_success":
                refreshWhenResumed();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are cleared afterwards, so one resume triggers at most one reload.
        if (initialLoad || refreshOnResume) {
            refreshList(true);
        }
        initialLoad = false;
        refreshOnResume = false;
    }
}

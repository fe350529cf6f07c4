/*
 * Lists failed withhold records, with status fixed to "3", and adds row checkboxes plus a
 * select-all tab. A user can withhold one row or the selected batch. selectedList mirrors the
 * select flag of rows in list, and records for which isOneMonthEarlier is true are kept out of
 * select-all and out of the all-selected count. Loading and paging go through
 * AccountWithholdPresenter as on the all-records screen. After a successful withhold,
 * onWithholdSucceeded drops the rows, lowers the failed count, reloads the summary and posts the
 * event that AccountWithholdAllFragment refreshes on.
 */
package com.prisalin.agentapp2.function.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdSumBean;
import com.prisalin.agentapp2.function.account.filter.AccountFilter;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;

import java.util.ArrayList;
import java.util.List;

public class AccountWithholdFailedFragment
        extends BaseFragment
        implements AccountWithholdView, FilterOwner {
    /**
     * Rows the user has checked. They are the same bean objects held in list; toggleSelect keeps
     * out duplicates and selectAll rebuilds the list.
     */
    private final List<AccountWithholdBean> selectedList = new ArrayList<>();
    private final List<AccountWithholdBean> list = new ArrayList<>();
    private boolean initialLoad = true;
    private boolean refreshOnResume = false;
    private int pageNo = 1;
    private YdSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private WithholdFailedAdapter adapter;
    private String status;
    private View headerView;
    private TextView sumText;
    /**
     * Failed count last posted. onWithholdSucceeded subtracts from it locally without reloading
     * the list.
     */
    private int failedCount;
    private AccountWithholdPresenter presenter;
    private TabItemView selectAllTab;
    private TextView batchButton;
    private AccountFilter filter;

    public static AccountWithholdFailedFragment newInstance(Bundle bundle) {
        AccountWithholdFailedFragment fragment =
                new AccountWithholdFailedFragment();
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Status is fixed here rather than read from the arguments, so the Bundle given to
        // newInstance does not choose it.
        status = "3";
        presenter =
                new AccountWithholdPresenter().attachView(this).setStatus(status);
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.fragment_account_withhold_failed);
    }

    @Override
    protected void initView(View contentView) {
        findViewById();
        setListener();
    }

    private void findViewById() {
        refreshLayout = (YdSwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(mActivity);
        adapter = new WithholdFailedAdapter(list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        int dividerHeight =
                getResources().getDimensionPixelSize(R.dimen.dimen_0_5);
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(
                LinearLayout.VERTICAL, ColorUtils.getColor(R.color.bg_main_white),
                dividerHeight));
        headerView = LayoutInflater.from(mActivity)
                             .inflate(R.layout.account_withhold_header_view, null);
        sumText = headerView.findViewById(R.id.tv_total);
        adapter.addHeaderView(headerView);
        selectAllTab = (TabItemView) findViewById(R.id.tab_all);
        batchButton = (TextView) findViewById(R.id.tv_batch);
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(this::onSwipeRefresh);
        adapter.setLoadMoreListener(this::loadNextPage);
        adapter.setReloadListener(this::loadNextPageFromFooter);
        selectAllTab.setOnClickListener(this::onSelectAllClick);
        batchButton.setOnClickListener(this::onBatchClick);
        // A single-row withhold wraps the bean in its own list, so it takes the same presenter
        // call and success path as a batch; on success that bean is also removed from
        // selectedList.
        adapter.setActionListener(new WithholdFailedAdapter.ActionListener() {
            @Override
            public void onWithhold(AccountWithholdBean bean, int pos) {
                List<AccountWithholdBean> oneList = new ArrayList<>();
                oneList.add(bean);
                presenter.withhold(oneList);
            }

            @Override
            public void onChoice(AccountWithholdBean bean, int pos) {
                toggleSelect(bean, pos);
            }
        });
    }

    @SensorsDataInstrumented
    private void onSelectAllClick(View v) {
        // Works as a toggle: when every selectable row is checked it unchecks them all, otherwise
        // it checks them all.
        selectAll(!isAllSelected());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBatchClick(View v) {
        batchWithhold();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void requestList(final int page) {
        this.presenter.requestList(page, filter);
    }

    private void requestSummary(int page) {
        this.presenter.requestSummary(page, filter);
    }

    private void refreshList(boolean showAnim) {
        if (showAnim) {
            refreshLayout.startRefreshing();
        }
        resetAndLoad();
    }

    private void resetAndLoad() {
        requestList(1);
        requestSummary(1);
        refreshOnResume = false;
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

    /**
     * An empty selection is never "all", even when no row is selectable. Example: with 5 rows of
     * which 2 are older than one month, 3 checked rows return true.
     */
    private boolean isAllSelected() {
        if (selectedList.size() <= 0) {
            return false;
        }
        int selectableCount = 0;
        for (AccountWithholdBean it : list) {
            if (!it.isOneMonthEarlier()) {
                ++selectableCount;
            }
        }
        return selectedList.size() >= selectableCount;
    }

    private void toggleSelect(AccountWithholdBean bean, int pos) {
        bean.select = !bean.select;
        // Adapter positions include header rows, so list index 0 with one header becomes view
        // position 1; the change is sent with payload Integer 1.
        int viewPos = pos + adapter.getHeaderLayoutCount();
        this.adapter.notifyItemChanged(viewPos, Integer.valueOf(1));
        // Removing before the conditional add keeps at most one copy of the bean in selectedList.
        selectedList.remove(bean);
        if (bean.select) {
            selectedList.add(bean);
        }
        updateSelectAllTab();
    }

    @Override
    public AccountFilter getFilter() {
        return filter;
    }

    /**
     * Unlike the all-records screen, this replaces the filter reference instead of copying into
     * it. Reloads now if resumed, otherwise on the next onResume.
     */
    @Override
    public void setFilter(AccountFilter filter) {
        this.filter = filter;
        if (isResumed()) {
            refreshList(true);
        } else {
            refreshOnResume = true;
        }
    }

    public AccountWithholdFailedFragment setFilter3(AccountFilter filter) {
        this.filter = filter;
        return this;
    }

    /**
     * success is the presenter's copy of the submitted rows, and the loop empties it while
     * removing each matching row from list. Rows not found in list are skipped but still count in
     * successCount.
     */
    @Override
    public void onWithholdSucceeded(List<AccountWithholdBean> success) {
        int successCount = success.size();
        int headerCount = adapter.getHeaderLayoutCount();
        // For a batch, selectedList was the list given to the presenter. The presenter copied it,
        // so removing here leaves success intact.
        selectedList.removeAll(success);
        while (success.size() > 0) {
            AccountWithholdBean withhold = success.remove(0);
            int pos = list.indexOf(withhold);
            if (pos >= 0) {
                list.remove(pos);
                pos += headerCount;
                adapter.notifyItemRemoved(pos);
                // 被移除位置之后若还有条目，刷新该条目
                int footerCount = adapter.getFooterLayoutCount();
                // left counts adapter rows from the removed position up to the footers. If one
                // exists, the row that moved into pos is rebound; otherwise a zero-length change
                // is sent. Example: with one header, removing list index 1 works on view position
                // 2.
                int left = adapter.getItemCount() - pos - footerCount;
                adapter.notifyItemRangeChanged(pos, left > 0 ? 1 : 0);
            }
        }
        // Example: 10 failed and 3 succeeded posts 7.
        updateFailedCount(failedCount - successCount);
        updateSelectAllTab();
        requestSummary(1);
        EventBusUtil.postEvent("event_account_withhold_success");
        // The list is not reloaded now, but the next onResume reloads it from page 1.
        refreshOnResume = true;
    }

    private void updateFailedCount(int failedCount) {
        this.failedCount = failedCount;
        EventBusUtil.postEventWithData("event_account_failed_count",
                failedCount);
    }

    @Override
    public void showSumMoney(AccountWithholdSumBean accountBeanSum) {
        sumText.setText(StringUtils.getString(R.string.account_sum_money_s,
                accountBeanSum.totalPayMoney));
    }

    @Override
    public void showFirstPage(List<AccountWithholdBean> data, int totalCount,
                              int currentPage, boolean hasNextPage) {
        pageNo = currentPage;
        adapter.replaceData(data);
        layoutManager.scrollToPosition(0);
        adapter.setLoadMoreStateWithCount(0, hasNextPage);
        // On a first page the failed count is taken from the server total rather than computed
        // locally.
        updateFailedCount(totalCount);
        // New rows replace the old ones, so any earlier selection is cleared; selectAll(false)
        // also rebinds the whole adapter.
        selectAll(false);
        updateSelectAllTab();
    }

    /**
     * Rows older than one month keep their select flag untouched and never enter selectedList.
     */
    private void selectAll(boolean select) {
        selectedList.clear();
        for (AccountWithholdBean it : list) {
            if (it.isOneMonthEarlier()) {
                continue;
            }
            it.select = select;
            if (select) {
                selectedList.add(it);
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectAllTab();
    }

    private void batchWithhold() {
        // Shows a toast and sends no request when nothing is listed or nothing is selected.
        if (list.isEmpty() || selectedList.isEmpty()) {
            ToastUtils.showToastRes(R.string.account_please_withhold_order);
            return;
        }
        submitSelected();
    }

    private void submitSelected() {
        // Passes the live selectedList; the presenter's withhold copies it before sending.
        presenter.withhold(selectedList);
    }

    /**
     * Marks the tab as selected when isAllSelected holds and puts the selected count in the label,
     * e.g. three checked rows show 全选(3).
     */
    private void updateSelectAllTab() {
        boolean allSelected = isAllSelected();
        selectAllTab.setSelected(allSelected);
        String text = "全选(";
        selectAllTab.setText(text + selectedList.size() + ")");
    }

    @Override
    public void showNextPage(List<AccountWithholdBean> data, int totalCount,
                             int currentPage, boolean hasNextPage) {
        pageNo = currentPage;
        adapter.addLoadMoreData(hasNextPage, data);
        // Appended rows may be selectable, so the all-selected state is computed again after they
        // arrive.
        updateSelectAllTab();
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
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
        // Reset after super.onDestroy so the next onResume of this instance reloads from page 1.
        initialLoad = true;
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

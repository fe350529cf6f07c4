/*
 * Shows failed withhold records under a fixed status as a paged list with a total header, and lets
 * the user select records and withhold them again, one at a time or as a batch. Loading runs
 * through the presenter: a refresh fetches page 1 and the total, and the results come back through
 * the IWithholdView callbacks. selectList follows the select flags of the shown records; records
 * for which isOneMonthEarlier is true are left out of select-all and out of the all-selected
 * count. A successful withhold removes the records, lowers the broadcast count and posts a success
 * event so other lists reload.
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
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdSumBean;
import com.prisalin.agentapp2.function.account.filter.AccountFilterBean;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.common.recycler.SimpleItemDecoration;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.utils.ColorUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：提现失败
 */
public class WithholdFailedFragment extends BaseFragment implements WithholdContact.IWithholdView, IAccountFilterView, AccountConstant {

    private final List<AccountWithholdBean> list = new ArrayList<>();
    /**
     * Records chosen for a batch withhold, kept in step with each record's select flag.
     */
    private final List<AccountWithholdBean> selectList = new ArrayList<>();
    private YdSwipeRefreshLayout swipe;
    private RecyclerView recycler_view;
    private LinearLayoutManager manager;

    private TextView tv_total;

    private AccountWithholdFailedAdapter adapter;
    private AccountFilterBean filterBean;
    private WithholdPresenter presenter;
    private String status;
    private View headView;
    private TabItemView tab_all;
    private TextView tv_batch;

    private int totalCount;
    private boolean isFirst = true;
    private boolean needRefresh = false;
    private int currentPage = 1;

    public static WithholdFailedFragment newInstance(Bundle bundle) {
        WithholdFailedFragment fragment = new WithholdFailedFragment();
        if (bundle == null)
            bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // Fixed status for failed records, handed to the presenter.
        status = "3";
        presenter = new WithholdPresenter()
                .registerView(this)
                .initStatus(status);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.fragment_account_withhold_failed);
    }

    @Override
    protected void initView(View content) {
        findViewById();
        setListener();
    }

    private void getRefreshData(boolean show) {
        if (show) {
            swipe.startRefreshing();
        }
        getRefreshData();
    }

    private void getRefreshData() {
        getData(1);
        getTotalData(1);
        //这里不论请求的结果是什么，都要当做已经刷新了
        needRefresh = false;
    }

    private void getTotalData(int page) {
        presenter.getTotalData(page, filterBean);
    }

    private void getData(int page) {
        presenter.getDataList(page, filterBean);
    }

    private void findViewById() {
        swipe = findViewById(R.id.swipe);
        recycler_view = findViewById(R.id.recycler_view);
        manager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        adapter = new AccountWithholdFailedAdapter(list);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);
        int size = getResources().getDimensionPixelSize(R.dimen.dimen_0_5);
        recycler_view.addItemDecoration(new SimpleItemDecoration(LinearLayout.VERTICAL, ColorUtil.getColor(R.color.bg_main_white), size));

        //添加头：总待提现
        headView = LayoutInflater.from(mContext).inflate(R.layout.account_withhold_header_view, null);
        tv_total = headView.findViewById(R.id.tv_total);
        adapter.addHeaderView(headView);

        tab_all = findViewById(R.id.tab_all);
        tv_batch = findViewById(R.id.tv_batch);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst || needRefresh) {
            getRefreshData(true);
        }
        isFirst = false;
        needRefresh = false;
    }

    /**
     * An empty selection never counts as all. Otherwise the method counts the records that are not
     * one month earlier and compares: with 5 records of which 2 are one month earlier, allSize is
     * 3, and 3 selected returns true.
     */
    private boolean isAllSelected() {
        if (selectList.size() <= 0) {
            return false;
        }
        int allSize = 0;
        for (AccountWithholdBean accountWithholdBean : list) {
            if (!accountWithholdBean.isOneMonthEarlier()) {
                allSize++;
            }
        }
        return selectList.size() >= allSize;
    }

    private void setListener() {
        swipe.setOnRefreshListener(this::getRefreshData);
        adapter.setOnLoadMoreListener(() -> getData(currentPage + 1));
        adapter.setOnReloadMoreListener(() -> getData(currentPage + 1));

        // The tab toggles: when every eligible record is selected it clears the selection,
        // otherwise it selects all eligible records.
        tab_all.setOnClickListener(v -> selectAll(!isAllSelected()));

        tv_batch.setOnClickListener(v -> tryBatch());

        adapter.setonEventListener(new AccountWithholdFailedAdapter.onEventListener() {
            @Override
            public void onItemSelectChanged(AccountWithholdBean bean, int position) {
                itemSelectChanged(bean, position);
            }

            @Override
            public void onItemWithhold(AccountWithholdBean bean, int position) {
                // A single-record retry sends its own one-element list, so the current selection
                // is not included.
                List<AccountWithholdBean> list = new ArrayList<>();
                list.add(bean);
                presenter.batchWithhold(list);
            }
        });
    }

    private void itemSelectChanged(AccountWithholdBean bean, int position) {
        bean.select = !bean.select;
        // The adapter position is shifted by the header count, and the payload 1 asks for a
        // partial rebind of that row.
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(), 1);
        // Removing before re-adding keeps the bean in selectList at most once.
        selectList.remove(bean);
        if (bean.select) {
            selectList.add(bean);
        }
        changeSelectStatus();
    }

    private void tryBatch() {
        // Without records or a selection only a toast is shown and nothing is sent.
        if (list.isEmpty() || selectList.isEmpty()) {
            ToastUtils.show(R.string.account_please_withhold_order);
        } else {
            batchWithhold();
        }
    }

    private void batchWithhold() {
        presenter.batchWithhold(selectList);
    }

    @Override
    public void showTotalData(AccountWithholdSumBean data) {
        String formatSum = StringUtils.getString(R.string.account_sum_money_s, data.totalPayMoney);
        tv_total.setText(formatSum);
    }

    @Override
    public AccountFilterBean getFilterBean() {
        return filterBean;
    }

    @Override
    public void setonFilterBeanChangedListener(onFilterBeanChangedListener listener) {

    }

    public WithholdFailedFragment initFilterBean(AccountFilterBean bean) {
        filterBean = bean;
        return this;
    }

    @Override
    public void onFilterChanged(AccountFilterBean bean) {
        if (isResumed()) {
            getRefreshData(true);
        } else {
            needRefresh = true;
        }
    }

    @Override
    public void closeRefresh() {
        swipe.stopRefreshing();
    }

    @Override
    public void showRefreshDataList(List<AccountWithholdBean> datas, int totalNum, int totalPage, boolean hasMore) {
        currentPage = totalPage;
        // A new first page replaces all records, so earlier selections are dropped.
        selectList.clear();
        adapter.refreshData(datas);
        manager.scrollToPosition(0);
        adapter.openLoadMore(0, hasMore);

        changeTotalCount(totalNum);
        changeSelectStatus();
    }

    @Override
    public void showMoreDataList(List<AccountWithholdBean> datas, int totalNum, int totalPage, boolean hasMore) {
        currentPage = totalPage;
        adapter.showMoreData(hasMore, datas);
        // New records raise the number of selectable items, so the all-selected state is worked
        // out again.
        changeSelectStatus();
    }

    @Override
    public void loadMoreFailed() {
        adapter.loadMoreFailed();
    }

    @Override
    public void onBatchWithholdResult(List<AccountWithholdBean> result) {
        // The size is read first because the loop below empties result.
        int count = result.size();
        int headCount = adapter.getHeaderLayoutCount();
        selectList.removeAll(result);
        while (result.size() > 0) {
            AccountWithholdBean removeBean = result.remove(0);
            // Each bean is looked up in list and removed from the adapter at that index; beans
            // that are not found are skipped but still counted.
            int index = list.indexOf(removeBean);
            if (index >= 0) {
                adapter.removeData(index);
            }
        }

        // Lowers the broadcast count by the result size; for example, 10 records with 3 withheld
        // gives 7.
        changeTotalCount(totalCount - count);

        changeSelectStatus();
        // Reloads the header total, tells other lists through the success event to refresh, and
        // marks this list stale so the next resume reloads it.
        getTotalData(1);
        EventManager.post("event_account_withhold_success");
        needRefresh = true;
    }

    private void changeSelectStatus() {
        boolean selectAll = isAllSelected();
        tab_all.setSelected(selectAll);
        // The label is followed by the selection size in brackets; for example, 2 selected records
        // show the label followed by (2).
        tv_batch.setText(StringUtils.getString(R.string.account_batch_withhold) + "(" + selectList.size() + ")");
    }

    private void selectAll(boolean isSelected) {
        // The selection is rebuilt from scratch; records that are one month earlier keep their
        // flag and stay out of selectList.
        selectList.clear();
        for (AccountWithholdBean bean : list) {
            if (bean.isOneMonthEarlier()) {
                continue;
            }
            bean.select = isSelected;
            if (isSelected) {
                selectList.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
        changeSelectStatus();
    }

    private void changeTotalCount(int total) {
        totalCount = total;
        // Unlike the all-records list, this count event name is fixed.
        EventManager.post("event_account_failed_count", total);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
        // Reset so a reused instance reloads on its next resume.
        isFirst = true;
    }
}

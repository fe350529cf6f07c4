/*
 * Shows a paged list of withhold records for one status, taken from the arguments, with a header
 * showing the summed amount. Each refresh asks the presenter for page 1 of the list and for the
 * total, and the presenter calls back into the IWithholdView methods to fill the adapter, close
 * the spinner or fail the load-more footer. Refreshes run on the first resume, on pull-to-refresh,
 * on filter changes and on a withhold-success event; if the fragment is not resumed, needRefresh
 * defers the reload to the next onResume. Each first page broadcasts the total record count under
 * an event name picked by the status.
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
import com.prisalin.agentapp2.stock.common.recycler.SimpleItemDecoration;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.utils.ColorUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描    述：全部提现/可提现
 */
public class WithholdAllFragment extends BaseFragment implements WithholdContact.IWithholdView, IAccountFilterView, AccountConstant {

    /**
     * Argument key for the status flag; createNewFragment stores an empty string here instead of
     * null.
     */
    public static final String BUNDLE_KEY_ACCOUNT_STATUS = "bundle_key_account_status";

    private final List<AccountWithholdBean> list = new ArrayList<>();
    private YdSwipeRefreshLayout swipe;
    private RecyclerView recycler_view;
    private LinearLayoutManager manager;

    private TextView tv_total;

    private AccountWithholdAllAdapter adapter;
    private AccountFilterBean filterBean;
    private WithholdPresenter presenter;
    private String status;
    private View headView;

    private int totalCount;
    /**
     * True until the first onResume and set back to true in onDestroy, so the next resume loads
     * data again.
     */
    private boolean isFirst = true;
    private boolean needRefresh = false;
    /**
     * Page number last reported through the view callbacks; load-more asks for the page after it.
     */
    private int currentPage = 1;

    public static WithholdAllFragment createNewFragment(String flag) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_ACCOUNT_STATUS, StringUtils.emptyIfNull(flag));
        return WithholdAllFragment.newInstance(bundle);
    }

    public static WithholdAllFragment newInstance(Bundle bundle) {
        WithholdAllFragment fragment = new WithholdAllFragment();
        if (bundle == null)
            bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // The status is passed to the presenter and also decides which count event
        // changeTotalCount posts.
        status = getArguments().getString(BUNDLE_KEY_ACCOUNT_STATUS, "");
        presenter = new WithholdPresenter()
                .registerView(this)
                .initStatus(status);
        // Lets onEvent receive withhold-success events; onDestroy unregisters it again.
        EventManager.register(this);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.fragment_account_withhold_all);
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

    /**
     * Reloads at once while visible; otherwise it marks the data stale so onResume reloads when
     * the fragment comes back.
     */
    private void tryRefresh() {
        if (isResumed()) {
            getRefreshData(true);
        } else {
            needRefresh = true;
        }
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
        manager = new LinearLayoutManager(mContext);
        adapter = new AccountWithholdAllAdapter(list);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);
        int size = getResources().getDimensionPixelSize(R.dimen.dimen_0_5);
        recycler_view.addItemDecoration(new SimpleItemDecoration(LinearLayout.VERTICAL, ColorUtil.getColor(R.color.bg_main_white), size));

        //添加头：总待提现
        adapter.removeAllHeaderView();
        // The header is inflated without a parent and added to the adapter above the records; its
        // tv_total shows the summed amount.
        headView = LayoutInflater.from(mContext).inflate(R.layout.account_withhold_header_view, null);
        tv_total = headView.findViewById(R.id.tv_total);
        adapter.addHeaderView(headView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on the first resume or after a deferred refresh request; both flags are then
        // reset, so returning to the screen without a request does not reload.
        if (isFirst || needRefresh) {
            getRefreshData(true);
        }
        isFirst = false;
        needRefresh = false;
    }

    private void setListener() {
        swipe.setOnRefreshListener(this::getRefreshData);
        // Both the normal load-more and the retry after a failed load ask for currentPage + 1, so
        // a failed page is requested again with the same number.
        adapter.setOnLoadMoreListener(() -> getData(currentPage + 1));
        adapter.setOnReloadMoreListener(() -> getData(currentPage + 1));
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

    public WithholdAllFragment initFilterBean(AccountFilterBean bean) {
        filterBean = bean;
        return this;
    }

    @Override
    public void onFilterChanged(AccountFilterBean bean) {
        // The new values are copied into the existing filterBean, so initFilterBean must have
        // supplied a filter object first.
        filterBean.set(bean);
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
        // The third argument is stored as the current page; the list then scrolls back to the top
        // and load-more is reopened according to hasMore.
        currentPage = totalPage;
        adapter.refreshData(datas);
        manager.scrollToPosition(0);
        adapter.openLoadMore(0, hasMore);

        changeTotalCount(totalNum);
    }

    @Override
    public void showMoreDataList(List<AccountWithholdBean> datas, int totalNum, int totalPage, boolean hasMore) {
        currentPage = totalPage;
        adapter.showMoreData(hasMore, datas);
    }

    @Override
    public void loadMoreFailed() {
        adapter.loadMoreFailed();
    }

    @Override
    public void onBatchWithholdResult(List<AccountWithholdBean> result) {
    }

    private void changeTotalCount(int total) {
        totalCount = total;
        String msg = "event_account_all_count";
        // Picks the event name from the status: status 2 posts the success count, status 1 the int
        // count, and any other value, including the empty default, posts the all count.
        if ("2".equals(status)) {
            msg = "event_account_success_count";
        } else if ("1".equals(status)) {
            msg = "event_account_int_count";
        }

        EventManager.post(msg, total);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.getTitle()) {
            // A withhold done elsewhere changes these records, so the list reloads now or on the
            // next resume.
            case "event_account_withhold_success":
                tryRefresh();
                break;
        }
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        EventManager.unRegister(this);
        super.onDestroy();
        // Reset after destruction so a reused instance loads again on its next resume.
        isFirst = true;
    }
}

/*
 * Shows the paged list of problem items waiting to be returned, and lets the user pick items and
 * send a batch return after a confirmation dialog. The fragment asks the presenter for pages, and
 * the presenter answers through refreshDataList, showMoreDataList, closeRefresh, loadMoreFailed
 * and returnAllPieceResult. list holds the loaded rows and selectList holds the chosen ones, kept
 * in step with each bean's choice flag. totalCount is broadcast through EventManager on each
 * change. A reload of page 1 runs on the first resume, on filter or pull-to-refresh, and on
 * refresh events, which are deferred through needRefresh while the fragment is not resumed.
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
import com.prisalin.agentapp2.stock.common.dialog.CommonDialog;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.recycler.SimpleItemDecoration;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.stock.IFilterView;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.agentapp2.stock.stock.widget.StockSelectAllView;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.utils.ColorUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：问题件 - 待退回
 */
public class StockProblemToBeReturnFragment extends BaseFragment implements StockProblemContact.IProblemView, StockConstant, IFilterView<StockFilterBean> {

    private YdSwipeRefreshLayout swipe;
    private RecyclerView recycler_view;
    private RelativeLayout rl_empty;
    private StockProblemToBeReturnAdapter adapter;
    private StockSelectAllView select_all_view;
    /**
     * Created once in init with this fragment as its view; every page request and batch return
     * goes through it.
     */
    private StockProblemContact.IProblemPresenter<StockProblemContact.IProblemView> presenter;

    private LinearLayoutManager manager;
    /**
     * Rows loaded so far; page 1 results replace them in the adapter and later pages are appended.
     */
    private final List<ProblemDetailBean> list = new ArrayList<>();
    /**
     * Last page number the presenter reported; load-more asks for currentPage + 1.
     */
    private int currentPage = 1;

    /**
     * Chosen rows, in the order they were chosen; rebuilt by selectAll and emptied on each page-1
     * refresh.
     */
    private final List<ProblemDetailBean> selectList = new ArrayList<>();
    /**
     * Set when a refresh event arrives while the fragment is not resumed; onResume acts on it and
     * the page-1 load clears it.
     */
    private boolean needRefresh = true;


    /**
     * 总数
     */
    private int totalCount;

    /**
     * A null bundle is replaced by an empty one, so the fragment always has non-null arguments.
     */
    public static StockProblemToBeReturnFragment newInstance(Bundle bundle) {

        StockProblemToBeReturnFragment fragment = new StockProblemToBeReturnFragment();

        bundle = bundle == null ? new Bundle() : bundle;

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forces a load on the first onResume, even if needRefresh was cleared.
     */
    private boolean isFirst = true;

    /**
     * Shared with the filter UI through getStockFilterBean; onFilterChanged copies new values into
     * this same object instead of replacing it.
     */
    public StockFilterBean stockFilterBean = new StockFilterBean();

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.smm_stock_fragment_problem_to_be_return);
    }

    @Override
    protected void init() {
        presenter = new StockProblemPresenter()
                .registerView(this)
                .setState("shipment_bad", 2);
    }

    @Override
    protected void initView(View view) {
        findViewById();
        setListener();

    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    /**
     * Stores the count and posts it under an event name, so subscribers outside this fragment get
     * every change (full refresh and single removal).
     */
    private void changeTotalCount(int totalCount) {
        this.totalCount = totalCount;
        EventManager.post("EVENT_STOCK_COUNT_PROBLEM_TO_RETURN", totalCount);
    }

    private void findViewById() {
        swipe = (YdSwipeRefreshLayout) findViewById(R.id.swipe);
        recycler_view = (RecyclerView) findViewById(R.id.recycle_view);
        select_all_view = (StockSelectAllView) findViewById(R.id.select_all_view);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);

        manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        adapter = new StockProblemToBeReturnAdapter(list);

        recycler_view.setLayoutManager(manager);
        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(adapter);
        // Divider thickness is 0.5dp converted to pixels for the current screen density.
        int lineSize = Utils.dip2px(mContext, 0.5f);
        recycler_view.addItemDecoration(new SimpleItemDecoration(1, ColorUtil.getColor(R.color.color_smm_stock_divider_color), lineSize));
        select_all_view.initView(2, R.string.smm_stock_out_batch_return_st_num, 0);
    }


    private void setListener() {
        // Pull-to-refresh uses the no-argument overload, which reloads page 1 with the current
        // filter kept.
        swipe.setOnRefreshListener(this::getRefreshData);
        adapter.setonEventListener((itemData, position) -> onItemSelectChanged(itemData, position));
        // Load-more and retry both ask for currentPage + 1; currentPage only advances when a page
        // comes back, so a failed page is retried with the same number.
        adapter.setOnLoadMoreListener(() -> getData(currentPage + 1));
        adapter.setOnReloadMoreListener(() -> getData(currentPage + 1));
        select_all_view.setOnEventListener(new StockSelectAllView.OnEventListener() {
            @Override
            public void onOut() {

            }

            @Override
            public void onBatchOut() {
                //批量退件
                if (selectList.isEmpty()) {
                    ToastUtils.show(R.string.smm_stock_please_choose_return_ship);
                    return;
                }
                // 全部拣件二次确认
                showReturnAllPieceDialog();
            }

            @Override
            public void onSelectAll(boolean selected) {
                selectAll(selected);
            }
        });
    }

    /**
     * 修改列表选中状态
     *
     * @param itemData data
     */
    private void onItemSelectChanged(ProblemDetailBean itemData, int position) {
        // The old entry is removed before it is added again, so selectList never holds the same
        // bean twice even after repeated taps.
        itemData.choice = !itemData.choice;
        adapter.notifyItemChanged(position, 1);
        selectList.remove(itemData);
        if (itemData.choice) {
            selectList.add(itemData);
        }
        changeSelectStatus();

    }

    /**
     * 修改选中状态之后调用
     */
    private void changeSelectStatus() {
        // The batch bar is shown while at least one row is chosen and hidden when the selection
        // becomes empty.
        if (selectList.size() > 0) {
            select_all_view.animateIn();
        } else {
            select_all_view.animateOut();
        }

        select_all_view.setBatchSize(selectList.size());
        select_all_view.setAllSelected(isAllSelected());
    }


    /**
     * 退件
     *
     * @param shipId shipId
     */
    private void removeItem(String shipId) {
        // Finds the first row whose shipId matches. If none matches, nothing changes, including
        // totalCount.
        if (StringUtils.isEmpty(shipId)) return;
        int refreshPosition = -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (shipId.equals(list.get(i).shipId)) {
                refreshPosition = i;
                break;
            }
        }

        if (refreshPosition >= 0) {
            ProblemDetailBean bean = list.remove(refreshPosition);
            adapter.notifyItemRemoved(refreshPosition);
            // The range after the removed row is rebound so later rows get their new positions.
            adapter.notifyItemRangeChanged(refreshPosition, adapter.getItemCount() - refreshPosition);
            // Example: a count of 10 becomes 9, and the new value is broadcast.
            changeTotalCount(totalCount - 1);
            tryShowEmptyView();
            //  删除选中
            removeSelectItem(bean);
        }

    }

    /**
     * Keeps the selection bar in step after a row leaves the list.
     */
    private void removeSelectItem(ProblemDetailBean itemData) {
        selectList.remove(itemData);
        changeSelectStatus();
    }

    /**
     * 删除所有选中
     */
    private void removeAllSelectList() {
        // Empties selectList from the front and drops each chosen row from list. Chosen beans no
        // longer in list are just discarded. The loop stops early if list runs empty.
        while (selectList.size() > 0 && list.size() > 0) {
            ProblemDetailBean itemData = selectList.remove(0);
            int position = list.indexOf(itemData);
            if (position >= 0) {
                list.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, 1);
            }
        }
    }


    private void tryShowEmptyView() {
        // The empty view follows list alone, so it shows after the last row is removed even
        // without a reload.
        rl_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void closeRefresh() {
        // Called when a request ends; the empty view is rechecked here because a page-1 load may
        // have returned no rows.
        swipe.stopRefreshing();
        tryShowEmptyView();
    }

    @Override
    public void refreshDataList(List<ProblemDetailBean> dataList, int currentPage, int totalCount) {
        this.currentPage = currentPage;
        adapter.refreshData(dataList);
        manager.scrollToPosition(0);
        adapter.openLoadMore(0, dataList.size() >= 20);
        changeTotalCount(totalCount);
        selectList.clear();
        changeSelectStatus();
    }

    @Override
    public void showMoreDataList(List<ProblemDetailBean> dataList, int currentPage, int totalCount) {
        this.currentPage = currentPage;
        // A null or empty page closes load-more, because there is nothing further to fetch.
        if (dataList == null || dataList.isEmpty()) {
            adapter.closeLoadMore(recycler_view);
        } else {
            adapter.showMoreData(true, dataList);
        }
        // New unchosen rows can turn the all-selected checkbox off, so it is recomputed.
        changeSelectStatus();
    }

    @Override
    public void loadMoreFailed() {
        adapter.loadMoreFailed(recycler_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // fragment is paused; tryRefresh defers them then.
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        EventManager.unRegister(this);
        presenter.onDestroy();
        super.onDestroy();
        isFirst = true;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getTitle()) {
            case "EVENT_STOCK_PROBLEM_UPLOAD":
            case "EVENT_STOCK_PROBLEM_RETURNED_BATCH":
                // 需要刷新
                tryRefresh();
                break;
            case "EVENT_STOCK_PROBLEM_RETURNED":
                // 移除当前的item
                removeItem((String) event.getContent());
                break;
        }
    }

    /**
     * Reloads at once when resumed; otherwise it marks needRefresh so the next onResume reloads.
     */
    public void tryRefresh() {
        if (isResumed()) {
            getRefreshData(true, true);
        } else {
            needRefresh = true;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on the first resume, or when a refresh was deferred; both flags are then
        // cleared.
        if (isFirst || needRefresh) {
            getRefreshData(true, true);
        }
        isFirst = false;
        needRefresh = false;
    }

    /**
     * Every call shown here passes true, true, so the filter is kept and the spinner is started.
     */
    private void getRefreshData(boolean keepFilter, boolean showRefresh) {
        if (!keepFilter) {
            stockFilterBean.clear();
        }
        if (showRefresh) {
            swipe.startRefreshing();
        }
        getRefreshData();
    }

    private void getData(int currentPage) {
        presenter.getDataList(currentPage, stockFilterBean);
    }

    private void getRefreshData() {
        // Clearing needRefresh here means any page-1 load cancels a deferred refresh.
        getData(1);
        needRefresh = false;
    }

    @Override
    public StockFilterBean getStockFilterBean() {
        return stockFilterBean;
    }

    @Override
    public void onFilterChanged(StockFilterBean stockFilterBean) {
        this.stockFilterBean.set(stockFilterBean);
        // A changed filter always restarts from page 1.
        getRefreshData(true, true);
    }


    /**
     * Compares the selection with the rows that can be chosen. Example: 5 rows, 2 of them
     * isOneMonthEarlier, give count 3, and 3 chosen rows report true. An empty selection is never
     * "all selected", even when no row can be chosen.
     */
    private boolean isAllSelected() {
        if (selectList.size() <= 0) return false;
        int count = 0;
        for (ProblemDetailBean bean : list) {
            if (!bean.isOneMonthEarlier()) count++;
        }

        return selectList.size() >= count;
    }

    /**
     * 全选/全不选
     *
     * @param flag
     */
    private void selectAll(boolean flag) {
        // Rebuilds selectList from scratch. isOneMonthEarlier rows are skipped and keep their
        // choice flag unchanged.
        selectList.clear();
        for (ProblemDetailBean bean : list) {
            if (bean.isOneMonthEarlier()) {
                continue;
            }
            bean.choice = flag;

            if (flag) {
                selectList.add(bean);
            }
        }

        adapter.notifyDataSetChanged();
        changeSelectStatus();

        // Warns only when selecting and some rows were skipped, for example 3 chosen out of 5
        // rows; deselecting leaves selectList empty, so no warning.
        if (flag && selectList.size() < list.size()) {
            ToastUtils.show(R.string.stock_month_earlier_cannot_operate);
        }
    }


    //<editor-fold desc="全部退回">

    /**
     * 退件
     */
    private void returnAllPiece() {
        // Sends every chosen row in one request; the result comes back in returnAllPieceResult.
        presenter.returnAllPiece(selectList);
    }

    /**
     * 退件回调
     *
     * @param bean
     */
    @Override
    public void returnAllPieceResult(ResponseSimpleBean<Object> bean) {
        ResponseSimpleBean.Response body = bean.getBody();
        // A missing body or a false result shows a toast (the server message when present) and
        // leaves the list and selection unchanged.
        if (body == null) {
            UIUtils.showToastSafe(R.string.smm_stock_result_false);
            return;
        }
        if (!body.result) {
            UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
            return;
        }

        // 移除

        removeAllSelectList();
        // This fragment's onEvent also lists this title and answers it with tryRefresh, so a
        // resumed list reloads page 1 after the local removal.
        EventManager.post("EVENT_STOCK_PROBLEM_RETURNED_BATCH", "");
    }

    /**
     * 二次确认弹框
     */
    private void showReturnAllPieceDialog() {

        CommonDialog.Builder builder = CommonDialog.newBuilder();

        // Each button dismisses the dialog first; only the positive button starts the batch
        // return.
        builder.setMessage(R.string.smm_stock_sure_to_back)
                .setNegativeButton((v, dialog) -> dialog.dismissAllowingStateLoss())
                .setPositiveButton((v, dialog) -> {
                    dialog.dismissAllowingStateLoss();
                    returnAllPiece();
                })
                .show(mContext);
    }

    //</editor-fold>
}

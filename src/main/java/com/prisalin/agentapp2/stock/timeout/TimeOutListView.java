/*
 * A RelativeLayout that lists timed-out shipments in pages of 20, with pull-to-refresh, load-more
 * and per-item selection. A refresh or load-more goes through loadPage, then requestPage, then
 * fetchTimeOutList. That method's callback stamps the items and hands page 1 to onFirstPageLoaded,
 * which replaces the list, and later pages to onNextPageLoaded, which appends; every outcome ends
 * in finishRefresh. The selection lives in selectedList alongside each item's choice flag, and the
 * SelectListener is told after each change. totalCount is broadcast on the event bus whenever it
 * changes. A filter must be set before any load, since the request reads it.
 */
package com.prisalin.agentapp2.stock.timeout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.StockShipListBean;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.todelivered.DeliveredStockAdapter;
import com.prisalin.agentapp2.stock.stock.widget.StockTagCriteria;
import com.prisalin.agentapp2.stock.timeout.req.TimeOutReq;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeOutListView extends RelativeLayout {
    private RelativeLayout emptyView;


    public interface SelectListener {
        /**
         * 选择的运单列表发生改变
         *
         * @param selectedList 选中的列表
         * @param allSelect    是否全选
         */
        void onSelectChanged(List<OrderDetailInfoExp> selectedList, boolean allSelect);
    }

    /**
     * True while the view is off the window; each network callback returns early when it is set,
     * so a late response touches no views.
     */
    private boolean detached = false;
    private final List<String> excludedIds = new ArrayList<>();
    protected List<OrderDetailInfoExp> shipList = new ArrayList<>();
    protected DeliveredStockAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerViewNoBugLinearLayoutManager layoutManager;
    protected YdSwipeRefreshLayout refreshLayout;
    /**
     * Holds the last page that loaded successfully; failed requests leave it unchanged, so the
     * next load-more or reload asks for the same page again.
     */
    protected int pageNum = 1;
    private final List<OrderDetailInfoExp> selectedList = new ArrayList<>();
    private SelectListener selectListener;
    public StockTagCriteria filter;
    /**
     * Server total that is broadcast on the event bus; local removals subtract from it instead of
     * reloading.
     */
    private int totalCount;
    private final Context context;

    public TimeOutListView(Context context) {
        this(context, null);
    }

    public TimeOutListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeOutListView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        bindListeners();
    }

    /**
     * 是否全选
     */
    private boolean isAllSelected() {
        // Items older than three months cannot be chosen, so they are left out of the target. With
        // 5 items of which 2 are older, 3 selected items count as all selected. An empty selection
        // is never all selected, even for an empty list.
        return !selectedList.isEmpty() &&
                selectedList.size() >= filterContentCount();
    }

    /**
     * 不包括三月前的记录
     */
    private int filterContentCount() {
        int count = 0;
        for (OrderDetailInfoExp exp : shipList) {
            if (!exp.isThreeMonthEarlier()) {
                count++;
            }
        }
        return count;
    }


    private void onItemClick(OrderDetailInfoExp exp, int position) {
        toggleItem(exp, position);
    }

    private void loadNextPage() {
        loadPage(pageNum + 1);
    }

    private void onLoadMoreFailed() {
        adapter.showReloadView(recyclerView);
    }

    private void onFirstPageLoaded(SimpleListBean3<OrderDetailInfoExp> body, int pageNum, int totalCount) {
        this.pageNum = pageNum;
        // Only the first item of a fresh first page gets isShowTopYigeyue, copied from the
        // fragment's time-filter state when that key is present.
        if (body.content != null && body.content.size() > 0) {
            if (TimeOutFragment.filterStates.containsKey(TimeOutFragment.FILTER_TIME_KEY)){
                body.content.get(0).isShowTopYigeyue = TimeOutFragment.filterStates.get(TimeOutFragment.FILTER_TIME_KEY);
            }
        }
        adapter.replaceData(body.content);
        layoutManager.scrollToPosition(0);
        adapter.setLoadMoreStateWithCount(0, body.hasNext);
        updateCount(totalCount);
        // The old selection refers to rows that have just been replaced, so it is dropped and the
        // listener is told.
        selectedList.clear();
        notifySelectionChanged();

    }

    private void removeFromSelected(OrderDetailInfoExp exp) {
        // Matches by ship id rather than by identity. The break right after the removal is
        // required, because the list is changed inside its own for-each loop and going on would
        // throw ConcurrentModificationException.
        for (OrderDetailInfoExp selectedItem : selectedList) {
            if (selectedItem.getShipId().equals(exp.getShipId())) {
                selectedList.remove(selectedItem);
                notifySelectionChanged();
                break;
            }
        }

    }


    private void onRefresh() {
        getRefreshData();
    }

    private void onLoadMore() {
        loadNextPage();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setItemActionListener((exp, position) -> onItemClick(exp, position));
        adapter.setLoadMoreListener(this::onLoadMore);
        adapter.setReloadListener(this::loadNextPage);

    }

    private void onNextPageLoaded(SimpleListBean3<OrderDetailInfoExp> body, int pageNum, int totalCount) {
        this.pageNum = pageNum;
        // An empty or missing page marks the end of the list instead of appending anything.
        if (body.content == null || body.content.isEmpty()) {
            adapter.showNoMore(recyclerView);
        } else {
            adapter.addLoadMoreData(body.hasNext, body.content);
        }
        notifySelectionChanged();
    }


    private void updateEmptyView() {
        emptyView.setVisibility(shipList.isEmpty() ? VISIBLE : GONE);
    }

    private void notifySelectionChanged() {
        if (selectListener != null) {
            selectListener.onSelectChanged(selectedList, isAllSelected());
        }
    }

    private void finishRefresh() {
        refreshLayout.stopRefreshing();
        updateEmptyView();
    }


    private void loadPage(int page) {
        requestPage(page);
    }


    private boolean requestPage(int page) {
        // Page numbers start at 1; any lower page stops the spinner and sends no request.
        if (page <= 0) {
            finishRefresh();
            return false;
        }

        fetchTimeOutList(page, filter);

        return true;
    }

    private void fetchTimeOutList(int page, StockTagCriteria filter) {
        // Pages hold 20 items each; page 1 replaces the list and any later page appends to it.
        TimeOutApi.requestTimeOutList(new ResponseCallback2<TimeOutReq, ResponseSimpleBean<StockShipListBean<OrderDetailInfoExp>>>() {
            @Override
            public void onErrorMsg(TimeOutReq requestBean) {
                super.onErrorMsg(requestBean);
                if (detached) {
                    return;
                }
                // Only a failed later page shows the adapter's reload footer, whose listener
                // retries loadNextPage; a failed first page just ends the refresh.
                if (page > 1) {
                    onLoadMoreFailed();
                }

                finishRefresh();
            }

            @Override
            public void onFalseMsg(TimeOutReq requestBean, ResponseSimpleBean<StockShipListBean<OrderDetailInfoExp>> bean) {
                super.onFalseMsg(requestBean, bean);
                if (detached) {
                    return;
                }
                if (page > 1) {
                    onLoadMoreFailed();
                }

                finishRefresh();
            }

            @Override
            public void onTrueMsg(TimeOutReq requestBean, ResponseSimpleBean<StockShipListBean<OrderDetailInfoExp>> bean) {

                if (detached) {
                    return;
                }
                // A successful response with no body or no data changes nothing, but finishRefresh
                // below still runs.
                if (bean.getBody()!=null && bean.getBody().data!=null) {


                    StockShipListBean<OrderDetailInfoExp> data = bean.getBody().data;
                    final int totalCount = data.totalCount;
                    if (data.content != null) {
                        // Each item gets the response-wide time and overtime list and is flagged
                        // as part of this list before the adapter sees it.
                        for (OrderDetailInfoExp exp : data.content) {
                            exp.setTime(data.time);
                            exp.setOverTimeListBean(data.overTimeList);
                            exp.isInTimeOutList = true;
                        }
                    }

                    if (page == 1) {
                        onFirstPageLoaded(data, page, totalCount);
                    } else {
                        onNextPageLoaded(data, page, totalCount);
                    }
                }



                finishRefresh();

            }
        }, page, 20, filter);
    }


    private void initView() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_main_white));
        inflate(context, R.layout.smm_stock_view_to_delivered_list, this);
        refreshLayout = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.rl_empty);
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter = new DeliveredStockAdapter(shipList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        getResources().getDimensionPixelSize(R.dimen.dimen_5);

    }


    //公共方法

    /**
     * 移除已选中的项目
     */
    public void removeSelected() {
        // The total drops by the number that were selected at the start of the call.
        final int selectCount = selectedList.size();
        // Each selected item is found by equals in shipList and removed together with its row; the
        // loop also stops once shipList is empty.
        while (selectedList.size() > 0 && shipList.size() > 0) {
            OrderDetailInfoExp exp = selectedList.remove(0);
            int position = shipList.indexOf(exp);
            if (position >= 0) {
                shipList.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, 1);
            }
        }
        updateCount(totalCount - selectCount);
        selectedList.clear();
        notifySelectionChanged();
        updateEmptyView();
    }

    public void removeByShipId(String shipId) {
        // removeItemAt also lowers totalCount by one and broadcasts it, and removeFromSelected
        // keeps the selection in step.
        int position = findPosition(shipId);
        if (position >= 0) {
            OrderDetailInfoExp exp = shipList.get(position);
            removeFromSelected(exp);
            removeItemAt(position);
            updateEmptyView();
        }
    }

    public void removeItems(List<OrderDetailInfoExp> exps) {
        // The total drops by the size of the given list; items that are not in the selection are
        // simply not found by remove.
        final int selectCount = exps.size();
        for (OrderDetailInfoExp exp : exps) {
            selectedList.remove(exp);
            int position = shipList.indexOf(exp);
            if (position >= 0) {
                shipList.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, 1);
            }
        }
        updateCount(totalCount - selectCount);
        notifySelectionChanged();
        updateEmptyView();
    }

    /**
     * 移除签收了的内容
     */
    public void removeSigned(List<SignScanReq.Request.ItemsBean> itemsList) {

        int removed = 0;
        // Walks backwards so that removing index i never shifts an item not yet visited; each row
        // is dropped at the first signed item with the same ship id.
        for (int i = shipList.size() - 1; i >= 0; i--) {
            OrderDetailInfoExp bean = shipList.get(i);
            //先清除已签收的
            //运单号
            if (bean != null && !StringUtils.isBlank(bean.shipId)) {
                for (int j = 0; j < itemsList.size(); j++) {
                    SignScanReq.Request.ItemsBean item = itemsList.get(j);
                    if (item != null && bean.shipId.equals(item.getShipId())) {
                        shipList.remove(i);
                        removed++;
                        adapter.notifyItemRemoved(i);
                        adapter.notifyItemRangeChanged(i, 1);
                        break;
                    }
                }

            }
        }

        // The same backward walk over the selection, so no selected item outlives its signed row.
        for (int i = selectedList.size() - 1; i >= 0; i--) {
            OrderDetailInfoExp bean = selectedList.get(i);
            //先清除已签收的
            //运单号
            if (bean != null && !StringUtils.isBlank(bean.shipId)) {
                for (int j = 0; j < itemsList.size(); j++) {
                    SignScanReq.Request.ItemsBean item = itemsList.get(j);
                    if (item != null && bean.shipId.equals(item.getShipId())) {
                        selectedList.remove(i);
                        break;
                    }
                }

            }
        }

        // The total drops only by the rows actually removed above.
        updateCount(totalCount - removed);
        notifySelectionChanged();
        updateEmptyView();
    }

    public void selectAll(boolean allSelect) {
        selectedList.clear();
        for (OrderDetailInfoExp exp : shipList) {
            //三个月以前的不处理
            if (!exp.isThreeMonthEarlier()) {
                exp.choice = allSelect;
                if (allSelect) {
                    selectedList.add(exp);
                }
            }
        }
        adapter.notifyDataSetChanged();
        notifySelectionChanged();

        // With 10 items of which 2 are older than three months, selecting all picks 8, and since 8
        // < 10 the toast is shown.
        if (allSelect && selectedList.size() < shipList.size()) {
            ToastUtils.showToast(R.string.stock_month_earlier_cannot_operate);
        }
    }


    /**
     * 设置某一项的选择状态
     */
    public void setItemChoice(String shipId, boolean choice) {
        if (StringUtils.isBlank(shipId)) {
            return;
        }

        if (shipList != null) {
            for (int i = 0; i < shipList.size(); i++) {
                OrderDetailInfoExp exp = shipList.get(i);
                if (exp != null && shipId.equals(exp.shipId)) {
                    // The flag is set to the opposite first, so toggleItem flips it back to choice
                    // and also updates the selection list and the listener. A blank or unmatched
                    // ship id does nothing.
                    exp.choice = !choice;
                    toggleItem(exp, i);
                    break;
                }
            }
        }

    }

    public TimeOutListView setSelectListener(SelectListener listener) {
        this.selectListener = listener;
        return this;
    }


    public void updateItem(OrderDetailInfoExp exp) {
        if (exp == null) {
            return;
        }
        int position = findPosition(exp.shipId);
        if (position >= 0) {
            // Merges the new values into the existing item with the same ship id; an item that is
            // not in the list is ignored.
            shipList.get(position).update(exp);
            adapter.notifyItemChanged(position);
        }

    }

    public void updateCount(int totalCount) {
        this.totalCount = totalCount;
        // Event-bus subscribers receive the new total under the key returned by getCountTitle.
        EventBusUtil.postEventWithData(getCountTitle(), this.totalCount);
    }

    public String getCountTitle() {
        return "EVENT_STOCK_WAIT_BACK";
    }

    public void getRefreshData() {
        loadPage(1);
    }

    public List<OrderDetailInfoExp> getSelectList() {
        return selectedList;
    }


    public int getTotalCount() {
        return totalCount;
    }

    public TimeOutListView enableTracking() {
        StockUtils.hideKeyboard(context);
        return this;
    }

    public int findPosition(String shipId) {
        return findPositionIn(shipList, shipId);
    }

    public int findPositionIn(List<OrderDetailInfoExp> dataSource, String shipId) {
        // Returns -1 for a null or empty list or a blank ship id, and also when no item matches.
        if (dataSource == null || dataSource.isEmpty() || StringUtils.isBlank(shipId)) {
            return -1;
        }
        for (int i = 0, size = dataSource.size(); i < size; i++) {
            OrderDetailInfoExp exp = dataSource.get(i);
            String expShipId = exp.getShipId();
            if (shipId.equals(expShipId)) {
                return i;
            }
        }
        return -1;
    }

    public void reload(boolean keepInput, boolean showLoading) {
        // Without keepInput, the filter is cleared before the first page is requested again.
        if (!keepInput) {
            filter.clear();
        }

        if (showLoading) {
            // The spinner is started by hand only when asked; finishRefresh stops it in either
            // case.
            refreshLayout.startRefreshing();
        }
        getRefreshData();
    }

    @Override
    protected void onAttachedToWindow() {
        // A view that is attached again accepts responses again.
        detached = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }

    public TimeOutListView setFilter(StockTagCriteria filter) {
        this.filter = filter;
        return this;
    }

    public TimeOutListView setExcludedIds(String... excludedIds) {
        // Replaces any earlier ids; a null array leaves the list empty.
        this.excludedIds.clear();
        if (excludedIds != null) {
            Collections.addAll(this.excludedIds, excludedIds);
        }
        return this;
    }

    private void removeItemAt(int position) {
        shipList.remove(position);
        adapter.notifyItemRemoved(position);
        // Refreshes one row after the removed position only when a data row follows it, not
        // counting the footer. With 5 adapter items left, including 1 footer, position 2 gives
        // 5-2-1=2, so one row is refreshed, while position 4 gives 0 and no row is refreshed.
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position - adapter.getFooterLayoutCount() > 0 ? 1 : 0);
        totalCount--;
        EventBusUtil.postEventWithData(getCountTitle(), totalCount);
    }

    protected void toggleItem(OrderDetailInfoExp exp, int position) {
        // Removing the item before the conditional add keeps each item in selectedList at most
        // once. The payload 1 asks for a partial rebind of that row.
        exp.choice = !exp.choice;
        adapter.notifyItemChanged(position, 1);
        selectedList.remove(exp);

        if (exp.choice) {
            selectedList.add(exp);
        }
        notifySelectionChanged();
    }

}

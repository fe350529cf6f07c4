/*
 * Shows a paged, pull-to-refresh list of shipping orders that can be checked, fetched by a set of
 * ship ids and a StockTagCriteria filter. A request goes through requestPage, tryRequest and
 * queryShipList, 20 rows per page. Each row is stamped with the response time and overtime list
 * before page 1 replaces the list or a later page appends. Holders edit the shown rows through
 * removal by ship id, by object or by signed-scan items, plus select-all, item update and choice
 * set by ship id. Each of these keeps dataList, selectedList, the total count event and the empty
 * view in step. The detached flag, kept by the window attach and detach methods, makes late
 * responses do nothing.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.StockShipListBean;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.bean.req.StockQueryShipListReq;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.widget.StockTagCriteria;
import com.prisalin.agentapp2.stock.timeout.TimeOutFragment;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockToDeliveredListView2 extends RelativeLayout {

    /**
     * Kept for inflating, colours and hiding the keyboard.
     */
    private final Context context;
    /**
     * 列表
     */
    protected RecyclerView recyclerView;


    /**
     * LinearLayoutManager
     */
    protected RecyclerViewNoBugLinearLayoutManager layoutManager;

    /**
     * Adapter
     */
    protected DeliveredStockAdapter adapter;

    protected YdSwipeRefreshLayout refreshLayout;

    /**
     * 搜索传递的的值,可以修改
     */
    public StockTagCriteria searchFilter;
    /**
     * Data
     */
    protected List<OrderDetailInfoExp> dataList = new ArrayList<>();

    // 数量
    private int totalCount;

    // 页码
    protected int pageNo = 1;


    // 空白页
    private RelativeLayout emptyLayout;
    /**
     * Holds the checked row objects. getSelectList and the callback get this same instance.
     */
    private final List<OrderDetailInfoExp> selectedList = new ArrayList<>();
    private ShipSelectCallback selectListener;

    public StockToDeliveredListView2(Context context) {
        this(context, null);
    }


    public StockToDeliveredListView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockToDeliveredListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        bindListeners();
    }


    private void notifySelectChanged() {
        if (selectListener != null) {
            selectListener.onSelectChanged(selectedList, isAllSelected());
        }
    }

    private void finishRefresh() {
        refreshLayout.stopRefreshing();
        updateEmptyView();
    }

    private void requestPage(int page) {
        tryRequest(page);
    }

    /**
     * A non-positive page sends nothing but still stops the spinner.
     */
    private boolean tryRequest(int page) {
        if (page <= 0) {
            finishRefresh();
            return false;
        }
        queryShipList(page, searchFilter);
        return true;
    }

    /**
     * Sends the current shipIds, the page, a page size of 20, -1 and the criteria.
     */
    private void queryShipList(final int page, StockTagCriteria criteria) {
        StockRequests.queryShipListByFilterOptions(new ResponseCallback2<StockQueryShipListReq, ResponseSimpleBean<StockShipListBean<OrderDetailInfoExp>>>() {


            @Override
            public void onErrorMsg(StockQueryShipListReq req) {
                // A transport error is handled like a false result: a later page gets the reload
                // footer, and the spinner stops.
                super.onErrorMsg(req);
                if (detached) {
                    return;
                }
                if (page > 1) {
                    resetAdapter();
                }
                finishRefresh();
            }

            @Override
            public void onFalseMsg(StockQueryShipListReq req, ResponseSimpleBean<StockShipListBean<OrderDetailInfoExp>> err) {
                super.onFalseMsg(req, err);
                if (detached) {
                    return;
                }
                if (page > 1) {
                    resetAdapter();
                }
                finishRefresh();
            }

            @Override
            public void onTrueMsg(StockQueryShipListReq req, ResponseSimpleBean<StockShipListBean<OrderDetailInfoExp>> res) {
                if (detached) {
                    return;
                }
                if (res.getBody() == null) {
                    ToastUtils.showToast("接口异常");
                    finishRefresh();
                    return;
                }
                if (res.getBody() != null && res.getBody().data != null) {
                    StockShipListBean<OrderDetailInfoExp> bean = res.getBody().data;
                    int count = bean.totalCount;
                    // 设置时间到数据
                    if (bean.content != null) {
                        for (OrderDetailInfoExp data : bean.content) {
                            // Every row of the batch gets the shared time and overtime list.
                            data.setTime(bean.time);
                            data.setOverTimeListBean(bean.overTimeList);
                        }
                    }
                    if (page == 1) {
                        applyFirstPage(bean, page, count);
                    } else {
                        applyNextPage(bean, page, count);
                    }
                }
                if (!res.getBody().result) {
                    ToastUtils.showToast(StringUtils.isEmpty(res.getBody().message) ? "获取失败" : res.getBody().message);
                }
                finishRefresh();
            }

        }, shipIds, page, 20, -1, criteria);
    }

    private void initView() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_main_white));
        inflate(context, R.layout.smm_stock_view_to_delivered_list, this);
        refreshLayout = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.recycle_view);
        emptyLayout = findViewById(R.id.rl_empty);
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        adapter = new DeliveredStockAdapter(dataList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        getResources().getDimensionPixelSize(R.dimen.dimen_5);
    }

    private boolean isAllSelected() {
        if (selectedList.size() <= 0)
            return false;
        int calcCount = 0;
        for (OrderDetailInfoExp data : dataList) {
            if (!data.isThreeMonthEarlier())
                calcCount++;
        }
        return selectedList.size() >= calcCount;
    }

    private void onRefresh() {
        getRefreshData();
    }

    private void onItemChecked(OrderDetailInfoExp data, int position) {
        toggleItem(data, position);
    }

    private void onLoadMore() {
        requestPage(pageNo + 1);
    }

    private void loadMore() {
        requestPage(pageNo + 1);
    }

    private void resetAdapter() {
        adapter.showReloadView(recyclerView);
    }

    public void updateCount(int count) {
        totalCount = count;
        EventBusUtil.postEventWithData(getCountTitle(), totalCount);
    }

    public String getCountTitle() {
        return "EVENT_STOCK_WAIT_BACK";
    }


    /**
     * When the shared filterStates map holds the FILTER_PAIJIAN_KEY entry, its value is copied
     * onto the first row's isShowTopYigeyue. Otherwise the flag stays as received.
     */
    private void applyFirstPage(SimpleListBean3<OrderDetailInfoExp> bean, int page, int count) {
        pageNo = page;
        // 最上
        if (bean.content != null && bean.content.size() > 0) {
            if (TimeOutFragment.filterStates.containsKey(TimeOutFragment.FILTER_PAIJIAN_KEY)) {
                bean.content.get(0).isShowTopYigeyue = TimeOutFragment.filterStates.get(TimeOutFragment.FILTER_PAIJIAN_KEY).booleanValue();
            }
        }
        adapter.replaceData(bean.content);
        layoutManager.scrollToPosition(0);
        // Resets load-more from item 0, with hasNext deciding whether more pages can load.
        adapter.setLoadMoreStateWithCount(0, bean.hasNext);
        updateCount(count);
        // The selection is cleared because replaceData swapped out the row objects it pointed to.
        selectedList.clear();
        notifySelectChanged();
    }


    /**
     * An empty or null later page shows the no-more footer instead of appending.
     */
    private void applyNextPage(SimpleListBean3<OrderDetailInfoExp> bean, int page, int count) {
        pageNo = page;
        if (bean.content != null && !bean.content.isEmpty()) {
            adapter.addLoadMoreData(bean.hasNext, bean.content);
        } else {
            adapter.showNoMore(recyclerView);
        }
        notifySelectChanged();
    }


    private void updateEmptyView() {
        emptyLayout.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setItemActionListener((data, position)
                -> onItemChecked(data, position));
        adapter.setLoadMoreListener(this::onLoadMore);
        adapter.setReloadListener(this::loadMore);
    }

    /**
     * 从头获取数据
     */
    public void getRefreshData() {
        // pageNo is not reset here. applyFirstPage sets it to 1 once the response arrives.
        requestPage(1);
    }

    public List<OrderDetailInfoExp> getSelectList() {
        return selectedList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    private boolean detached = false;

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }


    /**
     * Only hides the keyboard, and returns this so calls can be chained.
     */
    public StockToDeliveredListView2 resetFilter() {
        StockUtils.hideKeyboard(context);
        return this;
    }

    public interface ShipSelectCallback {
        /**
         * 选中的个数变化
         *
         * @param selectList   选中的
         * @param isSelectAll 已选全部
         */
        void onSelectChanged(List<OrderDetailInfoExp> selectList, boolean isSelectAll);
    }


    public int findIndex(String shipId) {
        return indexOfShipId(dataList, shipId);
    }

    /**
     * Returns the index of the first row whose ship id equals shipId. A null or empty list, or an
     * empty id, gives -1. Example: ids [a, b, b] with "b" gives 1.
     */
    public int indexOfShipId(List<OrderDetailInfoExp> list, String shipId) {
        if (list == null || list.isEmpty() || StringUtils.isEmpty(shipId)) {
            return -1;
        }
        int index = -1;
        for (int i = 0, size = list.size(); i < size; i++) {
            if (shipId.equals(list.get(i).getShipId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Clears the filter unless noMoreDataThisMonth is set, shows the spinner if asked, then always
     * reloads page 1.
     */
    public void onLoadFinished(boolean noMoreDataThisMonth, boolean waitForReloadList) {
        if (!noMoreDataThisMonth) {
            searchFilter.clear();
        }
        if (waitForReloadList) {
            refreshLayout.startRefreshing();
        }
        getRefreshData();
    }


    /**
     * Sent with every request, and replaced as a whole by setShipIds.
     */
    private final List<String> shipIds = new ArrayList<>();


    /**
     * A null varargs array leaves the id list empty.
     */
    public StockToDeliveredListView2 setShipIds(String... shipIds) {
        this.shipIds.clear();
        if (shipIds != null)
            Collections.addAll(this.shipIds, shipIds);
        return this;
    }

    public StockToDeliveredListView2 setFilter(StockTagCriteria filter) {
        this.searchFilter = filter;
        return this;
    }

    public StockToDeliveredListView2 setSelectListener(ShipSelectCallback cb) {
        selectListener = cb;
        return this;
    }
    // 删除

    public void deleteSelected() {
        int size = selectedList.size();
        while (selectedList.size() > 0 && dataList.size() > 0) {
            int currentRealIndex;
            OrderDetailInfoExp selected = selectedList.remove(0);
            currentRealIndex = dataList.indexOf(selected);
            if (currentRealIndex >= 0) {
                dataList.remove(currentRealIndex);
                adapter.notifyItemRemoved(currentRealIndex);
                // Rebinds the row that moved into the removed slot.
                adapter.notifyItemRangeChanged(currentRealIndex, 1);
            }
        }
        updateCount(totalCount - size);
        // Clears anything left when dataList emptied before the selection did.
        selectedList.clear();
        notifySelectChanged();
        updateEmptyView();
    }

    /**
     * The row leaves the selection first, matched by ship id, then leaves the list with the count
     * lowered by one.
     */
    public void removeByShipId(String shipId) {
        int index = indexOfShipId(dataList, shipId);
        if (index >= 0) {
            removeSelected(dataList.get(index));
            removeAt(index);
            updateEmptyView();
        }
    }

    /**
     * Returning right after the removal stops the for-each from iterating a list it just changed.
     * It only notifies when a match was removed.
     */
    private void removeSelected(OrderDetailInfoExp selectedItem) {
        for (OrderDetailInfoExp exp : selectedList) {
            if (exp.getShipId().equals(selectedItem.getShipId())) {
                selectedList.remove(exp);
                notifySelectChanged();
                return;
            }
        }
    }

    /**
     * Rebinds one row only if rows remain after index once the footer is excluded. Example: 5
     * items, index 2, 1 footer gives 5-2-1=2, so one row. Index 4 gives 0, so none.
     */
    private void removeAt(int index) {
        dataList.remove(index);
        adapter.notifyItemRemoved(index);
        adapter.notifyItemRangeChanged(index, adapter.getItemCount() - index - adapter.getFooterLayoutCount() > 0 ? 1 : 0);
        // Lowers the total directly and posts it under the same key that updateCount uses.
        totalCount--;
        EventBusUtil.postEventWithData(getCountTitle(), totalCount);
    }


    /**
     * The count drops by the size of the given list, whether or not each item was shown. Example:
     * total 10 and 2 items posts 8.
     */
    public void removeItems(List<OrderDetailInfoExp> shipIds) {
        int size = shipIds.size();
        for (OrderDetailInfoExp item : shipIds) {
            selectedList.remove(item);
            int index = dataList.indexOf(item);
            if (index >= 0) {
                dataList.remove(index);
                adapter.notifyItemRemoved(index);
                adapter.notifyItemRangeChanged(index, 1);
            }
        }
        updateCount(totalCount - size);
        notifySelectChanged();
        updateEmptyView();
    }

    /**
     * Walks backwards so that removing index i does not shift rows still to be visited. Rows with
     * a null or empty ship id are skipped. The count drops only by rows actually removed.
     */
    public void removeSigned(List<SignScanReq.Request.ItemsBean> signed) {
        int size = dataList.size();
        int removed = 0;
        OrderDetailInfoExp current;
        for (int i = size - 1; i >= 0; i--) {
            current = dataList.get(i);
            if (current == null || StringUtils.isEmpty(current.shipId))
                continue;
            for (int j = 0; j < signed.size(); j++) {
                SignScanReq.Request.ItemsBean selected = signed.get(j);
                if (selected != null && current.shipId.equals(selected.getShipId())) {
                    dataList.remove(i);
                    removed++;
                    adapter.notifyItemRemoved(i);
                    adapter.notifyItemRangeChanged(i, 1);
                    break;
                }
            }
        }
        size = selectedList.size();
        // The same backward ship-id match is applied to the selection, so signed rows stop being
        // reported as checked.
        for (int i = size - 1; i >= 0; i--) {
            current = selectedList.get(i);
            if (current == null || StringUtils.isEmpty(current.shipId))
                continue;
            for (int j = 0; j < signed.size(); j++) {
                SignScanReq.Request.ItemsBean selected = signed.get(j);
                if (selected != null && current.shipId.equals(selected.getShipId())) {
                    selectedList.remove(i);
                    break;
                }
            }
        }
        updateCount(totalCount - removed);
        notifySelectChanged();
        updateEmptyView();
    }

    /**
     * Rebuilds the selection from scratch. Rows flagged isThreeMonthEarlier are skipped, and their
     * choice flag is left as it was.
     */
    public void selectAll(boolean isSelect) {
        selectedList.clear();
        for (OrderDetailInfoExp data : dataList) {
            if (data.isThreeMonthEarlier())
                continue;
            data.choice = isSelect;
            if (isSelect) {
                selectedList.add(data);
            }
        }
        adapter.notifyDataSetChanged();
        notifySelectChanged();
        // Tells the user when some rows were skipped. Example: 10 rows with 2 flagged selects 8
        // and shows the toast.
        if (isSelect && selectedList.size() < dataList.size()) {
            ToastUtils.showToast(R.string.stock_month_earlier_cannot_operate);
        }
    }

    /**
     * Merges the new data into the row already shown with that ship id. The object is kept, so the
     * selection's references stay valid.
     */
    public void updateItem(OrderDetailInfoExp data) {
        if (data == null)
            return;
        int pos = findIndex(data.shipId);
        if (pos >= 0) {
            OrderDetailInfoExp exp = dataList.get(pos);
            exp.update(data);
            adapter.notifyItemChanged(pos);
        }
    }


    /**
     * Sets choice to the opposite of the wanted state so that toggleItem flips it back and syncs
     * the selection. Only the first matching row is changed.
     */
    public void setChoiceByShipId(String shipId, boolean isChoosen) {
        if (StringUtils.isEmpty(shipId)) {
            return;
        }
        if (this.dataList != null) {
            for (int i = 0; i < this.dataList.size(); i++) {
                OrderDetailInfoExp exp = this.dataList.get(i);
                if (exp == null || !shipId.equals(exp.shipId)) {
                    continue;
                }
                exp.choice = !isChoosen;
                toggleItem(exp, i);
                return;
            }
        }
    }


    /**
     * Flips the row's choice and rebinds it with payload 1. Removing before the conditional add
     * keeps the row in the selection at most once.
     */
    protected void toggleItem(OrderDetailInfoExp data, int position) {
        data.choice = !data.choice;
        adapter.notifyItemChanged(position, 1);
        selectedList.remove(data);
        if (data.choice) {
            selectedList.add(data);
        }
        notifySelectChanged();
    }

}

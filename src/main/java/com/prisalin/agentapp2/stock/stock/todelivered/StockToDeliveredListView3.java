/*
 * Shows a paged, pull-to-refresh list of stock orders waiting for delivery, with multi-select and
 * an empty-state view. A refresh or a load-more goes through fetchPage, whose callback replaces
 * the list for page 1 or appends to it for later pages, then stops the spinner and updates the
 * empty view. The adapter is built on the items list, so removals edit items directly and then
 * notify the adapter. Each change to selectedList is reported to the optional listener together
 * with an all-selected flag, and each change to the total count is broadcast as an event.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.bean.req.StockQueryShipListReq;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.widget.StockTagCriteria;
import com.prisalin.agentapp2.stock.timeout.TimeOutFragment;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockToDeliveredListView3 extends RelativeLayout {
    /**
     * Passed to the adapter as its backing list; the removals below edit it in place and then
     * notify the adapter.
     */
    protected List<OrderDetailInfoExp> items = new ArrayList<>();
    protected YdSwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected RecyclerViewNoBugLinearLayoutManager layoutManager;
    protected DeliveredStockAdapter adapter;

    /**
     * Last page applied from a successful response; load-more asks for page + 1, and a failed load
     * leaves it unchanged, so a retry asks for the same page.
     */
    protected int page = 1;
    //已选择库存项
    private final List<OrderDetailInfoExp> selectedList = new ArrayList<>();
    private final Context context;
    /**
     * Starts from the server total and is lowered locally on removal; every write goes through
     * setTotalCount so that the event is posted.
     */
    private int totalCount;
    /**
     * Set while the view is off the window; the response callbacks check it and drop their results
     * instead of touching views.
     */
    private boolean detached = false;
    /**
     * Status values sent with every list query; setStateFilters replaces them as a whole.
     */
    private final List<String> stateFilters = new ArrayList<>();
    /**
     * Tag criteria sent with every query; it must be set before refresh is called with false,
     * because that path calls clear on it.
     */
    public StockTagCriteria filter;
    private RelativeLayout emptyView;
    private OnSelectionChangeListener selectListener;

    public interface OnSelectionChangeListener {
        void onSelectionChanged(List<OrderDetailInfoExp> items, boolean isAllSelect);
    }

    /**
     * Event key under which the total count is posted; the method is public and non-final, so a
     * subclass can post under a different key.
     */
    public String getCountTitle() {
        return "EVENT_STOCK_COUNT_JUST_SIGN";
    }

    public StockToDeliveredListView3(Context context) {
        this(context, null);
    }

    public StockToDeliveredListView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; views are inflated and looked up before bindListeners runs,
     * because that method uses refreshLayout and adapter.
     */
    public StockToDeliveredListView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_main_white));
        inflate(context, R.layout.smm_stock_view_to_delivered_list, this);
        refreshLayout = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.rl_empty);
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter = new DeliveredStockAdapter(items);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        getResources().getDimensionPixelSize(R.dimen.dimen_5);
    }

    /**
     * Load-more and the reload button both ask for page + 1, while pull-to-refresh always starts
     * again at page 1.
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setItemActionListener(this::onItemClick);
        adapter.setLoadMoreListener(this::onLoadMore);
        adapter.setReloadListener(this::loadNextPage);
    }

    private void onRefresh() {
        getRefreshData();
    }

    private void onItemClick(OrderDetailInfoExp item, int pos) {
        toggleChoice(item, pos);
    }

    private void onLoadMore() {
        loadPage(page + 1);
    }

    private void loadNextPage() {
        loadPage(page + 1);
    }

    private void showLoadFailed() {
        adapter.showReloadView(recyclerView);
    }

    /**
     * Applies page 1: the list is replaced and scrolled to the top, the server total is published,
     * and the selection is cleared because its items are no longer shown. When the filter map
     * holds FILTER_TONGZHI_KEY, its value is copied onto the first item's isShowTopYigeyue flag.
     */
    private void handleFirstPage(SimpleListBean3<OrderDetailInfoExp> data, int curPage, int toalCount) {
        this.page = curPage;
        List<OrderDetailInfoExp> content = data.content;
        if (content != null && content.size() > 0) {
            if (TimeOutFragment.filterStates.containsKey(TimeOutFragment.FILTER_TONGZHI_KEY)) {
                data.content.get(0).isShowTopYigeyue = TimeOutFragment.filterStates.get(TimeOutFragment.FILTER_TONGZHI_KEY);
            }
        }
        adapter.replaceData(data.content);
        layoutManager.scrollToPosition(0);
        adapter.setLoadMoreStateWithCount(0, data.hasNext);
        setTotalCount(toalCount);
        selectedList.clear();
        notifySelectionChanged();
    }

    /**
     * An empty later page marks the list as finished instead of adding rows. The listener is
     * notified again because new rows change whether the selection still covers every selectable
     * item.
     */
    private void appendPage(SimpleListBean3<OrderDetailInfoExp> data, int curPage, int toalCount) {
        this.page = curPage;
        List<OrderDetailInfoExp> content = data.content;
        if (content == null || content.isEmpty()) {
            adapter.showNoMore(recyclerView);
        } else {
            adapter.addLoadMoreData(data.hasNext, data.content);
        }
        notifySelectionChanged();
    }

    private void updateEmptyView() {
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void notifySelectionChanged() {
        OnSelectionChangeListener listener = this.selectListener;
        if (listener != null) {
            listener.onSelectionChanged(this.selectedList, isAllSelected());
        }
    }

    /**
     * Called at the end of each callback path that runs while the view is attached, whether the
     * request succeeded or failed.
     */
    private void finishRefresh() {
        refreshLayout.stopRefreshing();
        updateEmptyView();
    }

    /**
     * Flips the item's choice flag and redraws only that row with payload 1, which the adapter
     * turns into a choice-only refresh. Removing the item before the conditional add keeps it in
     * selectedList at most once and moves a reselected item to the end.
     */
    protected void toggleChoice(OrderDetailInfoExp item, int pos) {
        final boolean isChoice = !item.choice;
        item.choice = isChoice;
        adapter.notifyItemChanged(pos, 1);
        selectedList.remove(item);
        if (isChoice) {
            selectedList.add(item);
        }
        notifySelectionChanged();
    }

    /**
     * Takes selected items one by one from the front, finds each in items by equals and removes
     * that row; selected items that are no longer in the list are skipped. The total drops by the
     * selection size counted at the start. Example: with 2 of 10 rows selected and a total of 50,
     * both rows are removed and the posted total becomes 48.
     */
    public void removeSelected() {
        final int count = selectedList.size();
        // Stops once items is empty even if selections remain; the clear below drops any that are
        // left.
        while (selectedList.size() > 0 && items.size() > 0) {
            int pos = items.indexOf(selectedList.remove(0));
            if (pos < 0) {
                continue;
            }
            items.remove(pos);
            adapter.notifyItemRemoved(pos);
            // After the removal, rebinds the one row now at pos when a data row rather than a
            // footer sits there. Example: 3 rows left plus 1 footer gives an item count of 4; pos
            // 1 gives 4-1-1 = 2 > 0, so one row is rebound, and pos 3 gives 0, so none is.
            adapter.notifyItemRangeChanged(pos, adapter.getItemCount() - pos - adapter.getFooterLayoutCount() > 0 ? 1 : 0);
        }
        setTotalCount(totalCount - count);
        selectedList.clear();
        notifySelectionChanged();
        updateEmptyView();
    }

    /**
     * Deselects before removing, so the listener learns of the deselection before the row
     * disappears; an unknown ship id does nothing.
     */
    public void removeByShipId(String shipId) {
        int pos = indexOfShipId(shipId);
        if (pos >= 0) {
            OrderDetailInfoExp item = items.get(pos);
            deselectItem(item);
            removeItemAt(pos);
            updateEmptyView();
        }
    }

    private void removeItemAt(int pos) {
        items.remove(pos);
        adapter.notifyItemRemoved(pos);
        adapter.notifyItemRangeChanged(pos, adapter.getItemCount() - pos - adapter.getFooterLayoutCount() > 0 ? 1 : 0);
        setTotalCount(totalCount - 1);
    }

    /**
     * Matches by ship id rather than by identity, removes the first match and breaks at once, so
     * the for-each iterator is not advanced after the list has changed. The listener is notified
     * only when something was removed.
     */
    private void deselectItem(OrderDetailInfoExp item) {
        for (OrderDetailInfoExp selected : selectedList) {
            if (selected.getShipId().equals(item.getShipId())) {
                selectedList.remove(selected);
                notifySelectionChanged();
                break;
            }
        }
    }

    /**
     * Items for which isThreeMonthEarlier is true are skipped: their flag is left untouched and
     * they never enter selectedList. Example: with 10 rows, 2 of them three months earlier, select
     * all gives 8 selected items and shows the toast.
     */
    public void selectAll(boolean choice) {
        selectedList.clear();
        for (final OrderDetailInfoExp item : items) {
            if (item.isThreeMonthEarlier()) {
                continue;
            }
            item.choice = choice;
            if (choice) {
                selectedList.add(item);
            }
        }
        // Redraws the whole list because any row's flag may have changed.
        adapter.notifyDataSetChanged();
        notifySelectionChanged();
        if (choice && selectedList.size() < items.size()) {
            ToastUtils.showShort(R.string.stock_month_earlier_cannot_operate);
        }
    }

    private void loadPage(int curPage) {
        tryLoadPage(curPage);
    }

    private boolean tryLoadPage(int curPage) {
        // A page number of zero or below is never requested; only the refresh UI is closed.
        if (curPage <= 0) {
            finishRefresh();
            return false;
        }
        // Reads the current filter field, so a filter set after construction applies to the next
        // request.
        fetchPage(curPage, filter);
        return true;
    }

    private void fetchPage(int curPage, StockTagCriteria criteria) {
        StockRequests.queryShipListByFilterOptions(new ResponseCallback2<StockQueryShipListReq, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>>() {
            @Override
            public void onErrorMsg(StockQueryShipListReq req) {
                super.onErrorMsg(req);
                // A response that arrives after the view has left the window is ignored.
                if (detached) {
                    return;
                }
                // Only later pages get the reload footer; a failed first page just stops the
                // spinner and shows the empty view when items is empty.
                if (curPage > 1) {
                    showLoadFailed();
                }
                finishRefresh();
            }

            @Override
            public void onTrueMsg(StockQueryShipListReq req, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>> resp) {
                if (detached) {
                    return;
                }
                // A missing body shows a generic error toast and returns, so the reads of the body
                // below always have one.
                if(resp.getBody()==null){
                    ToastUtils.show("接口异常");
                    finishRefresh();
                    return;
                }
                if (resp.getBody() != null && resp.getBody().data != null) {
                    SimpleListBean3<OrderDetailInfoExp> data = resp.getBody().data;
                    final int total = data.totalCount;
                    List<OrderDetailInfoExp> list = data.content;
                    if (list != null) {
                        // Each item takes the response's time value before it is shown.
                        for (OrderDetailInfoExp item : list) {
                            item.setTime(data.time);
                        }
                    }
                    // Page 1 replaces the list and resets the selection; any later page is
                    // appended.
                    if (curPage == 1) {
                        handleFirstPage(data, curPage, total);
                    } else {
                        appendPage(data, curPage, total);
                    }
                }
                // Runs after any data has been applied, so a body whose result is false can still
                // update the list, and it also shows its message, or a default text when the
                // message is empty.
                if (!resp.getBody().result) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getBody().message) ? "获取失败" : resp.getBody().message);
                }
                finishRefresh();
            }

            @Override
            public void onFalseMsg(StockQueryShipListReq req, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>> resp) {
                super.onFalseMsg(req, resp);
                if (detached) {
                    return;
                }
                // As in onErrorMsg, a failed later page offers a reload, while a failed first page
                // only closes the refresh UI.
                if (curPage > 1) {
                    showLoadFailed();
                }
                finishRefresh();
            }
        }, stateFilters, curPage, 20, 2, criteria);
    }

    /**
     * True only for a non-empty selection at least as large as the number of rows not marked three
     * months earlier. Example: 10 rows with 2 such rows give a count of 8, so 8 selected items
     * return true and 7 return false.
     */
    private boolean isAllSelected() {
        if (selectedList.size() <= 0) {
            return false;
        }
        int count = 0;
        for (final OrderDetailInfoExp item : items) {
            if (!item.isThreeMonthEarlier()) {
                count++;
            }
        }
        return selectedList.size() >= count;
    }

    /**
     * 选中/取消选中指定运单子项
     *
     * @param shipId 运单号
     * @param choice 运单选中状态
     */
    public void updateChoice(String shipId, boolean choice) {
        if (StringUtils.isEmpty(shipId)) {
            return;
        }
        if(items!=null) {
            for (int i = 0; i < items.size(); i++) {
                OrderDetailInfoExp item = items.get(i);
                if (item == null) {
                    continue;
                }
                if (shipId.equals(item.shipId)) {
                    //先设为与预期相反的状态，再调用toggleChoice切换为预期状态
                    item.choice = !choice;
                    // toggleChoice then flips the flag to the requested value, updates
                    // selectedList, redraws the row and notifies the listener, just as a tap does;
                    // only the first row with that ship id is changed.
                    toggleChoice(item, i);
                    break;
                }
            }
        }
    }

    public StockToDeliveredListView3 setSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectListener = listener;
        return this;
    }

    /**
     * Updates the object already in the list instead of replacing it, so a reference held in
     * selectedList still points to the shown row; the whole row is redrawn without a payload, and
     * an unknown ship id is ignored.
     */
    public void updateItem(OrderDetailInfoExp newItem) {
        if (newItem == null) {
            return;
        }
        int pos = indexOfShipId(newItem.shipId);
        if (pos >= 0) {
            OrderDetailInfoExp item = items.get(pos);
            item.update(newItem);
            adapter.notifyItemChanged(pos);
        }
    }

    /**
     * Posts the new total under getCountTitle on every call, including the local decrements after
     * removals.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        EventBusUtil.postEventWithData(getCountTitle(), this.totalCount);
    }

    public void getRefreshData() {
        loadPage(1);
    }

    /**
     * Returns the live selection list, so changes made by the caller alter this view's selection
     * without notifying the listener.
     */
    public List<OrderDetailInfoExp> getSelectList() {
        return selectedList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public StockToDeliveredListView3 showStockPage() {
        StockUtils.hideKeyboard(context);
        return this;
    }

    public int indexOfShipId(String shipId) {
        return indexOfShipIdIn(items, shipId);
    }

    /**
     * Scans in order and returns the first index whose ship id equals the given one, or -1 for a
     * null or empty list, an empty id, or no match.
     */
    public int indexOfShipIdIn(List<OrderDetailInfoExp> items, String shipId) {
        if (items == null || items.isEmpty() || StringUtils.isEmpty(shipId)) {
            return -1;
        }
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            final OrderDetailInfoExp item = items.get(i);
            if (shipId.equals(item.getShipId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * When isClearTagFilter is false the tag filter is cleared before reloading; when brushLayout
     * is true the spinner is started first, so the reload is visible without a pull gesture.
     */
    public void refresh(boolean isClearTagFilter, boolean brushLayout) {
        if (!isClearTagFilter) {
            filter.clear();
        }
        if (brushLayout) {
            refreshLayout.startRefreshing();
        }
        getRefreshData();
    }

    @Override
    protected void onAttachedToWindow() {
        // Re-attaching allows the request callbacks to apply results again.
        detached = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }

    public StockToDeliveredListView3 setFilter(StockTagCriteria filter) {
        this.filter = filter;
        return this;
    }

    /**
     * Copies the given values, so later changes to the caller's array do not affect queries; a
     * null array leaves no state filters.
     */
    public StockToDeliveredListView3 setStateFilters(String... states) {
        stateFilters.clear();
        if (states != null) {
            Collections.addAll(stateFilters, states);
        }
        return this;
    }
}

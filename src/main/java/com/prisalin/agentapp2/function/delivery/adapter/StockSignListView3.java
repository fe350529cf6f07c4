/*
 * A RelativeLayout that shows a paged, selectable list of shipments with pull-to-refresh and
 * load-more. A reload starts at page 1: loadPageAt → fetchPage → queryShipList →
 * DeliveryNetManager.queryShipInfo2, 20 rows per page. The response either replaces the list (page
 * 1) or is appended to it (later pages). shipList backs the adapter, selectedList holds the rows
 * the user chose, and totalCount is the figure reported to the OnSelectionListener. Removal and
 * update methods find rows by shipId, edit shipList, then notify the adapter and the listener.
 * Call configure with a filter before setQueryAndReload, which clears that filter. When hosted in
 * StockSignActivity, the view reads query flags from it and updates its sxtjView count.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.function.delivery.activity.StockSignActivity;
import com.prisalin.agentapp2.function.delivery.net.QueryShipInfoReq;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.StockShipListBean;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.common.widget.StockSignSxtjView;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.widget.StockTagCriteria;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockSignListView3 extends RelativeLayout {
    public RecyclerView recyclerView;
    protected RecyclerViewNoBugLinearLayoutManager layoutManager;
    protected StockItemAdapter adapter;

    /**
     * 快件列表
     */
    public List<OrderDetailInfoExp> shipList = new ArrayList<>();
    /**
     * Page number of the last response applied; both the load-more and reload paths request
     * pageIndex + 1.
     */
    protected int pageIndex = 1;
    private String queryNo;
    private int queryMode;
    private String queryArg1, queryArg2, queryArg3;
    public YdSwipeRefreshLayout refreshLayout;
    public StockTagCriteria stockFilter;
    public RelativeLayout emptyView;
    /**
     * Rows the user chose, a subset of shipList; page-1 reloads and removals keep it in step.
     */
    private final List<OrderDetailInfoExp> selectedList = new ArrayList<>();

    /**
     * Server total, lowered by local removals; it changes only through setTotalCount, which also
     * tells the listener.
     */
    private int totalCount;
    private final Context context;
    private OnSelectionListener listener;
    /**
     * Set while the view is off the window; network callbacks return early when it is true, so
     * late responses do not touch views.
     */
    private boolean detached = false;
    private final List<String> statusFilters = new ArrayList<>();
    /**
     * 已删除掉的快件数目，显示总数时扣除
     */
    public int removedCount = 0;
    /**
     * 来自出库页面
     */
    private boolean fromOutbound = false;

    public String getCountTitle() {
        return "EVENT_STOCK_COUNT_JUST_SIGN";
    }

    public interface OnSelectionListener {
        /**
         * 选中列表变化时回调
         */
        void onSelectionChanged(List<OrderDetailInfoExp> selectedList, boolean allSelected);

        /**
         * 设置列表显示的总条目数
         *
         * @param total 总条目数
         */
        void onTotalChanged(int total);

    }

    public StockSignListView3(Context context) {
        this(context, null);
    }

    public StockSignListView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here. initViews must run first, because setupListeners
     * uses refreshLayout and adapter.
     */
    public StockSignListView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        setupListeners();
    }

    private void initViews() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_main_white));
        inflate(context, R.layout.smm_stock_view_to_delivered_list, this);

        refreshLayout = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.rl_empty);

        layoutManager = new RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        adapter = new StockItemAdapter(shipList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        getResources().getDimensionPixelSize(R.dimen.dimen_5);
    }

    private void setupListeners() {
        // Inside StockSignActivity, pull-to-refresh is handed to the activity's refreshData(2);
        // anywhere else it reloads page 1 directly.
        if (getContext() instanceof StockSignActivity) {
            StockSignActivity activity = ((StockSignActivity) getContext());
            refreshLayout.setOnRefreshListener(() -> activity.refreshData(2));
        } else {
            refreshLayout.setOnRefreshListener(this::refreshFromServer);
        }
        adapter.setItemClickListener(this::toggleItem);
        setCanLoadMore(true);
    }

    /**
     * Installed as the load-more callback; after page 3 has loaded this requests page 4.
     */
    private void loadNextPage() {
        loadPageAt(pageIndex + 1);
    }

    /**
     * Installed as the reload callback shown after a failed page; it requests the same next page
     * as loadNextPage.
     */
    private void loadFollowingPage() {
        loadPageAt(pageIndex + 1);
    }

    private void loadPageAt(int pageNo) {
        fetchPage(pageNo);
    }

    /**
     * Page numbers of zero or less start no request; they only stop the refresh spinner and return
     * false.
     */
    private boolean fetchPage(int pageNo) {
        if (pageNo <= 0) {
            finishRefresh();
            return false;
        }
        queryShipList(pageNo, stockFilter);
        return true;
    }

    private void queryShipList(final int page, StockTagCriteria stockFilter) {
        // Defaults when not hosted in StockSignActivity: showLtl false and an online query.
        boolean showLtl = false, OnlineQuery = true;
        if (getContext() instanceof StockSignActivity) {
            showLtl = ((StockSignActivity) getContext()).showLtl;
            OnlineQuery = ((StockSignActivity) getContext()).onlineQuery;
        }
        // A list opened from the outbound page always sends showLtl as true, whatever the activity
        // says.
        if (fromOutbound) {
            showLtl = true;
        }
        // The offline branch builds a new StockShipListBean with an empty content list and sends
        // it through the same refresh/append and count steps as a server response, with no network
        // call.
        if (!OnlineQuery) {//离线查询
            StockShipListBean<OrderDetailInfoExp> stockShipListBean = new StockShipListBean<>();
            stockShipListBean.content = new ArrayList<>();
            int totalCount = stockShipListBean.totalCount;

            for (OrderDetailInfoExp data : stockShipListBean.content) {
                data.setTime(stockShipListBean.time);
                data.setOverTimeListBean(stockShipListBean.overTimeList);
                data.setFromChukuPage(fromOutbound);
            }
            if (page == 1) {
                removedCount = 0;
                StockSignListView3.this.refreshList(stockShipListBean, page, totalCount);
            } else {
                StockSignListView3.this.appendList(stockShipListBean, page, totalCount);
            }
            if (getContext() instanceof StockSignActivity) {
                ((StockSignActivity) getContext()).sxtjView.updateSelection(((StockSignActivity) getContext()).sxtjView.getSelectIndex(), totalCount);
            }
            finishRefresh();
            setCanLoadMore(true);
            return;
        }

        DeliveryNetManager.queryShipInfo2(new ResponseCallback2<QueryShipInfoReq, ResponseSimpleBean<StockShipListBean<OrderDetailInfoExp>>>() {

            @Override
            public void onFalseMsg(QueryShipInfoReq request, ResponseSimpleBean<StockShipListBean<OrderDetailInfoExp>> response) {
                super.onFalseMsg(request, response);
                if (detached) return;
                // A failed later page shows the reload footer so the user can retry through
                // loadFollowingPage; a failed page 1 only stops the spinner.
                if (page > 1) {
                    onLoadMoreFailed();
                }
                finishRefresh();
                setCanLoadMore(true);
            }

            @Override
            public void onTrueMsg(QueryShipInfoReq request, ResponseSimpleBean<StockShipListBean<OrderDetailInfoExp>> response) {
                if (detached) return;
                if (response.getBody() == null) {
                    ToastUtils.showToast("接口异常");
                    finishRefresh();
                    return;
                }
                if (response.getBody() != null && response.getBody().data != null) {
                    StockShipListBean<OrderDetailInfoExp> stockShipListBean = response.getBody().data;
                    int totalCount = stockShipListBean.totalCount;

                    List<OrderDetailInfoExp> orderDetailInfoExpList = stockShipListBean.content;
                    if (orderDetailInfoExpList != null) {
                        // Copies the response-wide time, overtime list and outbound flag onto
                        // every row, so item views can read them without the envelope.
                        for (OrderDetailInfoExp data : orderDetailInfoExpList) {
                            data.setTime(stockShipListBean.time);
                            data.setOverTimeListBean(stockShipListBean.overTimeList);
                            data.setFromChukuPage(fromOutbound);
                        }
                    }
                    // Page 1 replaces the rows and resets removedCount; any other page is
                    // appended.
                    if (page == 1) {
                        removedCount = 0;
                        StockSignListView3.this.refreshList(stockShipListBean, page, totalCount);
                    } else {
                        StockSignListView3.this.appendList(stockShipListBean, page, totalCount);
                    }
                    // The host's count is the total minus removed rows; just after a page-1 load
                    // removedCount is 0, so this is the server total.
                    if (getContext() instanceof StockSignActivity) {
                        ((StockSignActivity) getContext()).sxtjView.updateSelection(((StockSignActivity) getContext()).sxtjView.getSelectIndex(), totalCount - removedCount);
                    }
                } else {
                    // With no data the host's count drops to 0 while the rows already shown stay.
                    if (getContext() instanceof StockSignActivity) {
                        ((StockSignActivity) getContext()).sxtjView.updateSelection(((StockSignActivity) getContext()).sxtjView.getSelectIndex(), 0);
                    }
                }
                // The failure toast depends only on the result flag, so it can appear even after
                // data has been applied above; an empty message falls back to the default text.
                if (!response.getBody().result) {
                    ToastUtils.showToast(StringUtils.isEmpty(response.getBody().message) ? "获取失败" : response.getBody().message);
                }
                finishRefresh();
                // finishRefresh may have turned load-more off for an empty list; this call turns
                // it back on.
                setCanLoadMore(true);
            }
        }, "" + page, "" + 20, queryArg1, queryArg2, queryArg3, queryMode, showLtl);
    }

    /**
     * Rows flagged isThreeMonthEarlier cannot be chosen, so only the others count. With 10 rows, 2
     * of them old, selecting 8 gives true. An empty selection is always false.
     */
    private boolean isAllSelected() {
        if (selectedList.size() <= 0) {
            return false;
        }
        int all = 0;
        for (OrderDetailInfoExp item : shipList) {
            if (!item.isThreeMonthEarlier()) {
                all++;
            }
        }
        return selectedList.size() >= all;
    }

    private void refreshFromServer() {
        getRefreshData();
    }

    public void getRefreshData() {
        loadPageAt(1);
    }

    /**
     * Takes selected rows one at a time and removes the equal row from shipList. The total drops
     * by the selection size taken at the start, even for rows that were not found. For example, 3
     * selected with a total of 50 gives 47. The loop stops early once shipList is empty.
     */
    public void removeSelectedItems() {
        int total = selectedList.size();
        while (selectedList.size() > 0 && shipList.size() > 0) {
            OrderDetailInfoExp order = selectedList.remove(0);
            int index = shipList.indexOf(order);
            if (index >= 0) {
                shipList.remove(index);
                adapter.notifyItemRemoved(index);
                adapter.notifyItemRangeChanged(index, 1);
            }
        }
        setTotalCount(totalCount - total);
        selectedList.clear();
        notifySelectionChanged();
    }

    /**
     * Ignores unknown or empty ids. removeItemAt lowers totalCount through setTotalCount, so
     * onTotalChanged fires.
     */
    public void removeByShipId(String shipId) {
        int index = indexOfShipId(shipList, shipId);
        if (index < 0) {
            return;
        }
        // The selection is pruned before the row goes, so the listener never sees a selected row
        // that is no longer in the list.
        removeFromSelected(shipList.get(index));
        removeItemAt(index);
        updateEmptyState();
    }

    /**
     * Both lists are walked backwards, so removing index i does not shift rows that have not been
     * visited yet. A row matches when its shipId equals some item's shipId. The total drops by
     * toSign.size(), not by the number of matches: 5 items with 3 matches still subtract 5.
     */
    public void removeSignedItems(List<SignScanReq.Request.ItemsBean> toSign) {
        for (int i = shipList.size() - 1; i >= 0; i--) {
            OrderDetailInfoExp item = shipList.get(i);
            if (item != null && !StringUtils.isEmpty(item.shipId)) {

                String shipId = item.shipId;
                for (int j = 0; j < toSign.size(); j++) {
                    SignScanReq.Request.ItemsBean itemsBean = toSign.get(j);
                    if (itemsBean != null && shipId.equals(itemsBean.getShipId())) {
                        shipList.remove(i);
                        adapter.notifyItemRemoved(i);
                        adapter.notifyItemRangeChanged(i, 1);
                        break;
                    }
                }
            }
        }
        for (int i = selectedList.size() - 1; i >= 0; i--) {
            OrderDetailInfoExp item = selectedList.get(i);
            if (item != null && !StringUtils.isEmpty(item.shipId)) {
                String shipId = item.shipId;
                for (int j = 0; j < toSign.size(); j++) {
                    SignScanReq.Request.ItemsBean itemsBean = toSign.get(j);
                    if (itemsBean != null && shipId.equals(itemsBean.getShipId())) {
                        selectedList.remove(i);
                        break;
                    }
                }
            }
        }
        setTotalCount(totalCount - toSign.size());
        notifySelectionChanged();
        updateEmptyState();
    }

    /**
     * The blank assignments are overwritten at once by the new values. stockFilter must be
     * non-null here, so configure has to come first. The spinner is started before page 1 is
     * requested.
     */
    public void setQueryAndReload(String no, String arg1, String arg2, String store, int mode) {
        queryNo = "";
        queryArg1 = "";
        queryArg2 = "";
        queryArg3 = "";
        queryNo = no;
        queryArg1 = arg1;
        queryArg2 = arg2;
        queryArg3 = store;
        queryMode = mode;
        stockFilter.clear();
        refreshLayout.startRefreshing();
        getRefreshData();
    }

    /**
     * Rebuilds the selection from scratch. Old rows keep their choice flag as it was and are never
     * added. Selecting all when some rows were skipped shows a toast saying those rows cannot be
     * operated on.
     */
    public void selectAll(boolean selected) {
        selectedList.clear();
        for (OrderDetailInfoExp item : shipList) {
            if (!item.isThreeMonthEarlier()) {
                item.choice = selected;
                if (selected) {
                    selectedList.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
        notifySelectionChanged();
        if (selected && selectedList.size() < shipList.size()) {
            ToastUtils.showToast(R.string.stock_month_earlier_cannot_operate);
        }
    }

    public StockSignListView3 setOnSelectionListener(OnSelectionListener l) {
        this.listener = l;
        return this;
    }

    /**
     * Only hides the soft keyboard; returns this for chaining.
     */
    public StockSignListView3 initStockCache() {
        StockUtils.hideKeyboard(context);
        return this;
    }

    /**
     * Every change of the total goes through here, so onTotalChanged fires on removals and reloads
     * alike.
     */
    public void setTotalCount(int count) {
        this.totalCount = count;
        if (listener != null) {
            listener.onTotalChanged(count);
        }
    }

    /**
     * Returns the live field, not a copy; changes a caller makes alter this view's selection
     * without any listener callback.
     */
    public List<OrderDetailInfoExp> getSelectList() {
        return selectedList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * state must be non-null, because equals is called on it. "shipment_sendself" and
     * "shipment_sending" set deliverType to 1 and 2 without changing the state. An unrecognised
     * state changes nothing, yet the row is still refreshed.
     */
    public void updateShipState(String shipID, String state, boolean isTakePhoto, String tipStr) {
        int index = indexOfShipId(shipList, shipID);
        if (index < 0) {
            return;
        }
        OrderDetailInfoExp order = shipList.get(index);
        if (state.equals("shipment_notout")) {
            order.setState("shipment_notout");
            order.signNotOutTime = tipStr;
        } else if (state.equals("shipment_signed")) {
            if (isTakePhoto) {
                order.setSignPhoto("true");
            }
            order.setState("shipment_signed");
            order.signTime = tipStr;
        } else if (state.equals("shipment_sendself")) {
            order.deliverType = 1;
        } else if (state.equals("shipment_sending")) {
            order.deliverType = 2;
        } else if (state.equals("shipment_back")) {
            order.setState("shipment_back");
            order.signTime = tipStr;
        }
        adapter.notifyItemChanged(index);
    }

    /**
     * Matches by shipId and copies the new values into the existing object with update, so the row
     * keeps its identity and selection.
     */
    public void updateItem(OrderDetailInfoExp item) {
        if (item == null) {
            return;
        }
        int index = indexOfItem(shipList, item);
        if (index >= 0) {
            shipList.get(index).update(item);
            adapter.notifyItemChanged(index);
        }
    }

    public void finishRefresh() {
        refreshLayout.stopRefreshing();
        updateEmptyState();
    }

    private void toggleItem(OrderDetailInfoExp item, int position) {
        toggleChoice(item, position);
    }

    /**
     * Sets the load-more footer from hasNext, jumps back to the top and clears the selection,
     * since the old choices may no longer be in the list.
     */
    private void refreshList(SimpleListBean3<OrderDetailInfoExp> data, int page, int total) {
        pageIndex = page;
        adapter.replaceData(data.content);
        layoutManager.scrollToPosition(0);
        adapter.setLoadMoreStateWithCount(0, data.hasNext);
        setTotalCount(total);
        selectedList.clear();
        notifySelectionChanged();
    }

    /**
     * An empty page shows the no-more footer. The listener is told again because isAllSelected
     * counts shipList, which may have grown.
     */
    private void appendList(SimpleListBean3<OrderDetailInfoExp> data, int page, int total) {
        pageIndex = page;
        if (data.content == null || data.content.isEmpty()) {
            adapter.showNoMore(recyclerView);
        } else {
            adapter.addLoadMoreData(data.hasNext, data.content);
        }
        notifySelectionChanged();
    }

    private void removeItemAt(int index) {
        shipList.remove(index);
        adapter.notifyItemRemoved(index);
        // The change count is 1 when getItemCount() minus index minus the footer count is
        // positive, else 0. For example, 6 items, 1 footer and index 5 give 0.
        adapter.notifyItemRangeChanged(index, adapter.getItemCount() - index - adapter.getFooterLayoutCount() > 0 ? 1 : 0);
        setTotalCount(totalCount - 1);
    }

    /**
     * Matches by shipId, not by equals. The loop breaks right after remove, so the iterator is not
     * advanced past a structural change.
     */
    private void removeFromSelected(OrderDetailInfoExp item) {
        for (OrderDetailInfoExp a : selectedList) {
            if (a.getShipId().equals(item.getShipId())) {
                selectedList.remove(a);
                notifySelectionChanged();
                break;
            }
        }
    }

    private void notifySelectionChanged() {
        if (listener != null) {
            listener.onSelectionChanged(selectedList, isAllSelected());
        }
    }

    private void onLoadMoreFailed() {
        adapter.showReloadView(recyclerView);
    }

    /**
     * An empty list shows the empty view and removes the load-more and reload callbacks; a
     * non-empty list puts them back.
     */
    public void updateEmptyState() {
        if (shipList.isEmpty()) {
            emptyView.setVisibility(VISIBLE);
            setCanLoadMore(false);
        } else {
            emptyView.setVisibility(GONE);
            setCanLoadMore(true);
        }
    }

    public int indexOfItem(List<OrderDetailInfoExp> list, OrderDetailInfoExp item) {
        if (item == null) {
            return -1;
        }
        return indexOfShipId(list, item.shipId);
    }

    /**
     * Linear scan that returns the first row whose shipId matches. A null or empty list, or an
     * empty id, gives -1.
     */
    public int indexOfShipId(List<OrderDetailInfoExp> list, String shipId) {
        if (list == null || list.isEmpty() || StringUtils.isEmpty(shipId)) {
            return -1;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            if (shipId.equals(list.get(i).getShipId())) {
                return i;
            }
        }
        return -1;
    }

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
     * stockFilter stays null until this is called; returns this for chaining.
     */
    public StockSignListView3 configure(boolean fromOutbound, StockTagCriteria filter) {
        this.fromOutbound = fromOutbound;
        this.stockFilter = filter;
        return this;
    }

    /**
     * Replaces any earlier filters; a null array just leaves the list empty.
     */
    public StockSignListView3 setStatusFilters(String... states) {
        statusFilters.clear();
        if (states != null) {
            Collections.addAll(statusFilters, states);
        }
        return this;
    }

    /**
     * Flips the flag, then removes the item before the conditional add, so it appears in
     * selectedList at most once. The whole list is redrawn.
     */
    protected void toggleChoice(OrderDetailInfoExp stockShip, int position) {
        stockShip.choice = !stockShip.choice;
        adapter.notifyDataSetChanged();
        selectedList.remove(stockShip);
        if (stockShip.choice) {
            selectedList.add(stockShip);
        }
        notifySelectionChanged();
    }

    /**
     * The load-more and reload callbacks are always installed or cleared together; with null the
     * adapter gets no page requests.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        if (canLoadMore) {
            adapter.setLoadMoreListener(this::loadNextPage);
            adapter.setReloadListener(this::loadFollowingPage);
        } else {
            adapter.setLoadMoreListener(null);
            adapter.setReloadListener(null);
        }
    }
}

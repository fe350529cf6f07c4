/*
 * Shows one list of send orders chosen by listType, backed by SendListPresenter, which is asked
 * for pages by number and filter and answers through showOrders (replace), appendOrders (add),
 * showPageError and hideLoading. Selection is kept both as the select flag on each SendOrderBean
 * and in selectedList, is capped at 50, and every change is reported to an optional
 * SelectionListener. The total count is posted through EventBusUtil under an event name picked by
 * listType. setListType is meant to be set before setFilter, which starts the first load.
 */
package com.prisalin.agentapp2.send;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.send.bean.SendOrderBean;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 寄件、代打印、免打印，列表视图
 */
public class SendListView extends RelativeLayout implements SendListView2 {
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager; //list排列方式
    protected YdSwipeRefreshLayout refreshLayout;
    /**
     * Changes only when the presenter reports a page back. Load-more and retry ask for currentPage
     * + 1.
     */
    protected int currentPage = 1;
    private final Context context;
    private SendOrderAdapter2 adapter;
    private RelativeLayout emptyView;
    private StockFilter2 filter;
    private SendListPresenter presenter;
    private int listType; //列表类型：1 未打印，2 已打印，3 已取消
    private int totalCount;//列表总数量
    /**
     * The same list object is given to the adapter. removeItemAt edits it directly and then
     * notifies the adapter.
     */
    private final List<SendOrderBean> orderList = new ArrayList<>();
    private final List<SendOrderBean> selectedList = new ArrayList<>();
    private SelectionListener selectionListener;

    public interface SelectionListener {
        void onSelectionChanged(List<SendOrderBean> selectedList, boolean allSelected);
    }

    public SendListView(Context context) {
        this(context, null);
    }

    public SendListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Order matters: bindListeners uses the adapter and refresh layout that initView creates.
        initPresenter();
        initView();
        bindListeners();
    }

    private void initView() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_main_white));
        inflate(context, R.layout.smm_send_list_view, this);
        refreshLayout = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.rl_empty);
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter = new SendOrderAdapter2(orderList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Draws a 0.5dp divider line between rows.
        int dividerHeight = ToastUtils.dp2px(context, 0.5f);
        RecyclerView.ItemDecoration decoration =
                new ColorDividerItemDecoration(
                        LinearLayoutManager.VERTICAL,
                        ColorUtils.getColor(R.color.color_smm_stock_divider_color),
                        dividerHeight);
        recyclerView.addItemDecoration(decoration);
    }

    private void initPresenter() {
        presenter = new SendListPresenter().attachView(this);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setLoadMoreListener(this::loadMore);
        adapter.setReloadListener(this::loadMoreFooter);
        adapter.setOnRecyclerViewItemClickListener(this::onItemClick);
        adapter.setOnOrderActionListener(this::onSelectClick);
    }

    private void onRefresh() {
        getRefreshData();
    }

    /**
     * Any type other than 1, 2 or 3 gives an empty event name.
     */
    private String getEventName() {
        if (listType == 1) {
            return "event_send_count_unprinted";
        } else if (listType == 2) {
            return "event_send_count_printed";
        } else if (listType == 3) {
            return "event_send_count_cancelled";
        }
        return "";
    }

    private void getRefreshData() {
        refreshLayout.startRefreshing();
        loadPage(1);
    }

    private void loadMore() {
        loadPage(currentPage + 1);
    }

    /**
     * Retry asks for the same page as load-more. Because currentPage advances only on success, a
     * failed page 3 is requested again as page 3.
     */
    private void loadMoreFooter() {
        loadPage(currentPage + 1);
    }

    private void loadPage(int page) {
        presenter.loadOrders(page, filter);
    }

    private void onItemClick(View view, int position) {
        openDetail(orderList.get(position));

    }

    private void onSelectClick(SendOrderBean order, int position) {
        toggleSelect(order, position);
    }

    private void openDetail(SendOrderBean order) {
        Intent intent = new Intent(context, SSMOrderDetailActivity.class);
        intent.putExtra("orderId", StringUtils.toSafeString(order.orderId));
        // The detail screen receives the list type along with the order id.
        intent.putExtra("type", listType);
        context.startActivity(intent);
    }

    private void toggleSelect(SendOrderBean order, int position) {
        // A new selection is refused once 50 orders are chosen; deselecting is still allowed.
        if (!order.select && isSelectionFull()) {
            ToastUtils.show("最多选择50条订单");
            return;
        }
        order.select = !order.select;
        // Payload 1 asks for a partial rebind of that row.
        adapter.notifyItemChanged(position, 1);
        // Removing before re-adding keeps one entry per order; on deselect only the removal
        // happens.
        selectedList.remove(order);
        if (order.select) {
            selectedList.add(order);
        }
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedList, isAllSelected());
        }
    }

    /**
     * True once the selection covers every readAuth order or reaches the cap. For example, 12
     * readAuth orders with 12 selected gives true, and 60 readAuth orders with 50 selected also
     * gives true because of the cap.
     */
    private boolean isAllSelected() {
        if (selectedList.size() <= 0) {
            return false;
        }
        int readAuthCount = 0;
        for (SendOrderBean orderBean : orderList) {
            if (orderBean.readAuth) {
                readAuthCount++;
            }
        }
        return selectedList.size() >= readAuthCount || isSelectionFull();
    }

    private void removeSelected(SendOrderBean order) {
        // Returns right after removing the first match, so the loop does not go on over the
        // changed list.
        for (SendOrderBean selected : selectedList) {
            if (selected.equals(order)) {
                selectedList.remove(selected);
                notifySelectionChanged();
                return;
            }
        }
    }

    @Override
    public void showPageError() {
        adapter.showReloadFooter();
    }

    @Override
    public void showOrders(List<SendOrderBean> orders, int page, int total) {
        // A first page replaces all rows and scrolls to the top. Load-more stays on only when at
        // least 20 rows arrived, and the selection is emptied because the rows were replaced.
        currentPage = page;
        //这里直接对recyclerView的数据进行绑定更新
        adapter.replaceData(orders == null ? new ArrayList<>() : orders);
        layoutManager.scrollToPosition(0);
        adapter.setLoadMoreStateWithCount(0, orders != null && orders.size() >= 20);
        updateCount(total);
        selectedList.clear();
        notifySelectionChanged();
    }

    @Override
    public void appendOrders(List<SendOrderBean> orders, int page, int total) {
        currentPage = page;
        // An empty page turns load-more off. Otherwise more pages are expected only after a full
        // page of 20.
        if (orders == null || orders.isEmpty()) {
            adapter.setLoadMoreEnabled(false);
        } else {
            adapter.addLoadMoreData(orders.size() >= 20, orders);
        }
        //更新选中数量统计
        notifySelectionChanged();
    }

    @Override
    public void hideLoading() {
        refreshLayout.stopRefreshing();
        updateEmptyView();
    }

    /**
     * Stores the total and posts it under the event name for this list type.
     */
    private void updateCount(int total) {
        totalCount = total;
        EventBusUtil.postEventWithData( getEventName(), total);
    }

    private void updateEmptyView() {
        emptyView.setVisibility(orderList.isEmpty() ? VISIBLE : GONE);
    }

    private void removeItemAt(int position) {
        orderList.remove(position);
        adapter.notifyItemRemoved(position);
        // Rebinds the rows after the removed one so they take their new positions, then posts the
        // total minus one.
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
        updateCount(totalCount - 1);
    }

    public List<SendOrderBean> getList() {
        return orderList;
    }

    public List<SendOrderBean> getSelectList() {
        return selectedList;
    }

    public boolean isSelectionFull() {
        return selectedList.size() >= 50;
    }

    public void removeByOrderId(String orderId) {
        int index = indexOfOrder(orderList, orderId);
        if (index >= 0) {
            //先移除选中的，然后再移除recycle的数据；如果先移除recycle后，选中的对象已经是空的，无法校对
            removeSelected(orderList.get(index));
            removeItemAt(index);
            updateEmptyView();
        }
    }

    /**
     * Only readAuth orders are touched. Disabling unselects them; enabling selects them until 50
     * are chosen, then shows a toast and unselects the rest.
     */
    public void selectAll(boolean enable) {
        // The selection is rebuilt from scratch. Orders without readAuth are left as they are.
        selectedList.clear();
        boolean capped = false;
        for (SendOrderBean order : orderList) {
            if (!order.readAuth) {
                continue;
            }
            if (!enable) {
                order.select = false;
                continue;
            }
            if (isSelectionFull()) {
                order.select = false;
                if (!capped) {
                    ToastUtils.show( "最多选择50条订单");
                    capped = true;
                }
                continue;
            }
            order.select = true;
            selectedList.add(order);
        }
        adapter.notifyDataSetChanged();
        notifySelectionChanged();
        // Enabling with rows present but nothing selected means no row had readAuth, which gives
        // the certification notice.
        if (enable && selectedList.size() <= 0 && orderList.size() > 0) {
            ToastUtils.show(R.string.send_please_real_name_certification_first);
        }
    }


    public SendListView setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
        return this;
    }

    /**
     * Linear scan that returns the first matching index, or -1 for a null or empty list or an
     * empty id.
     */
    public int indexOfOrder(List<SendOrderBean> data, String orderId) {
        if (data == null || data.isEmpty() || StringUtils.isEmpty(orderId)) {
            return -1;
        }
        int count = data.size();
        for (int i = 0; i < count; i++) {
            if (orderId.equals(data.get(i).orderId)) {
               return i;
            }
        }
        return -1;
    }

    /**
     * Storing a filter immediately reloads from page 1.
     */
    public void setFilter(StockFilter2 stockFilter) {
        filter = stockFilter;
        getRefreshData();
    }

    /**
     * Also drives the presenter and adapter state. Returns this so calls can be chained with
     * setSelectionListener.
     */
    public SendListView setListType(int type) {
        listType = type;
        presenter.setCollectState(type);
        adapter.setOrderType(type);
        return this;
    }
}

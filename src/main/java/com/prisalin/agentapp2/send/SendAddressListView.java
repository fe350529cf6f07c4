/*
 * A pull-to-refresh list of send orders that loads pages through SendListPresenter and lets the
 * user select up to 50 of them. showOrders replaces the adapter data and clears the selection,
 * appendOrders adds a later page, and hideLoading ends the refresh spinner and updates the empty
 * view. Selection is held both in each bean's select flag and in selectedOrders, and each change
 * is reported to the OnSelectionChangedListener. The total count from each refresh is posted on
 * the event bus under a name chosen by type, so setType should be called before the first load.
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

import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.send.bean.SendOrderBean;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;

import java.util.ArrayList;
import java.util.List;

public class SendAddressListView extends RelativeLayout implements SendListView2 {
    protected YdSwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    /**
     * Last page number received from the view callbacks; load-more always asks for page + 1.
     */
    protected int page = 1;
    private RelativeLayout emptyView;
    private SendOrderAdapter adapter;
    private OnSelectionChangedListener listener;
    private int type;
    private SendListPresenter presenter;
    private StockFilter2 query;
    private int selectedCount;
    private final List<SendOrderBean> orders = new ArrayList<>();
    private final List<SendOrderBean> selectedOrders = new ArrayList<>();

    private final Context context;

    public SendAddressListView(Context context) {
        this(context, null);
    }

    public SendAddressListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendAddressListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initPresenter();
        this.initViews();
        this.bindListeners();

    }

    /**
     * The count is stored and also posted on the bus, where SendAndReceiveAddressActivity listens
     * for the unprinted and printed names.
     */
    private void publishCount(int count) {
        this.selectedCount = count;
        EventBusUtil.postEventWithData(this.getEventName(), count);
    }

    private void loadPage(int page) {
        this.presenter.loadOrders(page, this.query);
    }

    private void openOrderDetail(SendOrderBean orderBean) {
        Intent intent = new Intent(context, SSMOrderDetailActivity.class);
        intent.putExtra("orderId", StringUtils.nullToEmpty(orderBean.orderId));
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    private void initViews() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_main_white));
        RelativeLayout.inflate(context, R.layout.smm_send_list_view, this);
        this.refreshLayout = findViewById(R.id.swipe);
        this.recyclerView = findViewById(R.id.recycle_view);
        this.emptyView = findViewById(R.id.rl_empty);
        this.layoutManager = new RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        this.adapter = new SendOrderAdapter(this.orders);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        int paddingHorizontal = ClipboardUtils.dp2px(context, 0.5F);
        recyclerView.addItemDecoration(
                new ColorDividerItemDecoration(
                        1,
                        ColorUtils.getColor(R.color.color_smm_stock_divider_color),
                        paddingHorizontal
                )
        );
    }

    private void initPresenter() {
        this.presenter = new SendListPresenter().attachView(this);
    }

    /**
     * Counts only orders with readAuth as selectable, so with 3 readable orders and 3 selected it
     * returns true; with 60 readable and 50 selected the limit check makes it true as well. An
     * empty selection is never all-selected.
     */
    private boolean isAllSelected() {
        if (selectedOrders.isEmpty()) {
            return false;
        } else {
            int count = 0;
            for (SendOrderBean orderBean : orders) {
                if (orderBean.readAuth) {
                    count++;
                }
            }
            return selectedOrders.size() >= (count) || isSelectLimitReached();
        }
    }

    private void onRefresh() {
        this.getRefreshData();
    }

    private void onLoadMore() {
        this.loadPage(page + 1);
    }

    /**
     * Retry asks for the same page as the failed load, because page only advances when orders
     * arrive through showOrders or appendOrders.
     */
    private void onRetryLoadMore() {
        this.loadPage(page + 1);
    }

    /**
     * Type 1 maps to the unprinted event, 2 to printed and 3 to cancelled; other types get no
     * named event.
     */
    private String getEventName() {
        return this.type == 1
                ? "event_send_count_unprinted"
                : (this.type == 2
                ? "event_send_count_printed" :
                (this.type == 3 ? "event_send_count_cancelled" : ""));
    }

    private void getRefreshData() {
        this.refreshLayout.startRefreshing();
        this.loadPage(1);
    }

    private void onItemClick(View view, int position) {
        this.openOrderDetail(this.orders.get(position));
    }

    private void onItemSelectClick(SendOrderBean orderBean, int position) {
        this.toggleSelect(orderBean, position);
    }

    private void toggleSelect(SendOrderBean orderBean, int position) {
        // Only a new selection is blocked at the limit; deselecting is always allowed.
        if (!orderBean.select && this.isSelectLimitReached()) {
            ToastUtils.show("最多选择50条订单");
        } else {
            orderBean.select = !orderBean.select;
            this.adapter.notifyItemChanged(position, 1);
            // Removing first keeps a bean from appearing twice in selectedOrders, whichever way
            // the flag flipped.
            this.selectedOrders.remove(orderBean);
            if (orderBean.select) {
                this.selectedOrders.add(orderBean);
            }

            this.notifySelectionChanged();
        }
    }

    private void bindListeners() {
        this.refreshLayout.setOnRefreshListener(this::onRefresh);
        this.adapter.setOnLoadMoreListener(this::onLoadMore);
        this.adapter.setOnReloadListener(this::onRetryLoadMore);
        this.adapter.setOnRecyclerViewItemClickListener(this::onItemClick);
        this.adapter.setChildClickListener(this::onItemSelectClick);
    }

    private void updateEmptyView() {
        this.emptyView.setVisibility(this.orders.isEmpty() ? VISIBLE : GONE);
    }

    private void notifySelectionChanged() {
        if (this.listener != null) {
            this.listener.onSelectionChanged(selectedOrders, isAllSelected());
        }
    }

    public boolean isSelectLimitReached() {
        return this.selectedOrders.size() >= 50;
    }

    @Override
    public void showOrders(List<SendOrderBean> orders, int page, int count) {
        this.page = page;
        // After a fresh page the list jumps back to the top and load-more stays enabled only for a
        // full page: 20 or more orders, so 19 marks the last page.
        this.adapter.replaceData(orders);
        this.layoutManager.scrollToPosition(0);
        this.adapter.setLoadMoreStateWithCount(0, orders != null && orders.size() >= 20);
        this.publishCount(count);
        // A refresh empties selectedOrders and the listener is told at once, so the host sees an
        // empty selection.
        this.selectedOrders.clear();
        this.notifySelectionChanged();
    }

    public List<SendOrderBean> getList() {
        return this.orders;
    }

    public List<SendOrderBean> getSelectList() {
        return this.selectedOrders;
    }

    public void setType(int type) {
        this.type = type;
        this.adapter.setListType(type);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void hideLoading() {
        this.refreshLayout.stopRefreshing();
        this.updateEmptyView();
    }

    @Override
    public void showPageError() {
        this.adapter.showLoadMoreFailed();
    }

    @Override
    public void appendOrders(List<SendOrderBean> orders, int page, int count) {
        this.page = page;
        // A null or empty page turns load-more off, while page still moves to the requested
        // number.
        if (orders != null && !orders.isEmpty()) {
            this.adapter.addLoadMoreData(orders.size() >= 20, orders);
        } else {
            this.adapter.setLoadMoreEnabled(false);
        }
        // The selection itself is kept, but the listener is re-notified because newly loaded
        // readable orders can change the all-selected answer.
        this.notifySelectionChanged();
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<SendOrderBean> selectList, boolean all);
    }
}

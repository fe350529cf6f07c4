/*
 * Shows unprinted send orders as a pull-to-refresh list with load-more and multi-select. The
 * constructor attaches a SendListPresenter, which loads pages through loadOrders(page, filterView)
 * and reports back. The presenter calls showOrders for a first page, appendOrders for later pages,
 * hideLoading at the end and showPageError on failure. dataList is the list given to
 * SendOrderAdapter2, and selectedList holds checked orders, capped at 50 and reported through
 * SelectionListener. Each first page posts its total over EventBusUtil under the event name for
 * listType.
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

public class SendUnPrintedListView extends RelativeLayout implements SendListView2 {
    private final Context context;

    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    private SendOrderAdapter2 adapter;
    protected YdSwipeRefreshLayout refreshLayout;
    /**
     * The last page the presenter delivered; both load-more triggers request currentPage + 1.
     */
    protected int currentPage = 1;
    /**
     * getList returns this live list itself, so changes made by callers affect what the adapter
     * holds.
     */
    private final List<SendOrderBean> dataList = new ArrayList<>();
    /**
     * Checked orders in the order they were selected. It is cleared whenever a new first page is
     * shown.
     */
    private final List<SendOrderBean> selectedList = new ArrayList<>();
    private RelativeLayout emptyLayout;
    private StockFilter2 filterView;
    private SendListPresenter presenter;
    /**
     * Fixed at 1. It selects the count event name and is passed as the "type" extra to
     * OrderDetailActivity.
     */
    private int listType = 1;

    private int count;
    private SelectionListener selectionListener;

    public SendUnPrintedListView(Context context) {
        this(context, null);
    }

    public SendUnPrintedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendUnPrintedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPresenter();
        initViews();
        bindListeners();
    }

    private void initPresenter() {
        presenter = new SendListPresenter().attachView(this);
    }


    /**
     * 更新数量
     *
     * @param count 数量
     */
    private void updateCount(int count) {
        // The total is posted under the event name for listType. This view lists unprinted orders,
        // so listType is 1.
        this.count = count;
        // Example: listType 1 posts the total under "event_send_count_unprinted".
        EventBusUtil.postEventWithData(getEventName(), count);
    }

    private String getEventName() {
        // Values 1, 2 and 3 map to the unprinted, printed and cancelled events; any other value
        // gives an empty name.
        return listType == 1 ? "event_send_count_unprinted" : listType == 2 ? "event_send_count_printed" : listType == 3 ? "event_send_count_cancelled" : "";
    }


    /**
     * 加载第几页的数据
     *
     * @param page 页数
     */
    private void loadPage(int page) {
        presenter.loadOrders(page, filterView);
    }

    private void openDetail(SendOrderBean sendOrderBean) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // A null orderId is sent as an empty string.
        intent.putExtra("orderId", StringUtils.nullToEmpty(sendOrderBean.orderId));
        intent.putExtra("type", listType);
        context.startActivity(intent);
    }

    private void initViews() {

        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_main_white));
        RelativeLayout.inflate(context, R.layout.smm_send_list_view, this);

        refreshLayout = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.recycle_view);
        emptyLayout = findViewById(R.id.rl_empty);

        layoutManager = new RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        adapter = new SendOrderAdapter2(dataList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        int dividerHeight = ClipboardUtils.dp2px(context, 0.5f);
        int dividerColor = ColorUtils.getColor(R.color.color_smm_stock_divider_color);

        ColorDividerItemDecoration itemDecoration = new ColorDividerItemDecoration(
                RecyclerView.VERTICAL, dividerColor, dividerHeight);

        recyclerView.addItemDecoration(itemDecoration);
    }

    public interface SelectionListener {
        void onSelectionChanged(List<SendOrderBean> selected, boolean allSelected);
    }


    public List<SendOrderBean> getList() {
        return dataList;
    }

    public List<SendOrderBean> getSelectList() {
        return selectedList;
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setOnLoadNextPageListener(this::loadNextPage);
        adapter.setOnLoadMoreListener(this::loadMore);
        adapter.setOnRecyclerViewItemClickListener(this::onItemClick);
        adapter.setOnOrderActionListener(this::onItemSelectClick);
    }

    private void onRefresh() {
        getRefreshData();
    }

    /**
     * The next-page listener and the load-more listener both request the same next page.
     */
    private void loadNextPage() {
        loadPage(currentPage + 1);
    }

    private void loadMore() {
        loadPage(currentPage + 1);
    }

    private void getRefreshData() {
        // The indicator is started here so it shows even when a refresh is triggered from code;
        // hideLoading stops it.
        refreshLayout.startRefreshing();
        loadPage(1);
    }


    private void onItemClick(View view, int position) {
        final SendOrderBean sendOrderBean = dataList.get(position);
        openDetail(sendOrderBean);
    }

    private void onItemSelectClick(SendOrderBean item, int position) {
        toggleSelect(item, position);
    }

    private void toggleSelect(SendOrderBean item, int position) {
        // The cap is checked only when selecting, so deselecting always works even at 50.
        if (!item.select && isSelectionFull()) {
            ToastUtils.show("最多选择50条订单");
            return;
        }
        item.select = !item.select;
        adapter.notifyItemChanged(position, 1);
        // Removing before re-adding keeps the item in the list at most once. A reselected item
        // moves to the end: select A then B gives [A, B]; deselect A gives [B].
        selectedList.remove(item);
        if (item.select) {
            selectedList.add(item);
        }
        notifySelectionChanged();
    }


    private void updateEmptyView() {
        emptyLayout.setVisibility(dataList.isEmpty() ? VISIBLE : GONE);
    }

    private void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedList, isAllSelected());
        }
    }

    public boolean isSelectionFull() {
        return selectedList.size() >= 50;
    }

    /**
     * Counts rows with readAuth and treats the selection as all selected once it reaches that
     * count or the cap of 50. For example, 10 readAuth rows with 10 selected gives true, and 80
     * readAuth rows with 50 selected also gives true because of the cap.
     */
    private boolean isAllSelected() {
        if (selectedList.size() <= 0) {
            return false;
        }
        int num = 0;
        for (SendOrderBean item : dataList) {
            if (item.readAuth) {
                num++;
            }
        }
        return selectedList.size() >= num || isSelectionFull();
    }


    @Override
    public void showOrders(List<SendOrderBean> orders, int page, int total) {
        currentPage = page;
        // A null page becomes an empty list. Load-more is enabled only when a full page of 20 or
        // more arrived.
        adapter.replaceData(orders == null ? new ArrayList<>() : orders);
        layoutManager.scrollToPosition(0);
        adapter.setLoadMoreStateWithCount(0, orders != null && orders.size() >= 20);
        updateCount(total);
        // Old selections refer to replaced rows, so they are dropped and listeners are told.
        selectedList.clear();
        notifySelectionChanged();
    }

    @Override
    public void appendOrders(List<SendOrderBean> orders, int page, int total) {
        currentPage = page;
        // A null or empty page turns load-more off. Otherwise the adapter is told whether this
        // page was full (20 or more).
        if (orders == null || orders.isEmpty()) {
            adapter.setLoadMoreEnabled(false);
        } else {
            adapter.addLoadMoreData(orders.size() >= 20, orders);
        }
        // The selection itself is unchanged, but the all-selected result can change because new
        // rows add to the readAuth count.
        notifySelectionChanged();
    }

    @Override
    public void hideLoading() {
        refreshLayout.stopRefreshing();
        // The empty view is updated here, after the presenter has delivered data, rather than in
        // showOrders.
        updateEmptyView();
    }

    @Override
    public void showPageError() {
        adapter.showReloadFooter();
    }

}

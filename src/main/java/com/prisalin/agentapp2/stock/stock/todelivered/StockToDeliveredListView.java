/*
 * Shows a paged, pull-to-refresh list of shipping orders for one query id, with rows that can be
 * checked. A refresh or load-more goes through requestPage, tryRequest and queryShipList, which
 * asks StockRequests for a page of 20 rows filtered by the dialog. The response callback stamps
 * each row with the response time. It then replaces the list for page 1 or appends for later
 * pages, and ends by stopping the spinner and updating the empty view. Checked rows live in
 * selectedList, and each change is reported to the ListSelectCallback with an all-selected flag. A
 * queryId must be set before any request is sent.
 */
package com.prisalin.agentapp2.stock.stock.todelivered;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.bean.req.StockQueryShipListReq;
import com.prisalin.agentapp2.stock.common.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.prisalin.agentapp2.stock.common.recycler.ColorDividerItemDecoration;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.List;

public class StockToDeliveredListView extends RelativeLayout {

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
    protected SelfMentionAdapter adapter;

    protected YdSwipeRefreshLayout refreshLayout;

    protected String queryKey;

    protected String queryValue;

    /**
     * Required: while it is empty, tryRequest sends nothing.
     */
    private String queryId;
    /**
     * Data
     */
    protected List<OrderDetailInfoExp> dataList = new ArrayList<>();

    // 数量
    private int totalCount;

    // 页码
    protected int pageNo = 1;

    /**
     * Chooses which event key getCountTitle returns for count updates.
     */
    private int countType;


    // 空白页
    private RelativeLayout emptyLayout;
    /**
     * Holds the checked row objects. The same instance goes to the callback and to getSelectList,
     * so holders see later changes.
     */
    private final List<OrderDetailInfoExp> selectedList = new ArrayList<>();
    private ListSelectCallback selectListener;
    /**
     * Passed as the filter to every request and read when the request is built, so it must be set
     * before refreshing.
     */
    public StockFilter2 dialog;

    public StockToDeliveredListView(Context context) {
        this(context, null);
    }


    public StockToDeliveredListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before bindListeners, because the listeners attach to the refresh layout
     * and adapter that initView creates.
     */
    public StockToDeliveredListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        bindListeners();
    }


    public void setSelectListener(ListSelectCallback selectListener) {
        this.selectListener = selectListener;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    private void notifySelectChanged() {
        if (selectListener != null) {
            selectListener.onSelectChanged(selectedList, isAllSelected());
        }
    }

    /**
     * Every response path ends here, so the spinner stops and the empty view follows dataList
     * after each answer.
     */
    private void finishRefresh() {
        refreshLayout.stopRefreshing();
        updateEmptyView();
    }

    private void requestPage(int page) {
        tryRequest(page, queryKey, queryValue);
    }

    /**
     * Returns false without a request for a non-positive page or an empty queryId.
     */
    private boolean tryRequest(int page, String key, String value) {
        if (page <= 0 || StringUtils.isEmpty(queryId)) {
            return false;
        }
        // 请求数据
        queryShipList(page, dialog);
        return true;
    }

    private void queryShipList(final int page, StockFilter2 dialog) {
        StockRequests.queryShipListByState(new ResponseCallback2<StockQueryShipListReq, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>>() {

            @Override
            public void onFalseMsg(StockQueryShipListReq req, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>> err) {
                super.onFalseMsg(req, err);
                // A response that lands after the view left the window changes nothing.
                if (detached) {
                    return;
                }
                // A failed later page turns the footer into a load-more-failed state, whose retry
                // calls loadMore. A failed first page leaves the current rows in place.
                if (page > 1) {
                    resetAdapter();
                }
                finishRefresh();
            }

            @Override
            public void onTrueMsg(StockQueryShipListReq o, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>> t) {
                if (detached) {
                    return;
                }
                if (t.getBody() == null) {
                    ToastUtils.showToast("接口异常");
                    finishRefresh();
                    return;
                }
                // Each row gets the batch's time value before it reaches the adapter.
                if (t.getBody() != null && t.getBody().data != null) {
                    SimpleListBean3<OrderDetailInfoExp> bean = t.getBody().data;
                    int count = bean.totalCount;
                    // 设置时间到数据
                    if (bean.content != null) {
                        for (OrderDetailInfoExp data : bean.content) {
                            data.setTime(bean.time);
                        }
                    }
                    if (page == 1) {
                        applyFirstPage(bean, page, count);
                    } else {
                        applyNextPage(bean, page, count);
                    }

                }
                // The failure toast comes after any data is applied, so a response can both fill
                // the list and show its message.
                if (!t.getBody().result) {
                    ToastUtils.showToast(StringUtils.isEmpty(t.getBody().message) ? "获取失败" : t.getBody().message);
                }
                finishRefresh();
            }

        }, queryId, page, 20, -1, dialog);
    }

    private void initView() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_main_white));
        inflate(context, R.layout.smm_stock_view_to_delivered_list, this);
        refreshLayout = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.recycle_view);
        emptyLayout = findViewById(R.id.rl_empty);
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        adapter = new SelfMentionAdapter(dataList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Converts 0.5 dp to pixels for the divider thickness.
        int divHeight = ClipboardUtils.dp2px(context, 0.5f);
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(1, ColorUtils.getColor(R.color.color_smm_stock_divider_color), divHeight));
    }

    /**
     * Rows flagged isThreeMonthEarlier cannot be selected, so they are left out of the target.
     * Example: 5 rows with 2 flagged gives a target of 3, and 3 selected rows returns true. An
     * empty selection is never all-selected.
     */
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

    /**
     * pageNo only changes when a response is applied, so two quick calls ask for the same next
     * page.
     */
    private void onLoadMore() {
        requestPage(pageNo + 1);
    }

    private void loadMore() {
        requestPage(pageNo + 1);
    }

    private void resetAdapter() {
        adapter.showLoadMoreFailed(recyclerView);
    }

    /**
     * Stores the total, hands it to the adapter and posts it on the event bus under the key from
     * getCountTitle.
     */
    public void updateCount(int count) {
        totalCount = count;
        adapter.setIndex(totalCount);
        EventBusUtil.postEventWithData(getCountTitle(), totalCount);
    }

    public String getCountTitle() {
        if (countType == 10001)
            return "EVENT_STOCK_COUNT_SELF_MENTION";
        else if (countType == 10002)
            return "EVENT_STOCK_COUNT_NEED_SEND";
        else
            return "EVENT_STOCK_COUNT_NOT_INFORM";
    }

    /**
     * Replaces the rows, jumps to the top and resets load-more with hasNext. The selection is
     * cleared because the old row objects are gone.
     */
    private void applyFirstPage(SimpleListBean3<OrderDetailInfoExp> bean, int page, int count) {
        pageNo = page;
        adapter.setItems(bean.content);
        layoutManager.scrollToPosition(0);
        adapter.resetLoadMore(0, bean.hasNext);
        updateCount(count);
        selectedList.clear();
        notifySelectChanged();
    }

    /**
     * An empty or null page shows the end-of-list footer instead of appending.
     */
    private void applyNextPage(SimpleListBean3<OrderDetailInfoExp> bean, int page, int count) {
        pageNo = page;
        if (bean.content != null && !bean.content.isEmpty()) {
            adapter.appendItems(bean.hasNext, bean.content);
        } else {
            adapter.showLoadMoreEnd(recyclerView);
        }
        notifySelectChanged();
    }


    private void updateEmptyView() {
        emptyLayout.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setOnItemActionListener(new SelfMentionAdapter.OnItemActionListener() {

            @Override
            public void onAction(OrderDetailInfoExp data, int position) {
                onItemChecked(data, position);
            }
        });
        adapter.setOnLoadMoreListener(this::onLoadMore);
        // Load-more asks for the next page, and the retry after a failure asks for it again.
        adapter.setOnLoadMoreRetryListener(this::loadMore);
    }

    public void getRefreshData() {
        pageNo = 1;
        requestPage(1);
    }

    public List<OrderDetailInfoExp> getSelectList() {
        return selectedList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Flips the row's choice flag and rebinds it with payload 1. Removing before the conditional
     * add keeps the row in the selection at most once.
     */
    protected void onItemChecked(OrderDetailInfoExp data, int position) {
        data.choice = !data.choice;
        adapter.notifyItemChanged(position, 1);
        selectedList.remove(data);
        if (data.choice) {
            selectedList.add(data);
        }
        notifySelectChanged();
    }

    /**
     * Set while the view is off the window, and checked first by every response callback.
     */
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
     * Receives the live selection list and whether every selectable row is checked.
     */
    public interface ListSelectCallback {
        void onSelectChanged(List<OrderDetailInfoExp> selectList, boolean isSelectAll);
    }
}

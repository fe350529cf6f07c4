/*
 * Shows the paged list of delivered stock orders under four filter titles (date, type, company,
 * mark), each of which opens its own filter panel. Filter selections are held in filterState,
 * which is sent with every query. refreshData asks for page 1, and later pages are appended when
 * the adapter asks for more; pageNum moves forward only when a page arrives. EventBus messages
 * from other screens reload the list, remove a shipment or patch one row, and the server total is
 * posted back as EVENT_STOCK_COUNT_DELIVERED. Loads requested while the fragment is not resumed
 * are held until the next onResume.
 */
package com.prisalin.agentapp2.stock.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.EditTextUtils;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.BackPressHandler;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.bean.req.StockQueryShipListReq;
import com.prisalin.agentapp2.stock.common.widget.filter.BaseFilterLayout;
import com.prisalin.agentapp2.stock.stock.todelivered.DeliveredStockAdapter;
import com.prisalin.agentapp2.stock.stock.widget.StockCompanyFilterView;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterInSignView;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockListFilterTitleView;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockListFilterView;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockOutMarkFilterView;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterable;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.agentapp2.stock.stock.widget.SendStockFilter;
import com.prisalin.agentapp2.stock.timeout.TimeOutFragment;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeliveredStockFragment extends BaseFragment implements BackPressHandler {
    private YdSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private LinearLayoutManager layoutManager;
    /**
     * Handed to the adapter when it is built; removeShip, updateSignRemark and updateEmptyView
     * read and edit this list directly.
     */
    private final List<OrderDetailInfoExp> orderList = new ArrayList<>();
    private DeliveredStockAdapter orderAdapter;
    /**
     * Set in onDestroy so request callbacks that return later skip all view work.
     */
    private boolean destroyed = false;

    // 分页查询相关
    protected int pageNum = 1;
    protected String queryTag = "";
    protected String queryType = "";
    /**
     * needReload and pendingRefresh both start true, so the first onResume loads page 1; onResume
     * then clears both.
     */
    private boolean needReload = true;
    private StockListFilterTitleView title0;
    private StockListFilterTitleView title1;
    private StockListFilterTitleView title2;
    private StockListFilterTitleView title3;
    /**
     * findViewById fixes the index order: 0 date, 1 type, 2 company, 3 mark. filterLayouts uses
     * the same order, so toggleFilter and the handlers reach a title and its panel with one index.
     */
    private final List<StockListFilterTitleView> titleViews = new ArrayList<>();
    private StockFilterInSignView dateFilterView;
    private StockListFilterView typeFilterView;
    private StockCompanyFilterView companyFilterView;
    private final List<BaseFilterLayout> filterLayouts = new ArrayList<>();
    private boolean pendingRefresh = true;
    /**
     * The single filter object whose stateList, tag, sendType and other fields go with every
     * query; it is also passed to the date and company views.
     */
    private final SendStockFilter filterState = new SendStockFilter();
    private StockOutMarkFilterView markFilterView;

    public DeliveredStockFragment() {
    }
    public static DeliveredStockFragment newInstance(Bundle args) {
        DeliveredStockFragment fragment = new DeliveredStockFragment();
        if (null == args) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * loadPage(1) restarts the list and loadPage(pageNum + 1) fetches the next page; the current
     * queryTag and queryType are passed along.
     */
    private void loadPage(int pageNum) {
        requestPage(pageNum, queryTag, queryType);
    }

    /**
     * Shows the selected companies on title 2, or the default label when none are chosen, and sets
     * that title to state 0. The ellipsis check is posted because the TextView has no Layout until
     * it has been measured after setText.
     */
    private void refreshCompanyTitle(boolean immediate) {
        String key = filterState.getSelectCompanyString();
        final TextView tv = titleViews.get(2).titleText;
        if (StringUtils.isEmpty(key)) {
            tv.setText(R.string.smm_stock_company);
        } else {
            tv.setText(key);
            tv.post(() -> {
                ellipsizeCompanyTitle(tv);
            });
        }
        titleViews.get(2).setState(0);
        if (immediate) {
            refreshData();
        }
    }

    /**
     * A page number of zero or below returns false and sends nothing; any other page starts the
     * query and returns true.
     */
    private boolean requestPage(int page, String queryTag, String queryType) {
        if (page <= 0) {
            return false;
        }
        queryStockList(page, queryTag, queryType);
        return true;
    }

    /**
     * Requests one page of 20 rows filtered by filterState, and each callback returns early once
     * destroyed is set. On an error or false reply for page > 1, the footer switches to its reload
     * view so the same page can be asked for again. Every reply that gets past the destroyed check
     * ends in finishRefresh.
     */
    private void queryStockList(int page, String queryTag, String queryType) {
        ResponseCallback2<StockQueryShipListReq, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>> callback
                = new ResponseCallback2<StockQueryShipListReq, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>>() {
            @Override
            public void onErrorMsg(StockQueryShipListReq request) {
                super.onErrorMsg(request);
                if (destroyed) return;
                if (page > 1) {
                    resetLoadMore();
                }
                finishRefresh();
            }

            @Override
            public void onFalseMsg(StockQueryShipListReq request, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>> response) {
                super.onFalseMsg(request, response);
                if (destroyed) return;
                if (page > 1) {
                    resetLoadMore();
                }
                finishRefresh();
            }

            @Override
            public void onTrueMsg(StockQueryShipListReq request, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>> response) {
                //如果已经销毁，就不再继续处理
                if (destroyed) return;

                // A null body ends here with a toast, after the spinner stops, so the code below
                // can rely on getBody() being present.
                if (response.getBody() == null) {
                    ToastUtils.showToast("接口异常");
                    finishRefresh();
                    return;
                }

                if (response.getBody() != null && response.getBody().data != null) {
                    SimpleListBean3<OrderDetailInfoExp> listBean = response.getBody().data;
                    int totalCount = listBean.totalCount;
                    List<OrderDetailInfoExp> pageInList = listBean.content;
                    // 对每个订单设置时间字段
                    if (pageInList != null) {
                        for (OrderDetailInfoExp order : pageInList) {
                            order.setTime(listBean.time);
                        }
                    }
                    // page is the value captured when the request was made, so a reply for page 1
                    // replaces the list and any other page is appended.
                    if (page == 1) {
                        showFirstPage(listBean.content, page, totalCount);
                    } else {
                        appendPage(listBean.content, page, totalCount);
                    }
                }

                // Runs after the data is handled, so a reply with result false still shows the
                // rows it carried, then toasts its message or a generic text when the message is
                // empty.
                if (!response.getBody().result) {
                    String msg = StringUtils.isEmpty(response.getBody().message)
                            ? "获取失败" : response.getBody().message;
                    ToastUtils.showToast(msg);
                }
                DeliveredStockFragment.this.finishRefresh();
            }
        };
        // The page size of 20 here matches the full-page test in showFirstPage.
        StockRequests.queryShipListByFilter(callback, filterState.stateList, page, 20, 0, filterState);
    }

    @Override
    protected void initData(Bundle args) {
    }

    @Override
    protected void initData() {
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.smm_stock_fragment_delivered);
    }

    /**
     * Views must be found before listeners are attached. applyCompanyFilter(null) fills stateList
     * with the three default shipment states, so the first load, run from onResume, already has
     * them.
     */
    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
        applyCompanyFilter(null);
    }

    /**
     * Shows the selected date range on title 0, or the default label when none is set. It then
     * stores in the static TimeOutFragment.filterStates whether the date filter is at its default;
     * showFirstPage copies that flag onto the first row of the next page 1.
     */
    private void refreshDateTitle(boolean immediate) {
        String title = filterState.getSelectDateString();
        if (StringUtils.isEmpty(title)) {
            titleViews.get(0).setTitle(R.string.smm_stock_out_warehouse_time);
        } else {
            titleViews.get(0).setTitle(title);
        }
        titleViews.get(0).setState(0);
        boolean isDefault = TimeOutFragment.isDefaultDateFilter(null, filterState);
        //同步到过滤条件
        TimeOutFragment.filterStates.put(TimeOutFragment.FILTER_BIAOSHI_KEY, isDefault);

        if (immediate) {
            refreshData();
        }
    }

    private void applyMarkFilter(SendStockFilter params, boolean immediate) {
        // markState is 0 when params is null or isAnyNotEmpty reports false for its tag and
        // sendType. Title 3 then takes state 0; otherwise it takes state 2.
        int markState = params == null || !EditTextUtils.isAnyNotEmpty(params.tag, params.sendType) ? 0 : 1;
        titleViews.get(3).setState(markState == 0 ? 0 : 2);
        // A null params clears both tag and sendType in filterState.
        filterState.tag = params == null ? null : params.tag;
        filterState.sendType = params != null ? params.sendType : null;
        if (immediate) {
            refreshData();
        }
    }

    /**
     * Always restarts from page 1. pageNum is set by the response handlers.
     */
    private void refreshData() {
        loadPage(1);
        // 如果不是刷新状态，手动显示刷新动画
        if (!swipeRefreshLayout.isRefreshing()) {
            // Posted so the spinner is set after the current pass; this is skipped when a swipe
            // gesture already shows it.
            swipeRefreshLayout.post(() -> showRefreshing());
        }
    }

    /**
     * Shows the chosen type's desc on title 1, closes its panel and narrows stateList to that type
     * through applyCompanyFilter. Only a user click reloads, so a selection made in code just
     * updates the state.
     */
    private void applyTypeFilter(CompanyBean bean, int pos, boolean clicked) {
        titleViews.get(1).setTitle(bean.desc);
        titleViews.get(1).setState(0);
        filterLayouts.get(1).setShow(false);
        applyCompanyFilter(bean);
        if (clicked) {
            refreshData();
        }
    }

    private void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Replaces the adapter data and scrolls to the top. Load-more is enabled only when the page
     * was full: 20 rows leave it on, 13 rows turn it off. The server total goes to the tab badge.
     */
    private void showFirstPage(List<OrderDetailInfoExp> dataList, int pageNum, int total) {
        this.pageNum = pageNum;

        if(dataList!=null && dataList.size()>0){
            //同步到列表
            if(TimeOutFragment.filterStates.containsKey(TimeOutFragment.FILTER_BIAOSHI_KEY)){
                dataList.get(0).isShowTopYigeyue = TimeOutFragment.filterStates.get(TimeOutFragment.FILTER_BIAOSHI_KEY);
            }
        }

        orderAdapter.replaceData(dataList);
        layoutManager.scrollToPosition(0);


        orderAdapter.setLoadMoreStateWithCount(0, dataList != null && dataList.size() >= 20);
        notifyDeliveredCount(total);
    }

    private void notifyDeliveredCount(int total) {
        EventBusUtil.postEventWithData("EVENT_STOCK_COUNT_DELIVERED", total);
    }

    /**
     * Rebuilds stateList from scratch. A null bean, or one with an empty name, gives the three
     * default states; otherwise the list holds only bean.name. Whether shipment_signed or
     * shipment_back is present decides which events in onEvent trigger a reload.
     */
    private void applyCompanyFilter(CompanyBean bean) {
        filterState.stateList.clear();
        if (bean == null || StringUtils.isEmpty(bean.name)) {
            Collections.addAll(filterState.stateList,
                    "shipment_signed", "shipment_back", "shipment_resigned");
        } else {
            filterState.stateList.add(bean.name);
        }
    }

    /**
     * Finds the first open panel. Tapping the title of that open panel closes it; tapping any
     * other title opens its panel with state 1 and closes every other open one. Example: panel 2
     * is open and title 0 is tapped, so selectedPos is 2, panel 0 opens and panel 2 closes.
     */
    private void toggleFilter(int pos) {
        int selectedPos = -1;
        for (int i = 0; i < filterLayouts.size(); i++) {
            if (filterLayouts.get(i).isOpen()) {
                selectedPos = i;
                break;
            }
        }

        if (selectedPos == pos) {
            titleViews.get(pos).setState(0);
            filterLayouts.get(pos).setShow(false);
        } else {
            for (int i = 0; i < titleViews.size(); i++) {
                StockListFilterTitleView titleView = titleViews.get(i);
                if (i == pos) {
                    titleView.setState(1);
                    filterLayouts.get(i).setShow(true);
                } else {
                    if (filterLayouts.get(i).isOpen()) {
                        titleView.setState(0);
                        filterLayouts.get(i).setShow(false);
                    }
                }
            }
        }
    }

    /**
     * An empty or null page shows the no-more footer, otherwise the rows are added. pageNum moves
     * to pageNo in both cases.
     */
    private void appendPage(List<OrderDetailInfoExp> orderList, int pageNo, int total) {
        pageNum = pageNo;
        if (null == orderList || orderList.isEmpty()) {
            orderAdapter.showNoMore(recyclerView);
        } else {
            orderAdapter.addLoadMoreData(true, orderList);
        }
    }

    /**
     * Fills titleViews and filterLayouts in the index order used everywhere else; clearing them
     * first keeps four entries if the view is built again.
     */
    private void findViewById() {
        title0 = findViewById(R.id.ssfd_title0_slftv);
        title1 = findViewById(R.id.ssfd_title1_slftv);
        title2 = findViewById(R.id.ssfd_title2_slftv);
        title3 = findViewById(R.id.ssfd_title3_slftv);
        titleViews.clear();
        titleViews.add(title0);
        titleViews.add(title1);
        titleViews.add(title2);
        titleViews.add(title3);

        dateFilterView = findViewById(R.id.date_filter_view);
        typeFilterView = findViewById(R.id.type_filter_view);
        companyFilterView = findViewById(R.id.company_filter_view);
        markFilterView = findViewById(R.id.mark_filter_view);

        filterLayouts.clear();
        filterLayouts.add(dateFilterView);
        filterLayouts.add(typeFilterView);
        filterLayouts.add(companyFilterView);
        filterLayouts.add(markFilterView);


        swipeRefreshLayout = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.rl_empty);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        orderAdapter = new DeliveredStockAdapter(orderList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(orderAdapter);

        int spacing = getResources().getDimensionPixelSize(R.dimen.dimen_5);

        // Both views receive filterState before its date fields are copied from the date view's
        // current selection; then the default-date flag is stored, as refreshDateTitle does.
        companyFilterView.setFilterParams(filterState);
        dateFilterView.bindFilterBean(filterState);
        filterState.set(dateFilterView.getCurrentFilterBean());

        // 同步状态
        boolean isDefault = TimeOutFragment.isDefaultDateFilter(null, filterState);
        //同步到过滤条件
        TimeOutFragment.filterStates.put(TimeOutFragment.FILTER_BIAOSHI_KEY, isDefault);
    }

    /**
     * The adapter's load-more listener. pageNum moves only when a page is received, so this asks
     * again for a page that failed instead of skipping it.
     */
    private void loadNextPage() {
        loadPage(pageNum + 1);
    }

    /**
     * params is not read; only the title update and the optional reload are done here.
     */
    private void onDateFilterChanged(StockFilter2 params, boolean immediate) {
        refreshDateTitle(immediate);
    }

    /**
     * Runs after each handled reply, so the empty view follows the current list contents.
     */
    private void finishRefresh() {
        swipeRefreshLayout.stopRefreshing();
        updateEmptyView();
    }

    /**
     * The footer becomes a reload view; its listener, onLoadMore, requests pageNum + 1 again.
     */
    private void resetLoadMore() {
        orderAdapter.showReloadView(recyclerView);
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        orderAdapter.setLoadMoreListener(this::loadNextPage);
        orderAdapter.setReloadListener(this::onLoadMore);

        for (int index = 0; index < titleViews.size(); index++) {
            final int index2 = index;
            // throttleFirst keeps only the first tap in each 500 ms window, so a quick double tap
            // does not open and then close a panel.
            ViewObservables.viewClicks(titleViews.get(index))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new ThrowingConsumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            toggleFilter(index2);
                        }
                    });
        }
        dateFilterView.setOnFilterConfirmListener(this::onDateFilterChanged);
        // onRootClick closes the type panel and resets title 1 without changing the filter.
        typeFilterView.setEvent(new StockListFilterView.FilterEvent() {
            @Override
            public void onRootClick() {
                titleViews.get(1).setState(0);
                filterLayouts.get(1).setShow(false);
            }

            @Override
            public void onItemSelected(CompanyBean bean, int pos, boolean click) {
                applyTypeFilter(bean, pos, click);
            }
        });
        companyFilterView.setFilterListener(this::onCompanyFilterChanged);
        markFilterView.setOnFilterChangeListener(this::onMarkFilterChanged);
    }

    /**
     * The arguments are unused; the title is rebuilt from filterState.
     */
    private void onCompanyFilterChanged(List datas, CompanyBean bean, boolean immediate) {
        refreshCompanyTitle(immediate);
    }

    private void onMarkFilterChanged(StockFilterable params, boolean immediate) {
        // The cast requires the mark view to report a SendStockFilter.
        applyMarkFilter((SendStockFilter) params, immediate);
    }

    private void onRefresh() {
        refreshData();
    }

    private void onLoadMore() {
        loadPage(pageNum + 1);
    }

    /**
     * Reloads now when resumed; otherwise sets pendingRefresh so the next onResume reloads once.
     */
    public void refreshIfVisible() {
        if (isResumed()) {
            refreshData();
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * Needs a laid-out TextView and does nothing when it has no Layout yet. When the last line is
     * ellipsized, the names are replaced by the company label plus the selection count; for
     * example, three selected companies give the label followed by (3).
     */
    private void ellipsizeCompanyTitle(TextView label) {
        Layout layout = label.getLayout();
        if (layout == null) {
            return;
        }
        boolean ellipsized = layout.getEllipsisCount(label.getLineCount() - 1) > 0;
        if (ellipsized) {
            label.setText(StringUtils.getString(R.string.smm_stock_company) + "(" + filterState.companySelectList.size() + ")");
        }
    }


    /**
     * Searches from the end and removes only the first match it finds. The badge then shows the
     * size of the local list, not the server total: 40 loaded rows become 39.
     */
    private void removeShip(String shipId) {
        if (StringUtils.isEmpty(shipId) || orderList == null) {
            return;
        }
        for (int i = orderList.size() - 1; i >= 0; i--) {
            if (shipId.equals(orderList.get(i).shipId)) {
                orderList.remove(i);
                break;
            }
        }
        notifyDeliveredCount(orderList.size());
        updateEmptyView();
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyView() {
        emptyView.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Finds the row through indexOf, which uses OrderDetailInfoExp equality, copies the new values
     * into that existing row and redraws only that row; content of any other type is ignored.
     */
    private void updateSignRemark(Object content) {
        if (null == content || !(content instanceof OrderDetailInfoExp)) {
            return;
        }
        OrderDetailInfoExp updated = (OrderDetailInfoExp) content;
        int index = orderList.indexOf(updated);
        if (index >= 0) {
            orderList.get(index).update(updated);
            orderAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public boolean onBackPressed() {
        return StockUtils.closeOpenFilters(filterLayouts, titleViews);
    }

    @Override
    public void onDestroy() {
        // destroyed stops pending callbacks, and unregistering ends event delivery to this
        // instance.
        destroyed = true;
        needReload = true;
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Shipment-out events reload only when stateList includes
     * shipment_signed, and a problem return only when it includes shipment_back; lists filtered to
     * other states are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        String title = event.getTitle();
        switch (title) {
            case "EVENT_REFRESH_BACK_FROM_MANY_PACKAGES_LIST_PAGE":
            case "EVENT_OUT_WAREHOUSE_BATCH":
            case "EVENT_OUT_WAREHOUSE":
            case "EVENT_PHONE_OUT_WAREHOUSE":
                if(filterState.stateList.contains("shipment_signed")){
                    refreshIfVisible();
                }
                break;

            // 重新入仓的单号从列表中移除
            case "reInWare":
                // content is the shipment id string.
                removeShip((String) event.getContent());
                break;
            case "EVENT_STOCK_PROBLEM_RETURNED":
                if(filterState.stateList.contains("shipment_back")){
                    refreshIfVisible();
                }
                break;
            case "EVENT_STOCK_NEED_REFRESH":
                refreshIfVisible();
                break;
            case "EVENT_STOCK_SIGN_REMARK_UPDATE":
                updateSignRemark(event.getContent());
                break;
            case "event_goto_stock_tab":
                resetFilters();
                break;
            case "stockTab":
                // content must be an Integer here. Index 2 is the delivered page in
                // StockTabFragment; the date view's selection is cleared and then option 0 is
                // selected.
                int tabIndex = (int) (event.getContent());
                // 切换到已出库页时重置日期筛选
                if(tabIndex == 2){
                    dateFilterView.userTriggered = true;
                    dateFilterView.selectedDatePosition = -1;
                    dateFilterView.selectDateOption(0, false);
                    dateFilterView.onCollapse(false);
                }

                break;
        }
    }

    /**
     * Clears filterState, restores the default states and resets every filter view and title, then
     * stores the default-date flag.
     */
    private void resetFilters() {
        filterState.clear();
        applyCompanyFilter(null);
        typeFilterView.applySelectMode();
        companyFilterView.reset();
        markFilterView.reset();
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).reset();
        }
        boolean isDefault =  TimeOutFragment.isDefaultDateFilter(null, filterState);
        //同步到过滤条件
        TimeOutFragment.filterStates.put(TimeOutFragment.FILTER_BIAOSHI_KEY, isDefault);

        // 需要切到已出库页时，延迟选中退回出库类型后再刷新
        if(StockTabFragment.pendingDeliveredTabCount > 0){
            // The Handler uses the calling thread's Looper (the main thread, since onEvent runs
            // there) and fires once after 200 ms. setReturnOutBtnSelect answers through the inner
            // handler; only a message carrying a CompanyBean is applied, and applying it sets
            // pendingDeliveredTabCount to -1 so later resets take the plain branch, then reloads.
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    typeFilterView.setReturnOutBtnSelect(new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg2) {
                            if (msg2 != null && msg2.obj != null) {
                                StockTabFragment.pendingDeliveredTabCount = -1;
                                CompanyBean returnType = (CompanyBean) msg2.obj;
                                titleViews.get(1).setTitle(returnType.desc);
                                titleViews.get(1).setState(0);
                                typeFilterView.setShow(false);
                                filterLayouts.get(1).setShow(false);
                                applyCompanyFilter(returnType);
                                refreshIfVisible();
                            }
                            return false;
                        }
                    }));
                    return false;
                }
            }).sendEmptyMessageDelayed(0,200);
        }else {
            refreshIfVisible();
        }
    }

    @Override
    public void onPause() {
        // Open panels are closed and the keyboard is hidden as the page leaves the screen.
        StockUtils.closeOpenFilters(filterLayouts, titleViews);
        StockUtils.hideKeyboard(mActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both flags start true, so the first resume loads page 1; after that, only a refresh
        // requested while hidden triggers a reload here.
        if (needReload || pendingRefresh) {
            refreshData();
        }

        needReload = false;
        pendingRefresh = false;


    }
}

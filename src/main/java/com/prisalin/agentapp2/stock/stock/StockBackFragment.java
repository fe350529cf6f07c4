/*
 * Shows the paged list of shipments in state "shipment_back", filtered by company and date
 * drop-down panels that share one StockFilterBean. Requests go through StockManager.queryShipList
 * with an inline HttpTask: page 1 replaces the list, later pages append, and each finished request
 * stops the spinner and updates the empty view. Loads happen on the first resume, on
 * pull-to-refresh, on a filter change, and on the problem-returned event. That event reloads at
 * once when resumed; otherwise it is deferred to the next resume through needRefresh. The total
 * count is broadcast on EventManager, and the two filter panels open one at a time, close on pause
 * and take the back press.
 */
package com.prisalin.agentapp2.stock.stock;

import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.listener.IBackPressedListener;
import com.prisalin.agentapp2.common.ui.view.YdSwipeRefreshLayout;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.bean.req.StockQueryShipListReq;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.recycler.SimpleItemDecoration;
import com.prisalin.agentapp2.stock.stock.delivered.StockDeliveredAdapter;
import com.prisalin.agentapp2.stock.stock.widget.StockCompanyFilterView;
import com.prisalin.agentapp2.stock.stock.widget.StockDateFilterView;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ColorUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockBackFragment extends BaseFragment implements StockConstant, IBackPressedListener {
    
    /**
     * This list is handed to the adapter at construction, and tryShowEmptyView decides the empty
     * state from it.
     */
    private final List<OrderDetailInfoExp> list = new ArrayList<>();
    private StockDeliveredAdapter adapter;
    /**
     * Set in onDestroy, so replies that arrive afterwards are dropped before they touch views.
     */
    private boolean onDestroy = false;
    
    private YdSwipeRefreshLayout swipe;
    private RecyclerView recycler_view;
    private LinearLayoutManager manager;
    private RelativeLayout lin_out_time, lin_company;
    private TextView tv_out_time, tv_company;
    private ImageView iv_out_time, iv_company;
    private StockDateFilterView date_filter_view;
    private StockCompanyFilterView company_filter_view;
    private RelativeLayout rl_empty;
    
    protected int currentPage = 1;//当前页面
    protected String company = "";
    protected String date = "";
    
    public static StockBackFragment newInstance(Bundle bundle) {
        StockBackFragment fragment = new StockBackFragment();
        fragment.setArguments(bundle == null ? new Bundle() : bundle);
        return fragment;
    }
    
    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.smm_stock_fragment_delivered);
    }
    
    @Override
    protected void initCreated(Bundle savedInstanceState) {
    
    }
    
    private String state;
    
    @Override
    protected void init() {
        // Query state sent with every request. getOrderList sends nothing while it is empty.
        state = "shipment_back";
        // Paired with unRegister in onDestroy so the fragment stops getting events once destroyed.
        EventManager.register(this);
    }
    
    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (isFirst || needRefresh) {
            getRefreshData();
        }
        isFirst = false;
        needRefresh = false;
    }
    
    private void findViewById() {
        lin_out_time = (RelativeLayout) findViewById(R.id.lin_out_time);
        tv_out_time = (TextView) findViewById(R.id.tv_out_time);
        iv_out_time = (ImageView) findViewById(R.id.iv_out_time);
        lin_company = (RelativeLayout) findViewById(R.id.lin_company);
        tv_company = (TextView) findViewById(R.id.tv_company);
        iv_company = (ImageView) findViewById(R.id.iv_company);
        company_filter_view = (StockCompanyFilterView) findViewById(R.id.company_filter_view);
        date_filter_view = (StockDateFilterView) findViewById(R.id.date_filter_view);
        swipe = (YdSwipeRefreshLayout) findViewById(R.id.swipe);
        recycler_view = (RecyclerView) findViewById(R.id.recycle_view);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        adapter = new StockDeliveredAdapter(list);
        recycler_view.setLayoutManager(manager);
        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(adapter);
        // The divider is 0.5dp converted to pixels for this device.
        int strokeWidth = Utils.dip2px(mContext, 0.5F);
        recycler_view.addItemDecoration(new SimpleItemDecoration(RecyclerView.VERTICAL,
            ColorUtil.getColor(R.color.color_smm_stock_divider_color), strokeWidth));
        // Both panels are given the same StockFilterBean, so a choice in either lands in the one
        // object that queryShipList receives.
        company_filter_view.initFilter(stockFilterBean);
        date_filter_view.initFilter(stockFilterBean);
    }
    
    /**
     * 获得刷新数据
     */
    private void getRefreshData() {
        currentPage = 1;
        getData(currentPage);
        // The spinner is shown through post so it is set after layout. It is skipped when already
        // spinning, for example after a user pull.
        if (!swipe.isRefreshing()) {
            swipe.post(() -> swipe.setRefreshing(true));
        }
    }
    
    /**
     * 获得数据
     */
    private void getData(int pageNum) {
        getOrderList(pageNum, company, date);
    }
    
    private boolean getOrderList(int pageNum, String company, String date) {
        // The page must be positive and the state non-empty. It returns false when nothing is
        // sent.
        if (pageNum <= 0 || StringUtils.isEmpty(state)) return false;
        getOrderListData(pageNum, company, date);
        return true;
    }
    
    private boolean isFirst = true;
    /**
     * needRefresh starts true, and onResume clears both flags after the first load.
     */
    private boolean needRefresh = true;
    
    private void getOrderListData(int pageNum, String company, String date) {
        StockManager.queryShipList(new HttpTask<StockQueryShipListReq, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>>() {
            @Override
            public void onTrueMsg(StockQueryShipListReq request,
                                  ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>> response) {
                // The fragment is gone, so no view work is done.
                if (onDestroy) return;
                if (response.getBody() != null && response.getBody().data != null) {
                    SimpleListBean3<OrderDetailInfoExp> data = response.getBody().data;
                    int totalCount = data.totalCount;
                    // Page 1 replaces the rows, with null content turned into an empty list so the
                    // adapter and empty view see zero rows. Any later page is appended.
                    if (pageNum == 1) {
                        refreshOrderList(data.content == null ? new ArrayList<>() : data.content, pageNum, totalCount);
                    } else {
                        showMoreOrderList(data.content, pageNum, totalCount);
                    }
                }
                // Runs even when the body or data is null, so a successful but empty reply still
                // stops the spinner.
                closeRefresh();
            }
            
            @Override
            public void onFalseMsg(StockQueryShipListReq req,
                                   ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>> response) {
                super.onFalseMsg(req, response);
                if (onDestroy) return;
                // Only later pages mark load-more as failed, which enables the retry footer for
                // the same page number.
                if (pageNum > 1) loadMoreFailed();
                closeRefresh();
            }
            
        }, state, pageNum, 20, 0, stockFilterBean);
    }
    
    /**
     * 设置监听
     */
    private void setListener() {
        // Load-more and retry both request currentPage + 1. currentPage only moves when a page
        // arrives.
        swipe.setOnRefreshListener(() -> {
            getRefreshData();
        });
        adapter.setOnLoadMoreListener(() -> {
            getData(currentPage + 1);
        });
        adapter.setOnReloadMoreListener(() -> {
            getData(currentPage + 1);
        });
        
        // Tapping a header toggles its panel.
        lin_company.setOnClickListener(view -> changeCompanyFilterViewStatus(!company_filter_view.isShow()));
        lin_out_time.setOnClickListener(view -> changeDateFilterView(!date_filter_view.isShow()));
        // The result flag from each panel decides whether the list reloads.
        company_filter_view.setOnStockFilterListener((list, bean, result) -> onCompanyFilterChanged(result));
        date_filter_view.setOnStockFilterListener((bean, result) -> onDateFilterChanged(result));
    }
    
    private final StockFilterBean stockFilterBean = new StockFilterBean();
    
    private void onDateFilterChanged(boolean result) {
        // The header is drawn closed first. Then the list reloads only on a confirmed change, and
        // the label shows the chosen dates or the default text.
        setFilterStatus(false, tv_out_time, iv_out_time);
        if (result) getRefreshData();
        String dateString = stockFilterBean.getSelectDateString();
        if (StringUtils.isEmpty(dateString)) {
            tv_out_time.setText(R.string.smm_stock_out_warehouse_time);
        } else {
            tv_out_time.setText(dateString);
        }
    }
    
    private void onCompanyFilterChanged(boolean result) {
        setFilterStatus(false, tv_company, iv_company);
        if (result) getRefreshData();
        String selectCompanyString = stockFilterBean.getSelectCompanyString();
        if (StringUtils.isEmpty(selectCompanyString)) {
            tv_company.setText(R.string.smm_stock_company);
        } else {
            tv_company.setText(selectCompanyString);
            // After layout, if the last line of the company label is ellipsized, the label is
            // replaced with the title plus a count. For example, three long company names become
            // title + "(3)". A null layout keeps the full text.
            tv_company.post(() -> {
                Layout layout = tv_company.getLayout();
                boolean isTrue = false;
                if (layout != null) {
                    isTrue = layout.getEllipsisCount(tv_company.getLineCount() - 1) > 0;
                }
                if (isTrue) {
                    tv_company.setText(StringUtils.getString(R.string.smm_stock_company) + "(" + stockFilterBean.companySelectList.size() + ")");
                }
            });
        }
    }
    
    private void changeDateFilterView(boolean show) {
        // Raises the open panel above its siblings. Opening one panel first closes the other, and
        // the closing path calls nothing back, so there is no loop.
        ViewCompat.setTranslationZ(date_filter_view, show ? 1f : 0);
        if (show) {
            changeCompanyFilterViewStatus(false);
            date_filter_view.animateIn();
        } else {
            date_filter_view.animateOut();
        }
        setFilterStatus(show, tv_out_time, iv_out_time);
    }
    
    private void changeCompanyFilterViewStatus(boolean show) {
        ViewCompat.setTranslationZ(company_filter_view, show ? 1f : 0);
        if (show) {
            changeDateFilterView(false);
            company_filter_view.animateIn();
        } else {
            company_filter_view.animateOut();
        }
        setFilterStatus(show, tv_company, iv_company);
    }
    
    private void changeTotalCount(int totalCount) {
        // Listeners of "EVENT_STOCK_COUNT_BACK" receive the server's total row count.
        EventManager.post("EVENT_STOCK_COUNT_BACK", totalCount);
    }
    
    private void closeRefresh() {
        swipe.stopRefreshing();
        // The empty view is updated after every finished request, success or failure.
        tryShowEmptyView();
    }
    
    /**
     * 描述：加载失败
     */
    private void loadMoreFailed() {
        adapter.loadMoreFailed(recycler_view);
    }
    
    /**
     * 描述：刷新订单列表
     */
    private void refreshOrderList(List<OrderDetailInfoExp> data, int pageNum, int totalCount) {
        currentPage = pageNum;
        adapter.refreshData(data);
        manager.scrollToPosition(0);
        // Load-more is enabled only when the first page is full. For example, 20 rows enable it,
        // while 13 rows mean there is no next page.
        adapter.openLoadMore(0, data.size() >= 20);
        changeTotalCount(totalCount);
    }
    
    /**
     * 描述：加载更多订单列表
     */
    private void showMoreOrderList(List<OrderDetailInfoExp> data, int pageNum, int totalCount) {
        currentPage = pageNum;
        if (data == null || data.isEmpty()) {
            // An empty later page closes load-more. Otherwise more is always assumed, so paging
            // stops only when an empty page comes back.
            adapter.closeLoadMore(recycler_view);
        } else {
            adapter.showMoreData(true, data);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Only the problem-returned event triggers a reload.
        if (messageEvent.getTitle().equals("EVENT_STOCK_PROBLEM_RETURNED")) {
            tryRefresh();
        }
    }
    
    @Override
    public void onDestroy() {
        onDestroy = true;
        // isFirst is reset so that, if the instance resumes again, it reloads.
        isFirst = true;
        EventManager.unRegister(this);
        super.onDestroy();
    }
    
    /**
     * 描述：设置过滤开关的状态
     */
    private void setFilterStatus(boolean isOpen, TextView textView, ImageView imageView) {
        // An open panel shows black text with an up arrow, and a closed one shows grey text with a
        // down arrow.
        int colorId = isOpen ? R.color.color_smm_common_black : R.color.color_smm_common_grey;
        textView.setTextColor(ColorUtil.getColor(colorId));
        int resId = isOpen ? R.drawable.smm_stock_arrow_up : R.drawable.smm_stock_arrow_down;
        imageView.setImageResource(resId);
    }
    
    @Override
    public void onPause() {
        // Panels are hidden and headers reset on pause, so returning never shows a stale open
        // panel.
        company_filter_view.out();
        date_filter_view.out();
        setFilterStatus(false, tv_company, iv_company);
        setFilterStatus(false, tv_out_time, iv_out_time);
        super.onPause();
    }
    
    public void tryRefresh() {
        // A resumed fragment reloads now; otherwise the reload waits for onResume.
        if (isResumed()) getRefreshData();
        else needRefresh = true;
    }
    
    @Override
    public boolean onBackPressed() {
        // Both panels are checked independently. The back press is consumed if either one was
        // open.
        boolean dateResult = false;
        if (date_filter_view.isShow()) {
            changeDateFilterView(false);
            dateResult = true;
        }
        boolean companyResult = false;
        if (company_filter_view.isShow()) {
            companyResult = true;
            changeCompanyFilterViewStatus(false);
        }
        return dateResult || companyResult;
    }
    
    // 是否显示空页面
    private void tryShowEmptyView() {
        // Shown only when the backing list has no rows.
        rl_empty.setVisibility(this.list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

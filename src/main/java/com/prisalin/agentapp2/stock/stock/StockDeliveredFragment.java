/*
 * Shows a paged, pull-to-refresh list of shipped stock orders, filtered by state, company, date,
 * type and remark tag. One shared StockOutFilterBean holds all of these filters: the filter panels
 * edit it and each query reads it. Opening one of the four filter panels closes the other three
 * and recolors its header label and arrow; a selection made by a click reloads page 1. Loads go
 * through StockManager.queryShipList with 20 rows per page; page 1 replaces the list and posts the
 * total count, while later pages append or end load-more. EventBus messages and onResume trigger
 * refreshes, and needRefresh defers them while the fragment is not resumed.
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
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.bean.req.StockQueryShipListReq;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.recycler.SimpleItemDecoration;
import com.prisalin.agentapp2.stock.stock.todelivered.StockItemAdapter;
import com.prisalin.agentapp2.stock.stock.widget.StockCompanyFilterView;
import com.prisalin.agentapp2.stock.stock.widget.StockDateFilterView;
import com.prisalin.agentapp2.stock.stock.widget.StockOutFilterBean;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockOutMarkFilterView;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockOutTypeFilterView;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ColorUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventManager in init and unregisters in onDestroy; as an IBackPressedListener it
 * lets a back press close open filter panels before leaving.
 */
public class StockDeliveredFragment extends BaseFragment implements StockConstant, IBackPressedListener {

    /**
     * The same instance is handed to StockItemAdapter, and tryShowEmptyView and updateRemark read
     * it directly, so it must stay the adapter's backing list.
     */
    private final List<OrderDetailInfoExp> list = new ArrayList<>();

    /**
     * Every HttpTask callback checks this and returns early, so a response arriving after
     * destruction touches no views.
     */
    private boolean onDestroy = false;

    private RecyclerView recycler_view;

    /**
     * getRefreshData resets this to 1 before requesting; load-more asks for currentPage + 1, and
     * the field moves to that page only when a response with a body arrives, so a failed page is
     * retried with the same number.
     */
    protected int currentPage = 1;

    protected String company = "";

    protected String date = "";

    // 是否第一次进来
    private boolean isFirst = true;

    // 是否需要刷新数据
    private boolean needRefresh = true;

    private StockItemAdapter adapter;

    private YdSwipeRefreshLayout swipe;

    private StockCompanyFilterView company_filter_view;

    private StockDateFilterView date_filter_view;

    private LinearLayoutManager manager;

    private RelativeLayout rl_empty;

    private RelativeLayout lin_out_time;

    private RelativeLayout lin_company;

    private TextView tv_out_time;

    private ImageView iv_out_time;
    private TextView tv_company;

    private ImageView iv_company;

    /**
     * The company and date panels receive this bean in findViewById, setState fills stateList,
     * onMarkSelected sets tag, and queryShipList reads it on every request; onEvent also checks
     * stateList to decide whether an event concerns this list.
     */
    private final StockOutFilterBean stockFilterBean = new StockOutFilterBean();

    /**
     * A null argument bundle is replaced by an empty one, so fragments built here always have
     * arguments.
     */
    public static StockDeliveredFragment newInstance(Bundle data) {
        StockDeliveredFragment smmFragment1 = new StockDeliveredFragment();
        smmFragment1.setArguments(data == null ? new Bundle() : data);
        return smmFragment1;
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        // Paired with EventManager.unRegister in onDestroy; onEvent receives MessageEvent on the
        // main thread while registered.
        EventManager.register(this);
    }

    @Override
    protected void initView(View paramView) {
        // Views must be found before setListener attaches listeners to them, and setState(null)
        // seeds the default states before the first load in onResume.
        findViewById();
        setListener();
        setState(null);
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.smm_stock_fragment_delivered);
    }

    /**
     * Closes every filter panel that is open and returns true if any was, so the caller consumes
     * the back press; with no panel open it returns false and normal back handling proceeds.
     */
    @Override
    public boolean onBackPressed() {
        boolean isBack = false;

        if (date_filter_view.isShow()) {
            isBack = true;
            changeDateFilterViewStatus(false);
        }

        if (company_filter_view.isShow()) {
            isBack = true;
            changeCompanyFilterViewStatus(false);
        }

        if (type_filter_view.isShow()) {
            isBack = true;
            changeTypeFilterStatus(false);
        }
        if (mark_filter_view.isShow()) {
            isBack = true;
            changeMarkFilterStatus(false);
        }

        return isBack;
    }

    @Override
    public void onDestroy() {
        // Set before unregistering so pending HTTP callbacks bail out; isFirst returns to true so
        // a later onResume on this instance loads again.
        onDestroy = true;
        isFirst = true;
        EventManager.unRegister(this);
        super.onDestroy();
    }

    /**
     * An event only reloads when the state it affects is in the current filter: with the type
     * filter narrowed to shipment_back, EVENT_OUT_WAREHOUSE is ignored, while with the default
     * pair of states both kinds reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        String title = messageEvent.getTitle();
        switch (title) {
            case "EVENT_STOCK_PROBLEM_RETURNED":
                if (stockFilterBean.stateList.contains("shipment_back"))
                    tryRefresh();
                break;
            case "EVENT_OUT_WAREHOUSE":
            case "EVENT_PHONE_OUT_WAREHOUSE":
            case "EVENT_OUT_WAREHOUSE_BATCH":
                if (stockFilterBean.stateList.contains("shipment_signed"))
                    tryRefresh();
                break;
            case "EVENT_STOCK_NEED_REFRESH":
                tryRefresh();
                break;
            case "EVENT_STOCK_SIGN_REMARK_UPDATE":
                // A remark update patches the matching row in place instead of reloading the list.
                Object o = messageEvent.getContent();
                updateRemark(o);
                break;
        }
    }

    @Override
    public void onPause() {
        // Only the company and date panels are put away here; their header labels are then reset
        // to the closed color and down arrow, and edit focus is cleared.
        company_filter_view.out();
        date_filter_view.out();

        setFilterStatus(false, tv_company, iv_company);
        setFilterStatus(false, tv_out_time, iv_out_time);
        StockUtils.clearEditFocus(mContext);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads page 1 on the first resume or when a refresh was deferred; both flags are cleared
        // afterwards so ordinary resumes keep the current list.
        if (isFirst || needRefresh)
            getRefreshData();

        isFirst = false;
        needRefresh = false;
    }

    /**
     * All four change*Status methods follow one pattern: translationZ 1 draws the opened panel
     * above its siblings, and the other three are closed. The recursion stops because closing
     * calls pass false, which never close other panels.
     */
    private void changeCompanyFilterViewStatus(boolean show) {
        ViewCompat.setTranslationZ(company_filter_view, !show ? 0 : 1);
        if (show) {
            changeDateFilterViewStatus(false);
            changeTypeFilterStatus(false);
            changeMarkFilterStatus(false);
            company_filter_view.animateIn();
        } else
            company_filter_view.animateOut();

        setFilterStatus(show, tv_company, iv_company);
    }

    private void changeDateFilterViewStatus(boolean show) {
        // Same pattern for the date panel; closing it resets the out-time label and arrow.
        ViewCompat.setTranslationZ(date_filter_view, !show ? 0 : 1);
        if (show) {
            changeCompanyFilterViewStatus(false);
            changeTypeFilterStatus(false);
            changeMarkFilterStatus(false);
            date_filter_view.animateIn();
        } else
            date_filter_view.animateOut();

        setFilterStatus(show, tv_out_time, iv_out_time);
    }

    private void changeMarkFilterStatus(boolean show) {
        // Same pattern for the remark-tag panel.
        ViewCompat.setTranslationZ(mark_filter_view, !show ? 0 : 1);
        if (show) {
            changeCompanyFilterViewStatus(false);
            changeDateFilterViewStatus(false);
            changeTypeFilterStatus(false);
            mark_filter_view.animateIn();
        } else
            mark_filter_view.animateOut();

        setFilterStatus(show, tv_mark, iv_mark);
    }

    /**
     * Called only from refreshOrderList, so only page-1 responses update the count shown by the
     * previous page.
     */
    private void changeTotalCount(int count) {
        // 通知前一个页面修改数量
        EventManager.post("EVENT_STOCK_COUNT_DELIVERED", Integer.valueOf(count));
    }

    private void changeTypeFilterStatus(boolean show) {
        // Same pattern for the out-type panel.
        ViewCompat.setTranslationZ(type_filter_view, !show ? 0 : 1);
        if (show) {
            changeCompanyFilterViewStatus(false);
            changeDateFilterViewStatus(false);
            changeMarkFilterStatus(false);
            type_filter_view.animateIn();
        } else
            type_filter_view.animateOut();

        setFilterStatus(show, tv_out_type, iv_out_type);
    }

    /**
     * When not resumed, the reload is deferred to the next onResume through needRefresh.
     */
    public void tryRefresh() {
        if (isResumed())
            getRefreshData();
        else
            needRefresh = true;
    }

    /**
     * Runs after every response, success or failure, so the spinner always stops and the empty
     * view reflects the current list.
     */
    private void closeRefresh() {
        swipe.stopRefreshing();
        tryShowEmptyView();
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
        adapter = new StockItemAdapter(list);
        recycler_view.setLayoutManager(manager);
        // Adds a transparent gap of dimen_5 between rows via the item decoration below.
        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(adapter);
        int size = getResources().getDimensionPixelSize(R.dimen.dimen_5);
        recycler_view.addItemDecoration(new SimpleItemDecoration(RecyclerView.VERTICAL, ColorUtil.getColor(R.color.transparent), size));

        // Both panels get the shared filter bean before setListener wires their callbacks.
        company_filter_view.initFilter(stockFilterBean);
        date_filter_view.initFilter(stockFilterBean);

        // The type and remark views are stored in fields declared at the end of the class; they
        // must be assigned here before setListener and onBackPressed use them.
        type_filter_view = (StockOutTypeFilterView) findViewById(R.id.type_filter_view);
        lin_out_type = findViewById(R.id.lin_out_type);
        tv_out_type = (TextView) findViewById(R.id.tv_out_type);
        iv_out_type = (ImageView) findViewById(R.id.iv_out_type);

        mark_filter_view = (StockOutMarkFilterView) findViewById(R.id.mark_filter_view);
        lin_mark = findViewById(R.id.lin_mark);
        tv_mark = (TextView) findViewById(R.id.tv_mark);
        iv_mark = (ImageView) findViewById(R.id.iv_mark);

    }

    /**
     * Refresh, load-more and reload all funnel through here.
     */
    private void getData(int pageNum) {
        getOrderList(pageNum, this.company, date);
    }

    private boolean getOrderList(int pageNum, String companies, String date) {
        // A page number of zero or less sends no request and returns false.
        if (pageNum <= 0) {
            return false;
        }

        getOrderListData(pageNum, companies, date);
        return true;
    }

    private void getOrderListData(final int pageNum, String companies, String date) {
        HttpTask<StockQueryShipListReq, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>> httpTask = new HttpTask<StockQueryShipListReq, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>>>() {

            @Override
            public void onErrorMsg(StockQueryShipListReq req) {
                super.onErrorMsg(req);
                if (onDestroy)
                    return;

                if (pageNum > 1)
                    loadMoreFailed();

                closeRefresh();
            }

            @Override
            public void onFalseMsg(StockQueryShipListReq req, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>> res) {
                super.onFalseMsg(req, res);
                if (onDestroy)
                    return;

                if (pageNum > 1)
                    loadMoreFailed();

                closeRefresh();
            }

            @Override
            public void onTrueMsg(StockQueryShipListReq req, ResponseSimpleBean<SimpleListBean3<OrderDetailInfoExp>> res) {
                if (onDestroy)
                    return;

                SimpleListBean3<OrderDetailInfoExp> smmListBean = null;
                int totalCount = 0;
                // If the body or its data is missing, the list is left unchanged, but closeRefresh
                // below still runs.
                if (res.getBody() != null && res.getBody().data != null) {
                    smmListBean = res.getBody().data;
                    totalCount = smmListBean.totalCount;
                    List<OrderDetailInfoExp> list = smmListBean.content;
                    if (list != null) {
                        // Each item gets the response-level time copied onto it.
                        for (OrderDetailInfoExp companyBean : list) {
                            companyBean.setTime(smmListBean.time);
                        }
                    }
                    // On page 1, null content becomes an empty list so refreshOrderList can read
                    // its size; on later pages null reaches showMoreOrderList, which ends
                    // load-more.
                    if (pageNum == 1)
                        refreshOrderList(smmListBean.content == null ? new ArrayList<>() : smmListBean.content, pageNum, totalCount);
                    else
                        showMoreOrderList(smmListBean == null ? null : smmListBean.content, pageNum, totalCount);
                }

                closeRefresh();

            }
        };

        StockOutFilterBean lastFilterBean = stockFilterBean;
        // The page size of 20 matches the full-page check in refreshOrderList.
        StockManager.queryShipList(httpTask, lastFilterBean.stateList, pageNum, 20, 0, lastFilterBean);

    }

    private void getRefreshData() {
        currentPage = 1;
        getData(currentPage);
        // The spinner is skipped when already refreshing, as after a pull gesture; otherwise it is
        // set through post so it runs on a later main-thread pass.
        if (!swipe.isRefreshing())
            swipe.post(() -> swipe.setRefreshing(true));
    }

    private void loadMoreFailed() {
        adapter.loadMoreFailed(recycler_view);
    }

    /**
     * The header is reset to closed first. Reloading happens only for click-driven changes, but
     * the label text is always updated.
     */
    private void onCompanyFilterChanged(boolean isClick) {
        setFilterStatus(false, tv_company, iv_company);

        if (isClick)
            getRefreshData();

        String companyStr = stockFilterBean.getSelectCompanyString();
        if (StringUtils.isEmpty(companyStr)) {
            tv_company.setText(R.string.smm_stock_company);
        } else {
            tv_company.setText(companyStr);

            // Posted so the TextView has been laid out; if the last line is ellipsized, the text
            // becomes the company label followed by the selection count, for example "(3)" for
            // three companies.
            tv_company.post(() -> {
                Layout layout = tv_company.getLayout();
                if (layout == null)
                    return;
                int count = layout.getEllipsisCount(tv_company.getLineCount() - 1);
                boolean isEllipsized = count > 0;
                // 文字被截断时改为显示所选数量
                if (isEllipsized) {
                    String text = StringUtils.getString(R.string.smm_stock_company) + "(" + stockFilterBean.companySelectList.size() + ")";
                    tv_company.setText(text);
                }
            });
        }
    }

    private void onDateFilterChanged(boolean isClick) {
        setFilterStatus(false, tv_out_time, iv_out_time);

        if (isClick)
            getRefreshData();

        // An empty date string restores the default out-time label.
        String date = stockFilterBean.getSelectDateString();
        if (StringUtils.isEmpty(date)) {
            tv_out_time.setText(R.string.smm_stock_out_warehouse_time);
        } else {
            tv_out_time.setText(date);
        }
    }

    private void onMarkSelected(CompanyBean bean, boolean isClick) {
        setFilterStatus(false, tv_mark, iv_mark);
        // A null bean clears the tag, so the query stops filtering by remark.
        stockFilterBean.tag = bean == null ? null : bean.name;

        if (isClick)
            getRefreshData();

        String text = bean == null ? StringUtils.getString(R.string.stock_mark) : bean.desc;
        tv_mark.setText(text);
    }

    private void onTypeSelected(CompanyBean bean, boolean isClick) {
        setFilterStatus(false, tv_out_type, iv_out_type);
        // setState must run before getRefreshData so the request uses the newly chosen state.
        setState(bean);

        if (isClick)
            getRefreshData();

        // A null bean restores the default type label.
        String text = bean == null ? StringUtils.getString(R.string.smm_stock_out_warehouse_type) : bean.desc;
        tv_out_type.setText(text);
    }

    private void refreshOrderList(List<OrderDetailInfoExp> list, int currentPage, int totalCount) {
        this.currentPage = currentPage;
        adapter.refreshData(list);
        // Scrolls to the top so the new first page is visible, then enables load-more only for a
        // full page: 20 items allow more, 12 do not.
        manager.scrollToPosition(0);
        adapter.openLoadMore(0, list.size() >= 20);

        changeTotalCount(totalCount);
    }

    /**
     * Open filters show orange text and an up arrow, closed ones black text and a down arrow; null
     * views are skipped.
     */
    private void setFilterStatus(boolean isShow, TextView tv, ImageView iv) {
        if (tv != null) {
            int color = isShow ? R.color.stock_item_orange : R.color.color_smm_common_black;
            tv.setTextColor(ColorUtil.getColor(color));
        }

        if (iv != null) {
            int ivRes = isShow ? R.drawable.stock_arrow_up : R.drawable.stock_arrow_down;
            iv.setImageResource(ivRes);
        }

    }

    private void setListener() {
        swipe.setOnRefreshListener(this::getRefreshData);

        // Both load-more and retry-after-failure request the page after currentPage.
        adapter.setOnLoadMoreListener(() -> getData(currentPage + 1));

        adapter.setOnReloadMoreListener(() -> getData(currentPage + 1));

        lin_company.setOnClickListener(view -> changeCompanyFilterViewStatus(!company_filter_view.isShow()));

        lin_out_time.setOnClickListener(view -> changeDateFilterViewStatus(!date_filter_view.isShow()));

        company_filter_view.setOnStockFilterListener((filterType, object, isClick) -> onCompanyFilterChanged(isClick));

        date_filter_view.setOnStockFilterListener((object, isClick) -> onDateFilterChanged(isClick));

        lin_out_type.setOnClickListener(view -> changeTypeFilterStatus(!type_filter_view.isShow()));

        type_filter_view.setOnFilterListener((object, isClick) -> onTypeSelected((CompanyBean) object, isClick));

        lin_mark.setOnClickListener(view -> changeMarkFilterStatus(!mark_filter_view.isShow()));

        mark_filter_view.setOnFilterListener((object, isClick) -> onMarkSelected((CompanyBean) object, isClick));

    }

    //设置状态
    private void setState(CompanyBean bean) {
        // Clearing first keeps selections from accumulating; a null bean or empty name means all,
        // so both shipment_signed and shipment_back are queried, while otherwise only that one
        // state is.
        stockFilterBean.stateList.clear();
        if (bean == null || StringUtils.isEmpty(bean.name))
            Collections.addAll(stockFilterBean.stateList, "shipment_signed", "shipment_back");
        else
            stockFilterBean.stateList.add(bean.name);
    }

    /**
     * currentPage advances even when the page comes back empty, in which case load-more is closed
     * instead of appending.
     */
    private void showMoreOrderList(List<OrderDetailInfoExp> list, int currentPage, int totalCount) {
        this.currentPage = currentPage;
        if (list == null || list.isEmpty())
            adapter.closeLoadMore(recycler_view);
        else
            adapter.showMoreData(true, list);
    }

    private void tryShowEmptyView() {
        // Reads the shared list after each response, so the empty view follows whatever the
        // adapter now holds.
        rl_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void updateRemark(Object object) {
        // Anything other than an OrderDetailInfoExp is ignored.
        if (object == null || !(object instanceof OrderDetailInfoExp))
            return;

        OrderDetailInfoExp item = (OrderDetailInfoExp) object;
        // indexOf matches through OrderDetailInfoExp.equals; the found row is updated from the
        // event's item and only that position is redrawn.
        int index = list.indexOf(item);
        if (index >= 0) {
            list.get(index).update(item);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Set in findViewById and used by the type and remark filter handlers.
     */
    private View lin_out_type;
    private View lin_mark;
    private StockOutTypeFilterView type_filter_view;
    private StockOutMarkFilterView mark_filter_view;
    private TextView tv_out_type;
    private TextView tv_mark;
    private ImageView iv_out_type;
    private ImageView iv_mark;

}

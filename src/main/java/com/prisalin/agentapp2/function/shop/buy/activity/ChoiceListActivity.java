/*
 * Shows a two-column grid of goods fetched page by page from ShopNetManager.listQualityGoods, with
 * pull-to-refresh and load-more. onCreate builds the grid, requests the first page and then
 * attaches the refresh listeners. Refresh resets paging to page 1, and load-more asks for pageNum
 * + 1 while hasMore is true. Each response goes through listCallback into handleGoodsResponse,
 * which commits requestPageNum into pageNum only for a usable response, replaces or appends to
 * goodsList, and updates hasMore and the state layout.
 */
package com.prisalin.agentapp2.function.shop.buy.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.shop.buy.adapter.GoodsGridAdapter;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.shop.buy.manager.GoodsNavigator;
import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsReq;
import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsResp;
import com.prisalin.agentapp2.function.shop.buy.net.manager.ShopNetManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChoiceListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private GoodsGridAdapter adapter = null;
    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * The last page that loaded successfully; when it equals 1 the list is replaced rather than
     * extended.
     */
    private int pageNum = 1;
    /**
     * The page being requested. pageNum only takes this value once a successful response arrives.
     */
    private int requestPageNum = 1;
    /**
     * Also the threshold for hasMore: a page holding fewer items than this ends paging.
     */
    private int pageSize = 10;
    private boolean hasMore = true;

    /**
     * Accumulates every loaded page; the whole list is handed to the adapter after each page.
     */
    private List<ListQualityGoodsResp.Response.DataBean.ContentBean> goodsList = new ArrayList<>();
    ResultListener onRefreshListener = new ResultListener() {
        @Override
        public void onResult(RefreshLayout refreshLayout) {
            // Both counters are reset so the response is treated as page 1 and clears the old
            // items.
            pageNum = 1;
            requestPageNum = 1;
            loadGoods();

            // The refresh indicator is closed right after the request is issued, without waiting
            // for the response.
            ChoiceListActivity.this.refreshLayout.finishRefresh();
        }
    };

    ResultCallback2 onLoadMoreListener = new ResultCallback2() {
        @Override
        public void onResult(RefreshLayout refreshLayout) {
            // The indicator is closed first, so it stops spinning even when there is nothing more
            // to load.
            refreshLayout.finishLoadMore();
            if (hasMore) {
                // The next page is requested, and the page number only goes up when the response
                // succeeds.
                requestPageNum = pageNum + 1;
                loadGoods();
            } else {
                ToastUtils.show("无更多数据");
            }
        }
    };

    /**
     * Only onTrueMsg is overridden, so handleGoodsResponse runs only on that path.
     */
    private ResponseCallback2<ListQualityGoodsReq, ListQualityGoodsResp> listCallback = new ResponseCallback2<ListQualityGoodsReq, ListQualityGoodsResp>(this) {
        @Override
        public void onTrueMsg(ListQualityGoodsReq req, ListQualityGoodsResp result) {
            handleGoodsResponse(result);
        }
    };

    private void loadGoods() {
        // Sends requestPageNum rather than pageNum, e.g. page 3 with size 10 goes out as "3" and
        // "10".
        ShopNetManager.listQualityGoods(listCallback, String.valueOf(requestPageNum), String.valueOf(pageSize));
    }

    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(ChoiceListActivity.this);
        // The adapter is created once and reused if this method runs again.
        if (null == adapter) {
            adapter = new GoodsGridAdapter(ChoiceListActivity.this, inflater);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(onRefreshListener);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
    }

    private void handleGoodsResponse(ListQualityGoodsResp resp) {
        ListQualityGoodsResp.Response rBean = resp.getBody();
        // A missing body shows an error and leaves pageNum unchanged, so the next load-more asks
        // for the same page again.
        if (null == rBean) {
            ToastUtils.show("接口异常");
            adapter.setEmpty();
            stateLayout.setState(3);
            return;
        }
        ListQualityGoodsResp.Response.DataBean data = rBean.getData();
        if (!rBean.isResult() || null == data) {
            // The server message is shown when present; otherwise a generic error text is used.
            ToastUtils.show(StringUtils.isEmpty(rBean.getMessage()) ? "接口异常" : rBean.getMessage());
            adapter.setEmpty();
            stateLayout.setState(3);
            return;
        }

        // The page is committed only after both checks pass. For example, with pageNum 2 a
        // load-more sets requestPageNum to 3; if that fails, pageNum stays 2 and the next
        // load-more again requests 3.
        pageNum = requestPageNum;
        List<ListQualityGoodsResp.Response.DataBean.ContentBean> content = data.getContent();

        // The content state is set first and may be replaced by the empty state just below.
        stateLayout.setState(2);

        // An empty page stops further loading. On page 1 it also clears the list and shows the
        // empty state, while on later pages the items already shown are kept.
        if (CollectionUtils.isEmpty(content)) {
            this.hasMore = false;
            if (1 == pageNum) {
                goodsList.clear();
                adapter.setEmpty();
                stateLayout.setState(3);
            }
            return;
        }

        if (1 == pageNum) {
            goodsList.clear();
        }

        goodsList.addAll(content);

        adapter.setData(goodsList);

        // With pageSize 10, a page of 10 items keeps hasMore true, even if the next page comes
        // back empty, which the branch above handles; a page of 7 sets it false.
        this.hasMore = content.size() >= this.pageSize;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_top_bar, R.color.white, R.color.white);
        setLeftAndRightTitle("精挑细选");
        setRightIcon(R.drawable.home_gouwuchebutton);
        // The right icon opens GoodsNavigator.openShopHome with argument 2, wrapped in the
        // MethodInfo enter/end calls and the Sensors click tracking.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ChoiceListActivity.class);
                GoodsNavigator.openShopHome(activity, 2);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // These views come from the layout set in init, so this lookup depends on init having run
        // first.
        recyclerView = findViewById(R.id.rv_choice_list);
        stateLayout = findViewById(R.id.sf_information);
        stateLayout.setEmptyIcon(R.drawable.sousuo_wuicon);
        stateLayout.setMessage("很抱歉, 没找到您要的商品！");
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void init() {
        super.init();
        // initData finds its views in this layout, so this call must come before them.
        setContentView(R.layout.activity_choice_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wraps the whole creation sequence in a start/end trace pair.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // recyclerView is assigned in initData, so this relies on that having run during
        // super.onCreate.
        initRecyclerView();
        // The first page is requested with requestPageNum 1 before the refresh listeners are
        // attached.
        loadGoods();
        initRefresh();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

}

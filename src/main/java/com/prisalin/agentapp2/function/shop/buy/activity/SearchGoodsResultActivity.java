/*
 * Shows paged goods results for the query taken from the "goodsName" intent extra, in either a
 * list or a two-column grid, with price sorting, pull-to-refresh and load-more. Every request goes
 * through loadGoods with the shared pageIndex, pageSize, goodsName and sortType fields. One shared
 * queryCallback uses pageIndex to decide whether a response replaces or extends goodsList. A new
 * search typed here is saved to the same "SearchRecord" history the search screen uses and
 * restarts from page one. Failed later pages are stepped back, so the next load-more asks for the
 * same page again.
 */
package com.prisalin.agentapp2.function.shop.buy.activity;

import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.GoodsCategoryAdapter;
import com.prisalin.agentapp2.function.shop.buy.adapter.GoodsGridAdapter;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ResultCallback2;
import com.prisalin.agentapp2.ResultListener;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.shop.buy.manager.GoodsNavigator;
import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsResp;
import com.prisalin.agentapp2.function.shop.buy.net.QueryAppGoodsListReq;
import com.prisalin.agentapp2.function.shop.buy.net.manager.ShopNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchGoodsResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText searchInput;
    private ImageView shopCarButton;
    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Accumulates every page loaded since the last page-one response; both adapters are given this
     * same list.
     */
    private List<ListQualityGoodsResp.Response.DataBean.ContentBean> goodsList = new ArrayList<>();
    /**
     * 1-based page number sent with each request; incremented by load-more and stepped back by
     * rollbackPage when a later page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Starts false, is set true by reloadFirstPage and is then decided by each response; load-more
     * requests a new page only while it is true.
     */
    private boolean hasMore = false;

    private RelativeLayout sortLayout;
    private ImageView priceUpButton;
    private ImageView priceDownButton;
    private ImageView changeModeButton;
    private RecyclerView choiceList;

    /**
     * Set to "1" or "2" by the price buttons and passed unchanged to the query; it stays null
     * until one of them is tapped.
     */
    private String sortType;
    private boolean isListMode = true;
    private GoodsGridAdapter gridAdapter = null;
    private GoodsCategoryAdapter listAdapter = null;

    private String searchHistory;
    private String goodsName;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_search_bar, R.color.white, R.color.white);

        backButton = (ImageView) findViewById(R.id.iv_left);
        searchInput = (EditText) findViewById(R.id.et_search);
        shopCarButton = (ImageView) findViewById(R.id.iv_shop_car);

        backButton.setOnClickListener(this);
        shopCarButton.setOnClickListener(this);
        shopCarButton.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        stateLayout = (StateFrameLayout) findViewById(R.id.sf_information);
        stateLayout.setEmptyIcon(R.drawable.sousuo_wuicon);
        stateLayout.setMessage("很抱歉, 没找到您要的商品！");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        sortLayout = (RelativeLayout) findViewById(R.id.rl_sort);
        priceUpButton = (ImageView) findViewById(R.id.iv_price_up);
        priceDownButton = (ImageView) findViewById(R.id.iv_price_down);
        changeModeButton = (ImageView) findViewById(R.id.iv_change_mode);
        choiceList = (RecyclerView) findViewById(R.id.rv_choice_list);

        priceUpButton.setOnClickListener(this);
        priceDownButton.setOnClickListener(this);
        changeModeButton.setOnClickListener(this);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard(getWindow());
                    String text = searchInput.getText().toString().trim();
                    if (StringUtils.isEmpty(text)) {
                        ToastUtils.showToast("请输入搜索内容");
                        return true;
                    }
                    recordSearch(text);
                    return true;
                }
                return false;
            }
        });

        // Both adapters are created here before initSearchInput sends the first request, because
        // queryCallback fills both of them.
        updateListMode();
        initSearchInput();
        initRefresh();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_search_result);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_shop_car:
                GoodsNavigator.openShopHome(this, 2);
                break;
            case R.id.iv_price_up:
                // Changing the sort restarts from page one, and the page-one response clears
                // goodsList, so earlier pages in the other order are not mixed in.
                sortType = "1";
                reloadFirstPage();
                break;
            case R.id.iv_price_down:
                sortType = "2";
                reloadFirstPage();
                break;
            case R.id.iv_change_mode:
                // Toggling only swaps the layout manager and adapter; both adapters already hold
                // the same goods, so no reload is needed.
                isListMode = !isListMode;
                updateListMode();
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void recordSearch(String search) {
        // The history is read fresh from the preference rather than from the field, because the
        // search screen also writes it.
        searchHistory = UserManager.getPrefs().getString("SearchRecord", "");
        List<String> searchRecords = StringUtils.isEmpty(searchHistory)
                ? new ArrayList<String>() : Arrays.asList(searchHistory.split(","));
        List<String> searchList = new ArrayList<>(searchRecords);
        // Move the search to the front, keeping at most 15 records
        if (searchList.contains(search)) {
            searchList.remove(search);
        } else {
            if (searchList.size() >= 15) {
                searchList.remove(searchList.size() - 1);
            }
        }
        searchList.add(0, search);
        // Store the records as a comma-separated string
        searchHistory = "";
        for (int i = 0; i < searchList.size(); i++) {
            if (i == 0) {
                searchHistory = searchList.get(i) + ",";
            } else if (i == searchList.size() - 1) {
                searchHistory += searchList.get(i);
            } else {
                searchHistory += searchList.get(i) + ",";
            }
        }
        UserManager.getPrefs().putString("SearchRecord", searchHistory);
        // The new term replaces the query. The request restarts from page one with the current sortType.
        goodsName = search;
        reloadFirstPage();
    }

    private void loadGoods() {
        // pageIndex and pageSize are sent as strings, and the response is handled by
        // queryCallback.
        ShopNetManager.queryParentAppGoodsList(queryCallback, String.valueOf(pageIndex), String.valueOf(pageSize), goodsName, sortType);
    }

    /**
     * This first request bypasses reloadFirstPage, so hasMore stays false until its response sets
     * it.
     */
    private void initSearchInput() {
        goodsName = getIntent().getStringExtra("goodsName");
        searchInput.setText(goodsName);
        // setSelection uses the extra's length, so the screen must be started with a non-null
        // "goodsName" extra.
        searchInput.setSelection(goodsName.length());
        loadGoods();
    }

    private void updateListMode() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (null == listAdapter) {
            listAdapter = new GoodsCategoryAdapter(this, inflater);
        }

        if (null == gridAdapter) {
            gridAdapter = new GoodsGridAdapter(this, inflater);
        }

        if (isListMode) {
            changeModeButton.setImageResource(R.drawable.sousuo_liebiaoicon);
            choiceList.setLayoutManager(new LinearLayoutManager(SearchGoodsResultActivity.this));
            choiceList.setItemAnimator(new DefaultItemAnimator());
            choiceList.setAdapter(listAdapter);
        } else {
            changeModeButton.setImageResource(R.drawable.home_zongleibutton);
            // Grid mode shows two goods per row.
            choiceList.setLayoutManager(new GridLayoutManager(SearchGoodsResultActivity.this, 2));
            choiceList.setItemAnimator(new DefaultItemAnimator());
            choiceList.setAdapter(gridAdapter);
        }
    }

    ResultListener refreshListener = new ResultListener() {
        @Override
        public void onResult(RefreshLayout refreshLayout) {
            reloadFirstPage();
            // finishRefresh runs right after the request is sent, so the header closes without
            // waiting for the response.
            SearchGoodsResultActivity.this.refreshLayout.finishRefresh();
        }
    };

    ResultCallback2 loadMoreListener = new ResultCallback2() {
        @Override
        public void onResult(RefreshLayout refreshLayout) {
            // The footer is closed first; when hasMore is false, no request is made and a toast is
            // shown instead.
            refreshLayout.finishLoadMore();
            if (hasMore) {
                // If this page then fails, rollbackPage undoes the increment. For example, page 3
                // fails and pageIndex returns to 2, so the next pull asks for page 3 again.
                pageIndex++;
                loadGoods();
            } else {
                ToastUtils.showToast("无更多数据");
            }
        }
    };

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    private void reloadFirstPage() {
        // Resets paging before the request. goodsList is cleared only when the page-one response
        // arrives, so the old goods stay visible until then.
        pageIndex = 1;
        hasMore = true;
        stateLayout.setState(1);
        loadGoods();
    }

    /**
     * One callback serves every request and reads pageIndex when the response arrives to choose
     * between replacing and appending.
     */
    private ResponseCallback2<QueryAppGoodsListReq, ListQualityGoodsResp> queryCallback = new ResponseCallback2<QueryAppGoodsListReq, ListQualityGoodsResp>(this) {
        @Override
        public void onTrueMsg(QueryAppGoodsListReq request, ListQualityGoodsResp response) {
            ListQualityGoodsResp.Response body = response.getBody();
            // A missing body is a failure: a later page is stepped back, and on page one whatever
            // is shown stays.
            if (body == null) {
                rollbackPage();
                ToastUtils.showToast("接口异常");
                return;
            }
            ListQualityGoodsResp.Response.DataBean data = body.getData();
            if (body.isResult() && null != data) {
                List<ListQualityGoodsResp.Response.DataBean.ContentBean> resultList = data.getContent();
                stateLayout.setState(2);
                // An empty page ends paging. Only on page one does it also clear the list and both
                // adapters, set state 3 and hide the sort bar; an empty later page keeps the goods
                // already shown.
                if (CollectionUtils.isEmpty(resultList)) {
                    hasMore = false;
                    if (1 == pageIndex) {
                        goodsList.clear();
                        gridAdapter.setEmpty();
                        listAdapter.clearGoods();
                        stateLayout.setState(3);
                        sortLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (1 == pageIndex) {
                        goodsList.clear();
                    }
                    goodsList.addAll(resultList);
                    // A full page means more may follow: with pageSize 10, a page of 10 sets
                    // hasMore true and a page of 7 sets it false. A total that is an exact
                    // multiple of 10 takes one extra request that comes back empty.
                    hasMore = resultList.size() >= pageSize;
                    // The whole accumulated list goes to both adapters, so whichever mode is shown
                    // next already has the data.
                    gridAdapter.setData(goodsList);
                    listAdapter.setGoods(goodsList);
                    sortLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // A false result or missing data is also a failure; the server message is shown
                // when present.
                rollbackPage();
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }

        @Override
        public void onFalseMsg(QueryAppGoodsListReq request, ListQualityGoodsResp response) {
            // The false-message and error paths both run the base-class handling first and then
            // share onQueryFailed.
            super.onFalseMsg(request, response);
            onQueryFailed();
        }

        @Override
        public void onErrorMsg(QueryAppGoodsListReq request) {
            super.onErrorMsg(request);
            onQueryFailed();
        }
    };

    /** Steps a failed later page back; true when it did. */
    private boolean rollbackPage() {
        // pageIndex never drops below 1; on page one this returns false and changes nothing.
        if (pageIndex > 1) {
            pageIndex--;
            return true;
        }
        return false;
    }

    private void onQueryFailed() {
        // A failed later page steps the page back and keeps the shown goods.
        if (rollbackPage()) {
            return;
        }
        // Other failures also hide the sort bar, matching the empty first-page case.
        stateLayout.setState(3);
        sortLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        // The keyboard is hidden whenever the screen pauses, e.g. when the cart button opens
        // another screen.
        KeyboardUtils.hideKeyboard(getWindow());
        ActivityInfo.endPauseActivity(getClass().getName());
    }
}

/*
 * Shows a two-level category browser with a paged goods list. First-level categories fill the tab
 * bar, the chosen tab's second-level categories fill the left list, and the chosen entry drives
 * the goods list. Data moves through a chain of network callbacks: categoryCallback fills the tabs
 * and asks for subcategories, subCategoryCallback puts an "all" entry first and asks for that
 * parent's goods, and goodsCallback fills or extends the goods list. The listeners and callbacks
 * share pageNo, hasMore, selectedIndex and both category lists. Each path that starts a new list
 * resets pageNo to 1 and hasMore to true, while load-more only increments pageNo.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.shop.buy.activity.SearchGoodsActivity;
import com.prisalin.agentapp2.function.shop.buy.net.ListCategoryByPidReq;
import com.prisalin.agentapp2.function.shop.buy.net.ListCategoryByPidResp;
import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsResp;
import com.prisalin.agentapp2.function.shop.buy.net.QueryAppGoodsListReq;
import com.prisalin.agentapp2.function.shop.buy.net.manager.ShopNetManager;

import java.util.ArrayList;
import java.util.List;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

@Instrumented
public class CategoryGoodsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity, stored in onAttach. It is used to inflate the content view, open the search
     * screen and build the refresh header.
     */
    private Activity activity;

    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;

    private TextView searchView;
    private TabLayout categoryTabs;
    private RecyclerView categoryRecycler;
    private RecyclerView goodsRecycler;

    /**
     * Created at most once in initRecyclers, so a later call reuses the same adapter and its data.
     */
    private CategoryAdapter categoryAdapter = null;

    /**
     * Created at most once, like categoryAdapter, and given the whole accumulated goodsItems list
     * on each successful page.
     */
    private GoodsAdapter goodsAdapter = null;

    /**
     * First-level categories from the last categoryCallback response; onTabSelected indexes it by
     * tab position.
     */
    private List<ListCategoryByPidResp.Response.DataBean> parentCategories = new ArrayList<>();

    /**
     * One-based page of the goods query last sent. It is reset to 1 for every new list and raised
     * only by load-more.
     */
    private int pageNo = 1;

    /**
     * Sent as the page size, and compared with the length of the returned page to decide whether
     * another page exists.
     */
    private int pageSize = 10;

    /**
     * Becomes false once a page comes back empty or shorter than pageSize. Load-more then shows a
     * no-more-data toast instead of sending a request.
     */
    private boolean hasMore = true;

    /**
     * Goods gathered across pages for the current category. It is cleared only when page 1
     * arrives, so each later page is appended to what is already shown.
     */
    private List<ListQualityGoodsResp.Response.DataBean.ContentBean> goodsItems = new ArrayList<>();

    /**
     * Relies on initView having bound the views already. The recyclers and refresh listeners are
     * set up before loadCategories starts the request chain.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecyclers();
        initRefresh();
        loadCategories();
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(activity, R.layout.activity_goods_classification);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        stateLayout = view.findViewById(R.id.sf_information);
        stateLayout.setEmptyIcon(R.drawable.sousuo_wuicon);
        stateLayout.setMessage("很抱歉, 没找到您要的商品！");
        // State 3 is set at the start. It is the same state goodsCallback switches to on an empty
        // first page or a failed request.
        stateLayout.setState(3);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        searchView = view.findViewById(R.id.tv_search);
        categoryTabs = view.findViewById(R.id.tab_category);
        searchView.setOnClickListener(this);
        categoryRecycler = view.findViewById(R.id.rv_class);
        goodsRecycler = view.findViewById(R.id.rv_goods);
        categoryTabs.setOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The instrumentation enter and end calls wrap the handler. Only the search view has an
        // action; other ids only pass through tracking.
        MethodInfo.onClickEventEnter(v, CategoryGoodsFragment.class);
        if (v.getId() == R.id.tv_search) {
            startActivity(new Intent(activity, SearchGoodsActivity.class));
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the whole category tree is fetched again. This
        // sends the tabs, subcategories and goods back to their first entries.
        if (!hidden) {
            loadCategories();
        }
    }

    // 加载分类列表数据
    private void loadCategories() {
        // Parent id -1 asks for the list that categoryCallback treats as the first level.
        // Subcategory requests pass the chosen parent's idx instead.
        ShopNetManager.listCategoryByPid(categoryCallback, -1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 设置分类列表和商品列表
    private void initRecyclers() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (null == categoryAdapter) {
            categoryAdapter = new CategoryAdapter(mActivity, inflater);
        }
        categoryRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setSelectedListener(new CategoryAdapter.OnSelectedListener() {

            @Override
            public void onSelected(int selected) {
                // The position is stored before the guards, so refresh and load-more use it even
                // when this call returns early.
                selectedIndex = selected;
                if (CollectionUtils.isEmpty(subCategories)) return;
                ListCategoryByPidResp.Response.DataBean subCategory = subCategories.get(selectedIndex);
                if (null == subCategory) return;
                // Choosing a subcategory restarts paging, and page 1 replaces goodsItems when it
                // arrives.
                pageNo = 1;
                hasMore = true;
                // 第一项固定为“全部”项，需要调用不同的接口。
                if (0 == selectedIndex) {
                    // Position 0 is the inserted "all" entry, whose idx is -1, so the parent's
                    // goods are queried by pid. Every other position is queried by its own idx.
                    ShopNetManager.queryParentAppGoodsList(goodsCallback, String.valueOf(pageNo), String.valueOf(pageSize), subCategory.getPid());
                } else {
                    ShopNetManager.queryCategoryGoodsList(goodsCallback, String.valueOf(pageNo), String.valueOf(pageSize), subCategory.getIdx());
                }
            }

        });
        if (null == goodsAdapter) {
            goodsAdapter = new GoodsAdapter(mActivity, inflater);
        }
        goodsRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        goodsRecycler.setItemAnimator(new DefaultItemAnimator());
        goodsRecycler.setAdapter(goodsAdapter);
    }

    // 初始化刷新控件
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        // Load-more is always enabled; loadMoreListener decides from hasMore whether a request is
        // actually sent.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
    }


    // 根据数据重新设置分类导航
    private void fillCategoryTabs(List<ListCategoryByPidResp.Response.DataBean> categories) {
        // Tabs are cleared first so they show only the latest response. Null entries get no tab.
        categoryTabs.removeAllTabs();
        for (ListCategoryByPidResp.Response.DataBean bean : categories) {
            if (null == bean) continue;
            categoryTabs.addTab(categoryTabs.newTab().setText(bean.getName()));
        }
        // Adding a tab to an empty TabLayout already selects it and fires onTabSelected. This
        // select() then counts as a reselection, which the listener ignores.
        TabLayout.Tab first = categoryTabs.getTabAt(0);
        first.select();
    }

    ResultListener refreshListener = new ResultListener() {

        @Override
        public void onResult(RefreshLayout refreshLayout) {
            reloadGoods();
            // The refresh indicator closes right after the request is sent, not when goodsCallback
            // returns.
            CategoryGoodsFragment.this.refreshLayout.finishRefresh();
        }

    };

    ResultCallback2 loadMoreListener = new ResultCallback2() {

        @Override
        public void onResult(RefreshLayout refreshLayout) {
            // The load-more indicator closes before any request, so it never waits for
            // goodsCallback.
            refreshLayout.finishLoadMore();
            if (hasMore) {
                if (CollectionUtils.isEmpty(subCategories)) return;
                ListCategoryByPidResp.Response.DataBean category = subCategories.get(selectedIndex);
                if (null == category) return;
                // The page goes up before the request, and goodsCallback steps it back on failure.
                // For example, pageNo goes from 2 to 3, a failure returns it to 2, and the next
                // pull asks for page 3 again.
                pageNo++;
                // 第一项固定为“全部”项，需要调用不同的接口。
                if (0 == selectedIndex) {
                    ShopNetManager.queryParentAppGoodsList(goodsCallback, String.valueOf(pageNo), String.valueOf(pageSize), category.getPid());
                } else {
                    ShopNetManager.queryCategoryGoodsList(goodsCallback, String.valueOf(pageNo), String.valueOf(pageSize), category.getIdx());
                }
            } else {
                ToastUtils.showToast("无更多数据");
            }
        }

    };

    private ResponseCallback2<ListCategoryByPidReq, ListCategoryByPidResp> categoryCallback
            = new ResponseCallback2<ListCategoryByPidReq, ListCategoryByPidResp>(mActivity) {

        @Override
        public void onTrueMsg(ListCategoryByPidReq request, ListCategoryByPidResp response) {
            ListCategoryByPidResp.Response body = response.getBody();
            String message = "接口异常";
            if (null == body) {
                // Without a body only a generic error toast is shown; the tabs and lists keep
                // their current content.
                ToastUtils.showToast(message);
                return;
            }
            parentCategories = body.getData();

            if (body.isResult() && null != parentCategories) {
                // 如果没有一级分类，清空分类条和商品列表，并显示提示。
                if (CollectionUtils.isEmpty(parentCategories)) {
                    // With no first-level categories the tabs are hidden, both lists are emptied
                    // and state 3 is shown.
                    categoryTabs.setVisibility(View.GONE);
                    categoryAdapter.clear();
                    stateLayout.setState(3);
                    goodsAdapter.clear();
                } else {
                    categoryTabs.setVisibility(View.VISIBLE);
                    // 重置一级分类条
                    fillCategoryTabs(parentCategories);
                    // 加载第一个一级分类下的二级分类
                    ListCategoryByPidResp.Response.DataBean parent = parentCategories.get(0);
                    if (null != parent) {
                        // The answer goes to subCategoryCallback, which continues the chain down
                        // to the goods list.
                        ShopNetManager.listCategoryByPid(subCategoryCallback, parent.getIdx());
                    }
                }
            } else {
                // The server's message is shown when it has one; otherwise the generic error text
                // is shown.
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? message : body.getMessage());
            }

        }

    };

    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        @SensorsDataInstrumented
        public void onTabSelected(TabLayout.Tab tab) {
            // A new parent always starts at position 0, the "all" entry that subCategoryCallback
            // inserts and loads first.
            selectedIndex = 0;
            int index = tab.getPosition();
            // Tracking is reported on every exit path, including both early returns.
            if (CollectionUtils.isEmpty(parentCategories)) {
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                return;
            }
            // The tab position is used directly as the index into parentCategories.
            ListCategoryByPidResp.Response.DataBean parentCategory = parentCategories.get(index);
            if (null == parentCategory) {
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                return;
            }
            // 根据选中的一级分类加载二级分类
            ShopNetManager.listCategoryByPid(subCategoryCallback, parentCategory.getIdx());
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

    };

    private List<ListCategoryByPidResp.Response.DataBean> subCategories = new ArrayList<>();

    private int selectedIndex = 0;

    private ResponseCallback2<ListCategoryByPidReq, ListCategoryByPidResp> subCategoryCallback
            = new ResponseCallback2<ListCategoryByPidReq, ListCategoryByPidResp>(mActivity) {

        @Override
        public void onTrueMsg(ListCategoryByPidReq req, ListCategoryByPidResp resp) {
            ListCategoryByPidResp.Response body = resp.getBody();
            String message = "接口异常";
            if (null == body) {
                ToastUtils.showToast(message);
                return;
            }
            // The list from the response is kept and then changed in place by the insert below.
            subCategories = body.getData();

            if (body.isResult() && null != subCategories) {
                // The pid is taken from the request, so the "all" entry carries the parent that
                // was asked for.
                int pid = req.getData().getPid();
                // 插入第一项“全部”
                ListCategoryByPidResp.Response.DataBean all = new ListCategoryByPidResp.Response.DataBean();
                all.setName("全部");
                all.setIdx(-1);
                all.setPid(pid);
                // Inserting at 0 moves the real subcategories down by one. Position 0 therefore
                // always means "all", and the server's first subcategory sits at position 1.
                subCategories.add(0, all);
                // 重置二级分类列表
                categoryAdapter.setData(subCategories);
                // 新的分类从第一页开始加载
                pageNo = 1;
                hasMore = true;
                // 加载二级分类的第一项（全部）对应的产品列表
                ShopNetManager.queryParentAppGoodsList(goodsCallback, String.valueOf(pageNo), String.valueOf(pageSize), pid);
            } else {
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? message : body.getMessage());
            }

        }

    };

    // 根据分类索引加载当前分类下的商品
    private void reloadGoods() {
        // Called by pull-to-refresh. It asks for page 1 of subCategories at selectedIndex, using
        // the same position-0 rule as the adapter listener.
        if (CollectionUtils.isEmpty(subCategories)) return;
        ListCategoryByPidResp.Response.DataBean category = subCategories.get(selectedIndex);
        if (null == category) return;
        pageNo = 1;
        hasMore = true;
        // 第一项固定为“全部”项，需要调用不同的接口。
        if (0 == selectedIndex) {
            ShopNetManager.queryParentAppGoodsList(goodsCallback, String.valueOf(pageNo), String.valueOf(pageSize), category.getPid());
        } else {
            ShopNetManager.queryCategoryGoodsList(goodsCallback, String.valueOf(pageNo), String.valueOf(pageSize), category.getIdx());
        }
    }

    /**
     * Handles every goods page. A success replaces or extends goodsItems, and any failure steps
     * pageNo back by one, never below 1, so the same page is asked for again next time.
     */
    private ResponseCallback2<QueryAppGoodsListReq, ListQualityGoodsResp> goodsCallback
            = new ResponseCallback2<QueryAppGoodsListReq, ListQualityGoodsResp>(activity) {

        @Override
        public void onTrueMsg(QueryAppGoodsListReq request, ListQualityGoodsResp response) {
            ListQualityGoodsResp.Response body = response.getBody();
            String message = "接口异常";
            if (null == body) {
                if (pageNo > 1) pageNo--;
                ToastUtils.showToast(message);
                return;
            }
            ListQualityGoodsResp.Response.DataBean goodsData = body.getData();
            if (body.isResult() && null != goodsData) {
                List<ListQualityGoodsResp.Response.DataBean.ContentBean> page = goodsData.getContent();
                // State 2 is set for any successful response; an empty first page switches it back
                // to 3 below.
                stateLayout.setState(2);
                if (CollectionUtils.isEmpty(page)) {
                    // An empty page ends paging without stepping pageNo back. Only an empty page 1
                    // also empties the shown list.
                    hasMore = false;
                    if (1 == pageNo) {
                        goodsItems.clear();
                        goodsAdapter.clear();
                        stateLayout.setState(3);
                    }
                    return;
                }
                if (1 == pageNo) goodsItems.clear();
                goodsItems.addAll(page);
                // A full page keeps paging open. With pageSize 10, a page of 10 rows gives hasMore
                // true and a page of 7 gives false, so the short page is taken as the last.
                hasMore = page.size() >= pageSize;
                goodsAdapter.setData(goodsItems);
            } else {
                if (pageNo > 1) pageNo--;
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? message : body.getMessage());
            }

        }

        @Override
        public void onErrorMsg(QueryAppGoodsListReq request) {
            super.onErrorMsg(request);
            // A network error and a result the server rejected both step the page back and show
            // state 3, even when earlier pages are still listed.
            if (pageNo > 1) pageNo--;
            stateLayout.setState(3);
        }

        @Override
        public void onFalseMsg(QueryAppGoodsListReq request, ListQualityGoodsResp response) {
            super.onFalseMsg(request, response);
            if (pageNo > 1) pageNo--;
            stateLayout.setState(3);
        }

    };

}

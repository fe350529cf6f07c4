/*
 * Shows goods in three levels: tabs for top-level categories, a side list of subcategories, and a
 * paged goods list. It starts by requesting the categories for parent id -1. That response builds
 * the tabs and requests the subcategories of the first one. The subcategory response puts a
 * synthetic "全部" entry in front and loads page 1 of goods for the whole parent. Picking a
 * subcategory, pulling to refresh and loading more all share dataList, currentPrePosition, pageNum
 * and hasMore, and all send their results to queryAppListTask. initRecycle and initRefresh use
 * views that initView looks up, so initView must run before initCreated.
 */
package com.prisalin.agentapp2.function.shop.buy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.shop.buy.activity.SearchGoodsActivity;
import com.prisalin.agentapp2.function.shop.buy.adapter.GoodsCategoryAdapter;
import com.prisalin.agentapp2.function.shop.buy.adapter.GoodsClassAdapter;
import com.prisalin.agentapp2.function.shop.buy.net.ListCategoryByPidReq;
import com.prisalin.agentapp2.function.shop.buy.net.ListCategoryByPidResp;
import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsResp;
import com.prisalin.agentapp2.function.shop.buy.net.QueryAppGoodsListReq;
import com.prisalin.agentapp2.function.shop.buy.net.manager.ShopNetManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通添加商品
 */
@Instrumented
public class GoodsCategoryFragment extends BaseFragment implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private GoodsClassAdapter goodsClassAdapter = null;
    private GoodsCategoryAdapter goodsCategoryAdapter = null;
    private Activity activity;
    private RecyclerView rv_class;
    private RecyclerView rv_goods;
    private TextView tv_search;
    private TabLayout tab_category;
    /**
     * Top-level categories from the last category response, indexed by tab position.
     */
    private List<ListCategoryByPidResp.Response.DataBean> preCategoryList = new ArrayList<>();
    /**
     * Page number, starting at 1; it is raised before a load-more request and lowered again by
     * rollbackPage if that request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean hasMore = true;
    /**
     * Goods from every page loaded so far for the current category, passed in full to the adapter
     * on each response.
     */
    private List<ListQualityGoodsResp.Response.DataBean.ContentBean> goodsList = new ArrayList<>();
    /**
     * Subcategories of the selected tab, with the synthetic "全部" entry at index 0.
     */
    private List<ListCategoryByPidResp.Response.DataBean> dataList = new ArrayList<>();
    /**
     * Index into dataList of the selected subcategory; 0 means the whole parent category.
     */
    private int currentPrePosition = 0;
    private StateFrameLayout sf_information;

    /**
     * Sends a page-1 request, then calls finishRefresh at once, so the header closes before the
     * response arrives.
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            refreshData();
            refreshLayout.finishRefresh();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; the stored reference is used for layout
        // inflation, the refresh header and the search intent.
        activity = (Activity) context;
    }

    /**
     * 刷新列表数据
     */
    private void refreshData() {

        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        // Uses currentPrePosition as an index into dataList.
        ListCategoryByPidResp.Response.DataBean dataBean = dataList.get(currentPrePosition);
        if (dataBean == null) {
            return;
        }
        // Resetting to page 1 makes queryAppListTask clear goodsList instead of appending.
        pageNum = 1;
        hasMore = true;
        if (currentPrePosition == 0) {
            //传递品类ID 表示查全部
            ShopNetManager.queryParentAppGoodsList(queryAppListTask, String.valueOf(pageNum), String.valueOf(pageSize), dataBean.getPid());
        } else {
            // A real subcategory is queried by its own idx, while index 0 uses the parent pid
            // because its idx is only -1.
            ShopNetManager.queryCategoryGoodsList(queryAppListTask, String.valueOf(pageNum), String.valueOf(pageSize), dataBean.getIdx());
        }
    }

    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // The footer is closed before the request is sent, so it never waits for the network.
            refreshlayout.finishLoadMore();
            if (hasMore) {
                if (ListUtils.isEmpty(dataList)) {
                    return;
                }
                ListCategoryByPidResp.Response.DataBean dataBean = dataList.get(currentPrePosition);
                if (dataBean == null) {
                    return;
                }
                // Raised before the request; if the request fails, rollbackPage lowers it again,
                // so the next load-more asks for the same page.
                pageNum++;
                if (currentPrePosition == 0) {
                    //传递品类ID 表示查全部
                    ShopNetManager.queryParentAppGoodsList(queryAppListTask, String.valueOf(pageNum), String.valueOf(pageSize), dataBean.getPid());
                } else {
                    ShopNetManager.queryCategoryGoodsList(queryAppListTask, String.valueOf(pageNum), String.valueOf(pageSize), dataBean.getIdx());
                }
            } else {
                UIUtils.showToastSafe("无更多数据");
            }
        }
    };

    /**
     * Never lowers below 1. A failed request for page 3 leaves pageNum at 2, while a failed
     * request for page 1 leaves it at 1.
     */
    private void rollbackPage() {
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.activity_goods_classification);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRecycle();
        initRefresh();
        initData();
    }

    private void initData() {
        // Loads the category tree from the top, which rebuilds the tabs and the goods list.
        ShopNetManager.listCategoryByPid(preCategoryByPidTask, -1);
    }

    /**
     * Handles the top-level category response by filling the tabs and then requesting the
     * subcategories of the first entry.
     */
    private HttpTask preCategoryByPidTask = new HttpTask<ListCategoryByPidReq, ListCategoryByPidResp>(mContext){

        @Override
        public void onTrueMsg(ListCategoryByPidReq bean, ListCategoryByPidResp resp) {
            ListCategoryByPidResp.Response httpResp = resp.getBody();
            if (httpResp == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            // The field is replaced before the result flag is checked, so a failed response also
            // overwrites the previous tab list.
            preCategoryList = httpResp.getData();
            if (httpResp.isResult() && preCategoryList != null) {
                // With no categories, the tabs are hidden and both lists are emptied, and no goods
                // request is sent.
                if (ListUtils.isEmpty(preCategoryList)) {
                    tab_category.setVisibility(View.GONE);
                    goodsClassAdapter.setEmpty();
                    sf_information.setState(3);
                    goodsCategoryAdapter.setEmpty();
                } else {
                    //展示tab
                    tab_category.setVisibility(View.VISIBLE);
                    initTab(preCategoryList);
                    //获取子品类
                    ListCategoryByPidResp.Response.DataBean dataBean = preCategoryList.get(0);
                    if (dataBean == null) {return;}
                    // Requests the first entry's subcategories directly, so the goods list loads
                    // even before any tab event.
                    ShopNetManager.listCategoryByPid(nextCategoryByPidTask, dataBean.getIdx());
                }
            } else {
                String message = "接口异常";
                // httpResp is non-null here, so reading its message is safe; the server text
                // replaces the generic one when present.
                if (!StringUtils.isEmpty(httpResp.getMessage())) {
                    message = httpResp.getMessage();
                }
                UIUtils.showToastSafe(message);
            }
        }

    };

    /**
     * 初始化tab(上级品类)
     */
    private void initTab(List<ListCategoryByPidResp.Response.DataBean> preCategoryList) {
        // Old tabs are removed first, so calling this again rebuilds the tabs instead of adding to
        // them.
        tab_category.removeAllTabs();
        for (ListCategoryByPidResp.Response.DataBean dataBean : preCategoryList) {
            if (dataBean == null) {continue;}
            TabLayout.Tab tab = tab_category.newTab();
            tab.setText(dataBean.getName());
            tab_category.addTab(tab);
        }
        //默认选中第一个
        tab_category.getTabAt(0).select();
    }

    /**
     * 监听tab事件(上级品类)
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Sets the position back to the "全部" entry, which nextCategoryByPidTask will also
            // query for the new parent.
            currentPrePosition = 0;
            int tabPosition = tab.getPosition();
            if (ListUtils.isEmpty(preCategoryList)) {return;}
            // The tab position is used directly as an index into preCategoryList, which relies on
            // tabs being added in list order.
            ListCategoryByPidResp.Response.DataBean dataBean = preCategoryList.get(tabPosition);
            if (dataBean == null) {return;}
            //获取子品类
            ShopNetManager.listCategoryByPid(nextCategoryByPidTask, dataBean.getIdx());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Handles the subcategory response by showing the subcategories and loading page 1 of goods
     * for the whole parent.
     */
    private HttpTask nextCategoryByPidTask = new HttpTask<ListCategoryByPidReq, ListCategoryByPidResp>(mContext){

        @Override
        public void onTrueMsg(ListCategoryByPidReq bean, ListCategoryByPidResp resp) {
            ListCategoryByPidResp.Response httpResp = resp.getBody();
            if (httpResp == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            dataList = httpResp.getData();
            if (httpResp.isResult() && dataList != null) {
                // Takes the parent id from the request that produced this response, so the "全部"
                // entry and the first goods query both target that parent.
                int pid = bean.getData().getPid();
                ListCategoryByPidResp.Response.DataBean allDataBean = new ListCategoryByPidResp.Response.DataBean();
                allDataBean.setName("全部");
                // Every path reading index 0 uses getPid, so this -1 idx is never sent.
                allDataBean.setIdx(-1);
                allDataBean.setPid(pid);
                // Putting "全部" at index 0 moves each server entry up one place, so adapter
                // positions match dataList indexes.
                dataList.add(0, allDataBean);//首个添加全部品类

                goodsClassAdapter.setData(dataList);
                //默认查询全部
                pageNum = 1;
                hasMore = true;
                // Always starts with the "全部" query, which matches currentPrePosition 0 after a
                // tab change.
                ShopNetManager.queryParentAppGoodsList(queryAppListTask, String.valueOf(pageNum), String.valueOf(pageSize), pid);
            } else {
                String message = "接口异常";
                if (!StringUtils.isEmpty(httpResp.getMessage())) {
                    message = httpResp.getMessage();
                }
                UIUtils.showToastSafe(message);
            }
        }

    };

    /**
     * Handles every goods response, whether from category change, refresh or load-more, and
     * decides between replacing and appending by pageNum.
     */
    private HttpTask queryAppListTask = new HttpTask<QueryAppGoodsListReq, ListQualityGoodsResp>(activity){

        @Override
        public void onTrueMsg(QueryAppGoodsListReq bean, ListQualityGoodsResp resp) {
            ListQualityGoodsResp.Response httpResp = resp.getBody();
            if (httpResp == null) {
                rollbackPage();
                UIUtils.showToastSafe("接口异常");
                return;
            }
            ListQualityGoodsResp.Response.DataBean dataBean = httpResp.getData();
            if (httpResp.isResult() && dataBean != null) {
                List<ListQualityGoodsResp.Response.DataBean.ContentBean> homePageBeans = dataBean.getContent();
                // Sets state 2 before checking the content; an empty first page then switches it
                // to 3.
                sf_information.setState(2);
                if (ListUtils.isEmpty(homePageBeans)) {
                    // An empty page stops further load-more. When pageNum is above 1, the goods
                    // already shown stay and pageNum is not rolled back.
                    hasMore = false;
                    if (1 == pageNum) {
                        goodsList.clear();
                        goodsCategoryAdapter.setEmpty();
                        sf_information.setState(3);
                    }
                    return;
                }
                // Page 1 replaces the list, so a refresh or category change does not append to old
                // goods.
                if (1 == pageNum) {
                    goodsList.clear();
                }

                goodsList.addAll(homePageBeans);
                // A short page means there is no more data. With pageSize 10, a page of 7 sets
                // hasMore to false. A page of 10 keeps it true, and the next page may come back
                // empty.
                hasMore = homePageBeans.size() >= pageSize;

                goodsCategoryAdapter.setData(goodsList);
            } else {
                rollbackPage();
                String message = "接口异常";
                if (!StringUtils.isEmpty(httpResp.getMessage())) {
                    message = httpResp.getMessage();
                }
                UIUtils.showToastSafe(message);
            }
        }

        // A rejected request rolls back the page and sets the same state that an empty result
        // uses.
        @Override
        public void onFalseMsg(QueryAppGoodsListReq bean, ListQualityGoodsResp resp) {
            super.onFalseMsg(bean, resp);
            rollbackPage();
            sf_information.setState(3);
        }

        // A request error is handled like a rejected one: the page is rolled back and state 3 is
        // set.
        @Override
        public void onErrorMsg(QueryAppGoodsListReq bean) {
            super.onErrorMsg(bean);
            rollbackPage();
            sf_information.setState(3);
        }
    };

    @Override
    protected void initView(View view) {
        sf_information = (StateFrameLayout) view.findViewById(R.id.sf_information);
        sf_information.setEmptyIcon(R.drawable.sousuo_wuicon);
        sf_information.setMessage("很抱歉, 没找到您要的商品！");
        // Starts in state 3 until a goods response arrives.
        sf_information.setState(3);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tab_category = (TabLayout) view.findViewById(R.id.tab_category);
        tv_search.setOnClickListener(this);
        rv_class = (RecyclerView) view.findViewById(R.id.rv_class);
        rv_goods = (RecyclerView) view.findViewById(R.id.rv_goods);

        // The listener is a field initialised when the fragment is built, so it exists before this
        // line runs.
        tab_category.setOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible, it reloads the whole category tree from the top.
        if (!hidden) {
            initData();
        }
    }

    private void initRecycle() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        // Adapters are created only once and keep their data, but they are attached again to newly
        // found RecyclerViews each time this runs.
        if (goodsClassAdapter == null) {
            goodsClassAdapter = new GoodsClassAdapter(mContext, layoutInflater);
        }
        rv_class.setLayoutManager(new LinearLayoutManager(mContext));
        rv_class.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        rv_class.setAdapter(goodsClassAdapter);
        goodsClassAdapter.setSelectedListener(new GoodsClassAdapter.OnPreSelectedListener() {
            @Override
            public void onSelected(int position) {
                // Stored before the guards, so later refresh and load-more use this position even
                // if no request is sent here.
                currentPrePosition = position;
                if (ListUtils.isEmpty(dataList)) {return;}
                ListCategoryByPidResp.Response.DataBean dataBean = dataList.get(currentPrePosition);
                if (dataBean == null) {return;}
                pageNum = 1;
                hasMore = true;
                if (currentPrePosition == 0) {
                    //传递品类ID 表示查全部
                    ShopNetManager.queryParentAppGoodsList(queryAppListTask, String.valueOf(pageNum), String.valueOf(pageSize), dataBean.getPid());
                } else {
                    ShopNetManager.queryCategoryGoodsList(queryAppListTask, String.valueOf(pageNum), String.valueOf(pageSize), dataBean.getIdx());
                }
            }
        });

        if (goodsCategoryAdapter == null) {
            goodsCategoryAdapter = new GoodsCategoryAdapter(mContext, layoutInflater);
        }
        rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
        rv_goods.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        rv_goods.setAdapter(goodsCategoryAdapter);

    }

    /**
     * 初始化刷新组件
     */
    private void initRefresh() {
        // Pull-to-refresh and load-more both go through the listeners above, which read the shared
        // paging state.
        refreshLayout.setOnRefreshListener(refreshListener);//刷新
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);//加载
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
    }


    @Override
    public void onClick(View v) {
        // The enter call and the end call bracket the click handling, so the end call must stay
        // after the switch.
        MethodInfo.onClickEventEnter(v, GoodsCategoryFragment.class);
        switch (v.getId()) {
            case R.id.tv_search:
                startActivity(new Intent(activity, SearchGoodsActivity.class));
                break;
        }
        MethodInfo.onClickEventEnd();
    }


}

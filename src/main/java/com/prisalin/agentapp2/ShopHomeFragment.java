/*
 * Runs the shop home screen. It loads a carousel, a row of category tabs and a two-column goods
 * grid, and lets the user switch between the curated ("综合") view and paged goods for one category.
 * reloadData starts the category and curated-goods requests. The tab listener then decides which
 * request feeds the grid, and handleQualityGoods applies every goods reply. Pull-to-refresh and
 * load-more act through selectedTab, pageNum and hasMore, which all these paths share. The views
 * are bound in initView, and the reply handlers touch those views, so initView has to run before
 * any reply arrives.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.prisalin.agentapp2.function.mine.activity.PrisalinHtmlActivity;
import com.prisalin.agentapp2.function.shop.buy.activity.ChoiceListActivity;
import com.prisalin.agentapp2.function.shop.buy.adapter.GoodsGridAdapter;
import com.prisalin.agentapp2.function.shop.buy.activity.SearchGoodsActivity;
import com.prisalin.agentapp2.function.shop.buy.net.ListCategoryByPidReq;
import com.prisalin.agentapp2.function.shop.buy.net.ListCategoryByPidResp;
import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsReq;
import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsResp;
import com.prisalin.agentapp2.function.shop.buy.net.QueryAppGoodsListReq;
import com.prisalin.agentapp2.function.shop.buy.net.QueryRotationPicReq;
import com.prisalin.agentapp2.function.shop.buy.net.QueryRotationPicResp;
import com.prisalin.agentapp2.function.shop.buy.net.manager.ShopNetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * A simple {@link Fragment} subclass.
 * 商城
 */
@Instrumented
public class ShopHomeFragment extends BaseFragment implements View.OnClickListener {
    // ui初始化
    private StateFrameLayout stateLayout; // 缺省遮盖页
    private SmartRefreshLayout refreshLayout; // 刷新
    private TextView searchText; // 搜索文本
    private TextView moreChoiceText; // 更多精选
    private ImageView shopCarIcon; // 购物车图标
    private ImageView leftIcon; // 返回图标
    private ImageView categoryIcon; // 分类图标
    private TabLayout categoryTabs; // 分类标签
    private RecyclerView shopList; // 商品列表
    private Banner banner; // 广告轮播
    private LinearLayout chooseLayout; // 精选布局

    /**
     * Host activity. It is set in onAttach and used for inflating, for adapters and for starting
     * screens, and onDestroy sets it back to null.
     */
    private Activity activity;
    private UserInfo presenter;

    /**
     * bannerItems, bannerImages, bannerTitles and bannerUrls are filled in step, one entry each
     * per usable banner. A carousel position therefore indexes all four lists the same way.
     */
    private List<QueryRotationPicResp.Response.DataBean.BannerBean> bannerItems = new ArrayList<>(); // 轮播数据集合
    private List<String> bannerImages = new ArrayList<>(); // 图片
    private List<String> bannerTitles = new ArrayList<>(); // 标题
    private List<String> bannerUrls = new ArrayList<>(); // 跳转
    private List<String> tabTitles = new ArrayList<>();//存放标题
    private GoodsGridAdapter goodsAdapter = null;
    private List<ListCategoryByPidResp.Response.DataBean> categories = new ArrayList<>(); // 分类
    private List<ListQualityGoodsResp.Response.DataBean.ContentBean> goodsList = new ArrayList<>(); // 商品
    /**
     * One-based page number for category goods. loadGoodsPage resets it to 1 and load-more
     * increments it.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Whether another category page may exist. It is set from the size of the last page in
     * handleQualityGoods and checked by load-more.
     */
    private boolean hasMore = false;
    /**
     * Tab position. 0 is the curated tab, and any n of 1 or more maps to categories.get(n - 1)
     * because the curated tab sits in front of the categories.
     */
    private int selectedTab = 0;

    /**
     * 轮播
     */
    private ResponseCallback2 bannerCallback = new ResponseCallback2<QueryRotationPicReq, QueryRotationPicResp>(activity) {
        @Override
        public void onErrorMsg(QueryRotationPicReq req) {
            super.onErrorMsg(req);
            showBanners();
        }

        @Override
        public void onFalseMsg(QueryRotationPicReq req, QueryRotationPicResp resp) {
            super.onFalseMsg(req, resp);
            showBanners();
        }

        @Override
        public void onTrueMsg(QueryRotationPicReq req, QueryRotationPicResp resp){
            // 设置轮播
            if (resp.getBody().isResult()) {
                bannerItems.clear();
                bannerImages.clear();
                bannerTitles.clear();
                bannerUrls.clear();
                List<QueryRotationPicResp.Response.DataBean.BannerBean> bannerList = resp.getBody().getData().getBanner();
                if (!CollectionUtils.isEmpty(bannerList)) {
                    for (int i = 0; i < bannerList.size(); i++) {
                        QueryRotationPicResp.Response.DataBean.BannerBean bean = bannerList.get(i);
                        if (bean == null || StringUtils.isEmpty(bean.getImage())) {
                            continue;
                        }
                        bannerItems.add(bean);
                        bannerImages.add(bean.getImage());
                        bannerTitles.add(bean.getTitle());
                        bannerUrls.add(bean.getSourceUrl());
                    }
                }
            }
            showBanners();
        }
    };

    /**
     * 下拉刷新监听事件
     */
    ResultListener refreshListener = new ResultListener() {
        @Override
        public void onResult(RefreshLayout refreshLayout) {
            onRefreshData();
            // Ends the refresh animation right after the requests are sent, without waiting for
            // their replies.
            ShopHomeFragment.this.refreshLayout.finishRefresh();
        }
    };

    /**
     * 上拉加载监听事件
     */
    ResultCallback2 loadMoreListener = new ResultCallback2() {
        @Override
        public void onResult(RefreshLayout refreshLayout) {
            // Stops the load-more footer first so it never stays spinning, whichever branch
            // follows.
            refreshLayout.finishLoadMore();
            if (hasMore) {
                // 加载更多
                pageNum++;
                queryGoodsByCategory(categories.get(selectedTab - 1).getIdx());
            } else {
                ToastUtils.showToast("无更多数据");
            }
        }
    };

    /**
     * 分类
     */
    private ResponseCallback2 categoryCallback = new ResponseCallback2<ListCategoryByPidReq, ListCategoryByPidResp>(activity) {
        @Override
        public void onTrueMsg(ListCategoryByPidReq req, ListCategoryByPidResp resp) {
            ListCategoryByPidResp.Response body = resp.getBody();
            String errorMsg = "接口异常";
            if (body == null) {
                ToastUtils.showToast(errorMsg);
                return;
            }
            List<ListCategoryByPidResp.Response.DataBean> data = body.getData();
            if (body.isResult() && data != null) {
                categories = data;
                setupTabs(categories);
            } else {
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? errorMsg : body.getMessage());
            }
        }
    };

    /**
     * 标签切换
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        @SensorsDataInstrumented
        public void onTabSelected(TabLayout.Tab tab) {
            // setupTabs tags the curated tab with -1 and every category tab with 0, so the tag
            // tells the two kinds apart and the position gives the category.
            Integer tag = (Integer) tab.getTag();
            if (tag == -1) {
                // 综合
                selectedTab = 0;
                banner.setVisibility(View.VISIBLE);
                chooseLayout.setVisibility(View.VISIBLE);
                // The curated view always asks for page "1" with size "8" and never pages, so
                // load-more is switched off.
                ShopNetManager.listQualityGoods(qualityGoodsCallback, "1", "8");
                refreshLayout.setEnableLoadMore(false);
            } else {
                // 其它
                banner.setVisibility(View.GONE);
                chooseLayout.setVisibility(View.GONE);
                // 设置选中的标签
                selectedTab = tab.getPosition();
                if (CollectionUtils.isEmpty(ShopHomeFragment.this.categories)) {
                    goodsAdapter.setEmpty();
                    // Returns early, so the tracking call has to be made on this path as well.
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }
                refreshLayout.setEnableLoadMore(true);
                // 加载页面
                loadGoodsPage();
            }
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * 分类商品
     */
    private ResponseCallback2 goodsByCategoryCallback = new ResponseCallback2<QueryAppGoodsListReq, ListQualityGoodsResp>(activity) {
        @Override
        public void onTrueMsg(QueryAppGoodsListReq req, ListQualityGoodsResp resp) {
            handleQualityGoods(resp);
        }
    };

    /**
     * 精选商品
     */
    private ResponseCallback2 qualityGoodsCallback = new ResponseCallback2<ListQualityGoodsReq, ListQualityGoodsResp>(activity) {
        @Override
        public void onTrueMsg(ListQualityGoodsReq req, ListQualityGoodsResp resp) {
           handleQualityGoods(resp);
        }
    };

    /**
     * Starts a category from page 1. It checks that selectedTab is in 1..categories.size() so that
     * categories.get(selectedTab - 1) cannot go out of range, and it sets hasMore to true until
     * the first reply says otherwise. A missing category empties the grid and sets the state
     * layout to state 3, the same as the failure paths in handleQualityGoods.
     */
    private void loadGoodsPage() {
        if (selectedTab < 1 || selectedTab > categories.size()) {
            // 异常
            goodsAdapter.setEmpty();
            stateLayout.setState(3);
            return;
        }
        ListCategoryByPidResp.Response.DataBean bean = categories.get(selectedTab - 1);
        if (bean != null) {
            pageNum = 1;
            hasMore = true;
            queryGoodsByCategory(bean.getIdx());
        } else {
            // 异常
            goodsAdapter.setEmpty();
            stateLayout.setState(3);
        }
    }

    /**
     * 下拉刷新
     */
    private void onRefreshData() {
        // Sets the state layout to state 1 before the reload. handleQualityGoods later moves it to
        // state 2 or 3.
        stateLayout.setState(1);
        if (selectedTab == 0) {
            // 综合
            ShopNetManager.listQualityGoods(qualityGoodsCallback, "1", "8");
        } else {
            loadGoodsPage();
        }
    }

    /**
     * 分类下的商品
     */
    private void queryGoodsByCategory(int pid) {
        // Page number and size are sent as strings and the category id as an int. The reply goes
        // to goodsByCategoryCallback and then to handleQualityGoods.
        ShopNetManager.queryParentAppGoodsList(goodsByCategoryCallback, String.valueOf(pageNum), String.valueOf(pageSize), pid);
    }

    /**
     * 设置轮播
     */
    private void showBanners() {
        // With no usable banner, each list gets one blank entry, so the carousel still has a page
        // to show and a click on it finds an empty url and does nothing.
        if (bannerItems.size() == 0) {
            bannerImages.add("");
            bannerTitles.add("");
            bannerUrls.add("");
        }
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置图片集合
        banner.setImages(bannerImages);
        //设置banner动画效果
        banner.setBannerAnimation(com.youth.banner.Transformer.DepthPage);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(bannerTitles);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //设置点击事件
        banner.setOnBannerListener(new BannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // The position indexes bannerUrls, which is filled in step with bannerImages.
                // Entries without an image are left out of all four lists, so the two stay
                // aligned.
                String url = bannerUrls.get(position);
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(activity, PrisalinHtmlActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        //设置页面切换监听
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        reloadData();
    }

    /**
     * Puts pagination and the tab index back to the curated state, then asks for the top-level
     * categories (pid -1) and the curated goods. It runs on first data load and each time the
     * fragment is shown again.
     */
    private void reloadData() {
        // 初始化变量
        pageNum = 1;
        hasMore = false;
        selectedTab = 0;
        // 查询分类
        ShopNetManager.listHotCategoryByPid(categoryCallback, -1);
        //查询商品
        ShopNetManager.listQualityGoods(qualityGoodsCallback, "1", "8");
    }

    /**
     * Fetches the carousel directly over HttpClient, choosing the test or production endpoint from
     * EnvironmentConfig.isTestMode. It rebuilds the four banner lists from the reply and then
     * calls showBanners on the UI thread, because the reply callback only reaches the views
     * through runOnUiThread.
     */
    private void requestBanners() {
        QueryRotationPicReq.Request request = new QueryRotationPicReq.Request();
        request.setPageNum("1");
        request.setPageSize("10");
        String json = JsonUtils2.toJson(request);
        try {
            String url = EnvironmentConfig.isTestMode ? "http://10.172.49.185:8087/pictureMarket/shuffling/queryRotationPic" : "http://images.example:11114/pictureMarket/shuffling/queryRotationPic";
            HttpClient.getInstance().post(url, json, new HttpClient.HttpCallback2() {
                @Override
                public void failed(Call call, IOException e) {
                    LogUtils.log(e.toString());
                }

                @Override
                public void success(Call call, Response response) throws IOException {
                    // The screen may have closed before the reply came.
                    if (response.body() == null || getActivity() == null) {
                        return;
                    }
                    String body = response.body().string();
                    LogUtils.log("url:" + (EnvironmentConfig.isTestMode ? "http://10.172.49.185:8087/pictureMarket/shuffling/queryRotationPic" : "http://images.example:11114/pictureMarket/shuffling/queryRotationPic"));
                    LogUtils.log("body:" + body);
                    QueryRotationPicResp.Response resp = null;
                    try {
                        // If parsing fails, the banner lists keep their previous contents and the
                        // carousel is still redrawn from them.
                        resp = JsonUtils2.fromJson(body, QueryRotationPicResp.Response.class);
                    } catch (Exception e) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBanners();
                            }
                        });
                        return;
                    }
                    // 设置轮播
                    if (resp.isResult()) {
                        // The lists are cleared only when the result flag is true. A false result
                        // leaves the old banners in place before showBanners runs.
                        bannerItems.clear();
                        bannerImages.clear();
                        bannerTitles.clear();
                        bannerUrls.clear();
                        List<QueryRotationPicResp.Response.DataBean.BannerBean> bannerList = resp.getData().getBanner();
                        if (!CollectionUtils.isEmpty(bannerList)) {
                            for (int i = 0; i < bannerList.size(); i++) {
                                QueryRotationPicResp.Response.DataBean.BannerBean bean = bannerList.get(i);
                                // Entries with no image are skipped, since the carousel could not
                                // show them.
                                if (bean == null || StringUtils.isEmpty(bean.getImage())) {
                                    continue;
                                }
                                bannerItems.add(bean);
                                bannerImages.add(bean.getImage());
                                bannerTitles.add(bean.getTitle());
                                bannerUrls.add(bean.getSourceUrl());
                            }
                        }
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBanners();
                        }
                    });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置适配器
     */
    private void initRecyclerView() {
        // The adapter is created only once, so a view that is created again gets the same adapter
        // and its data.
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        //创建适配器
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsGridAdapter(activity, layoutInflater);
        }
        shopList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // Two columns with vertical scrolling turned off, so the grid does not scroll by itself
        // and the surrounding layout does the scrolling.
        shopList.setLayoutManager(new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        shopList.setNestedScrollingEnabled(false);
        shopList.setHasFixedSize(true);
        shopList.setFocusable(false);
        shopList.setAdapter(goodsAdapter);
    }

    /**
     * 初始化刷新事件
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        // Load-more starts disabled because the first tab is the curated one. The tab listener
        // turns it on only for category tabs.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
    }

    /**
     * 设置标签
     */
    private void setupTabs(List<ListCategoryByPidResp.Response.DataBean> list) {
        // Rebuilds the tab strip. The curated tab comes first, so tab position n matches
        // categories index n - 1.
        categoryTabs.removeAllTabs();
        // 选中综合
        TabLayout.Tab tab0 = categoryTabs.newTab();
        categoryTabs.addTab(tab0.setText("综合").setTag(-1));
        // Marks the curated tab as selected, which matches the curated goods that reloadData has
        // already requested.
        tab0.select();
        // 其它
        for (int i = 0; i < list.size(); i++) {
            ListCategoryByPidResp.Response.DataBean bean = list.get(i);
            categoryTabs.addTab(categoryTabs.newTab().setText(bean.getName()).setTag(0));
        }
    }

    /**
     * Applies a goods reply for either the curated view or a category. It tells them apart by
     * selectedTab, not by which request was sent. Curated results replace the grid directly.
     * Category results build up in goodsList: page 1 clears it, and later pages append.
     */
    private void handleQualityGoods(ListQualityGoodsResp resp) {
        ListQualityGoodsResp.Response body = resp.getBody();
        String errorMsg = "接口异常";
        if (body == null) {
            ToastUtils.showToast(errorMsg);
            goodsAdapter.setEmpty();
            stateLayout.setState(3);
            return;
        }
        ListQualityGoodsResp.Response.DataBean data = body.getData();
        if (body.isResult() && data != null) {
            // 查询结果
            List<ListQualityGoodsResp.Response.DataBean.ContentBean> list = data.getContent();
            // State 2 is set before the empty check, and the first-page-empty branch then changes
            // it to state 3.
            stateLayout.setState(2);
            if (CollectionUtils.isEmpty(list)) {
                // 未查到数据
                if (selectedTab == 0) {
                    goodsAdapter.setEmpty();
                } else {
                    // An empty category page ends paging. On a later page the items already shown
                    // stay in the grid.
                    hasMore = false;
                    if (1 == pageNum) {
                        // 第一页
                        goodsList.clear();
                        goodsAdapter.setEmpty();
                        stateLayout.setState(3);
                    }
                }
            } else {
                // 查到数据
                if (selectedTab == 0) {
                    goodsAdapter.setData(list);
                } else {
                    if (1 == pageNum) {
                        // 第一页
                        goodsList.clear();
                    }
                    goodsList.addAll(list);
                    goodsAdapter.setData(goodsList);
                    // A full page suggests there may be more. With pageSize 10, a page of 10 sets
                    // hasMore to true and a page of 7 sets it to false.
                    hasMore = list.size() >= pageSize;
                }
            }
        } else {
            // 查询异常
            ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? errorMsg : body.getMessage());
            goodsAdapter.setEmpty();
            stateLayout.setState(3);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View mainView) {
        // 初始化ui
        stateLayout = (StateFrameLayout) mainView.findViewById(R.id.sf_information);
        stateLayout.setEmptyIcon(R.drawable.sousuo_wuicon);
        stateLayout.setMessage("很抱歉, 没找到您要的商品！");
        refreshLayout = (SmartRefreshLayout) mainView.findViewById(R.id.refreshLayout);
        searchText = (TextView) mainView.findViewById(R.id.tv_search);
        chooseLayout = (LinearLayout) mainView.findViewById(R.id.ll_choose);
        moreChoiceText = (TextView) mainView.findViewById(R.id.tv_more_choice);
        categoryIcon = (ImageView) mainView.findViewById(R.id.iv_category);
        shopCarIcon = (ImageView) mainView.findViewById(R.id.iv_shop_car);
        leftIcon = (ImageView) mainView.findViewById(R.id.iv_left);
        categoryTabs = (TabLayout) mainView.findViewById(R.id.tab_category);
        shopList = (RecyclerView) mainView.findViewById(R.id.rv_shop);
        banner = mainView.findViewById(R.id.convenientBanner);
        // 设置点击事件
        moreChoiceText.setOnClickListener(ShopHomeFragment.this);
        searchText.setOnClickListener(ShopHomeFragment.this);
        shopCarIcon.setOnClickListener(ShopHomeFragment.this);
        categoryIcon.setOnClickListener(ShopHomeFragment.this);
        leftIcon.setOnClickListener(ShopHomeFragment.this);
        // 设置tab事件
        categoryTabs.setOnTabSelectedListener(tabSelectedListener);
        initRecyclerView();
        // The carousel request is sent from here, so it is made when the view is created, not in
        // reloadData.
        requestBanners();
        initRefresh();
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(activity,R.layout.fragment_shop);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.presenter = UserManager.getUser();
        this.activity = (Activity) context;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Enter and end calls surround the switch so the click handling is measured as one event.
        MethodInfo.onClickEventEnter(v, ShopHomeFragment.class);
        switch (v.getId()) {
            case R.id.tv_more_choice:
                startActivity(new Intent(activity, ChoiceListActivity.class));
                break;
            case R.id.iv_left:
                // The back icon closes the whole host activity, not just this fragment.
                activity.finish();
                break;
            case R.id.tv_search:
                startActivity(new Intent(activity, SearchGoodsActivity.class));
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the banner list and then drops the references to it and to the host activity when
        // the fragment is destroyed.
        if (bannerItems != null) {
            bannerItems.clear();
            bannerItems = null;
        }
        if (activity != null) {
            activity = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden fragments stop the carousel timer. Becoming visible again reloads categories and
        // curated goods and restarts the carousel.
        if (hidden) {
            // 隐藏页面
            if (banner != null) {
                banner.stopAutoPlay();
            }
        } else {
            // 重新加载数据
            reloadData();
            if (banner != null) {
                banner.startAutoPlay();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 轮播图图片加载器
     */
    public class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // A local drawable is shown until the image has loaded.
            Glide.with(context).load((String) path).placeholder(R.drawable.home_fragment_banner).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches each image to fill the carousel page exactly, without keeping its
            // aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }
}

/*
 * Shows a shop home screen made of a rotating banner, a row of category tabs and a two-column
 * goods grid, all inside a pull-to-refresh layout. At creation it asks for the hot categories and
 * for the first eight quality goods; the category reply rebuilds the tabs, putting a "综合" tab
 * tagged -1 first and one tab per category after it. The field position records which tab is
 * selected and decides how every goods reply is handled. Position 0 replaces the grid with no
 * paging, while a category tab pages by pageNum and pageSize, appends into goodsList and tracks
 * hasMore. Banner data lives in four parallel lists that are refilled together and then handed to
 * the banner widget.
 */
package com.prisalin.agentapp2.function.shop.buy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.prisalin.agentapp2.BannerImageLoader;
import com.prisalin.agentapp2.OnBannerListener;
import com.prisalin.agentapp2.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prisalin.agentapp2.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.prisalin.agentapp2.function.mine.activity.PrisalinHtmlActivity;
import com.prisalin.agentapp2.function.shop.buy.activity.ChoiceListActivity;
import com.prisalin.agentapp2.function.shop.buy.activity.SearchGoodsActivity;
import com.prisalin.agentapp2.function.shop.buy.adapter.GoodsGridAdapter;
import com.prisalin.agentapp2.function.shop.buy.net.ListCategoryByPidReq;
import com.prisalin.agentapp2.function.shop.buy.net.ListCategoryByPidResp;
import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsReq;
import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsResp;
import com.prisalin.agentapp2.function.shop.buy.net.QueryAppGoodsListReq;
import com.prisalin.agentapp2.function.shop.buy.net.QueryRotationPicReq;
import com.prisalin.agentapp2.function.shop.buy.net.QueryRotationPicResp;
import com.prisalin.agentapp2.function.shop.buy.net.manager.ShopNetManager;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.GsonUtil;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.OkHttpUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 总店 商品首页
 */

@Instrumented
public class ShopHomeFragment extends BaseFragment implements View.OnClickListener {
    private Activity activity;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_search;
    private ImageView iv_shop_car;
    private LinearLayout ll_choose;
    private TextView tv_more_choice;
    private ImageView iv_category;
    private TabLayout tab_category;
    private ImageView iv_left;
    private RecyclerView rv_shop;
    private Banner convenientBanner;//顶部广告栏控件
    private StateFrameLayout sf_information;
    /**
     * These four lists run in parallel: index i of each describes the same slide, so a click on
     * slide i reads its link from sourceList.get(i).
     */
    private List<QueryRotationPicResp.Response.DataBean.BannerBean> networkImages = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private List<String> sourceList = new ArrayList<>();
    private List<String> categorys = new ArrayList<>();
    private GoodsGridAdapter goodsGridAdapter = null;
    private List<ListCategoryByPidResp.Response.DataBean> categoryList = new ArrayList<>();
    private List<ListQualityGoodsResp.Response.DataBean.ContentBean> goodsList = new ArrayList<>();
    //按类型搜索  页码：产品查询
    private int pageNum = 1;
    /**
     * Also the full-page threshold: a category page that returns fewer items than this sets
     * hasMore to false.
     */
    private int pageSize = 10;
    /**
     * Becomes true only when a category page comes back full. The load-more listener checks it
     * before asking for the next page.
     */
    private boolean hasMore = false;
    /**
     * Is 0 for the "综合" tab and otherwise the tab index. Because "综合" holds index 0, category tab
     * k maps to categoryList.get(k - 1).
     */
    private int position = 0;
    private UserInfo userInfo;

    @Override
    protected void init() {
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        // Starts the category and goods requests; their replies arrive later through the HttpTask
        // callbacks.
        initData();
    }

    @Override
    protected void initView(View parentView) {
        sf_information = parentView.findViewById(R.id.sf_information);
        sf_information.setEmptyIcon(R.drawable.sousuo_wuicon);
        sf_information.setMessage("很抱歉, 没找到您要的商品！");
        refreshLayout = parentView.findViewById(R.id.refreshLayout);
        tv_search = parentView.findViewById(R.id.tv_search);
        ll_choose = parentView.findViewById(R.id.ll_choose);
        tv_more_choice = parentView.findViewById(R.id.tv_more_choice);
        iv_category = parentView.findViewById(R.id.iv_category);
        iv_shop_car = parentView.findViewById(R.id.iv_shop_car);
        iv_left = parentView.findViewById(R.id.iv_left);
        tab_category = parentView.findViewById(R.id.tab_category);
        rv_shop = parentView.findViewById(R.id.rv_shop);
        convenientBanner = parentView.findViewById(R.id.convenientBanner);
        //点击商品列表页面
        tv_more_choice.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_shop_car.setOnClickListener(this);
        iv_category.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tab_category.setOnTabSelectedListener(tabSelectedListener);
        // Attaches the adapter before the goods replies can call setData or setEmpty on it, then
        // starts the banner request and the refresh setup.
        initRecycle();
        initImageUrl();
        initRefresh();
    }

    //定义加载Banner的类
    public class GlideImageLoader extends BannerImageLoader {
        /**
         * The path is cast to String because the banner is given imgList, which holds only
         * strings. The placeholder shows until Glide has the image.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //具体加载图片的方法,传入的图片地址赋给path
            ((RequestBuilder) Glide.with(context)
                    .load((String) path)
                    //用Glide开始加载图片
                    .placeholder(R.drawable.home_fragment_banner))
                    //当图片资源还未加载好时的占位图
                    .into(imageView);
        }

        /**
         * FIT_XY stretches each picture to fill the slide without keeping its aspect ratio.
         */
        @Override
        public ImageView createImageView(Context context) {
            //自定义 imageView
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the host as an Activity, since it is later used to build intents and for
        // finish(). The cast assumes the fragment is always hosted by an Activity.
        userInfo = SPManager.getUser();
        activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        // The enter and end calls bracket every click, and the end call runs after the switch
        // whatever case is taken. Clicks on iv_shop_car and iv_category reach the default case and
        // do nothing here.
        MethodInfo.onClickEventEnter(v, ShopHomeFragment.class);
        switch (v.getId()) {
            case R.id.tv_search://点击跳转搜索页面
                Intent intent = new Intent(activity, SearchGoodsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_more_choice://点击选中列表页面
                Intent intentChange = new Intent(activity, ChoiceListActivity.class);
                startActivity(intentChange);
                break;
            case R.id.iv_left:
                activity.finish();
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * Asks for one page of the given category using the current pageNum and pageSize. The reply
     * goes to queryAppListTask and from there to queryResp.
     */
    private void getSearchResult(int idx) {
        ShopNetManager.queryParentAppGoodsList(queryAppListTask, String.valueOf(pageNum), String.valueOf(pageSize), idx);
    }

    /**
     * When no usable banner came back, one blank entry is added to each list so the widget still
     * has a slide. Clicking that slide hits the isEmpty check in OnBannerClick and returns early.
     * start() must follow every setter, as the existing note says.
     */
    private void initBanner() {
        if (networkImages.size() == 0) {
            imgList.add("");
            titleList.add("");
            sourceList.add("");
        }
        //设置banner样式
        convenientBanner.setBannerStyle(1);
        //设置图片加载器
        convenientBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        convenientBanner.setImages(imgList);
        //设置banner动画效果
        convenientBanner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        convenientBanner.setBannerTitles(titleList);
        //设置自动轮播
        convenientBanner.isAutoPlay(true);
        //设置轮播时间
        convenientBanner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        convenientBanner.setIndicatorGravity(7);
        convenientBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position is the slide index, which matches the index in sourceList because all
                // four lists are filled together.
                String sourceUrl = sourceList.get(position);
                if (StringUtils.isEmpty(sourceUrl)) return;
                Intent intent = new Intent(activity, PrisalinHtmlActivity.class);
                intent.putExtra("url", sourceUrl);
                startActivity(intent);
            }
        });
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        //banner设置方法全部调用完毕时最后调用
        convenientBanner.start();
    }

    /**
     * Resets paging and goes back to the combined tab before sending the two requests. It runs at
     * creation and again each time the fragment is shown after being hidden.
     */
    private void initData() {
        pageNum = 1;
        hasMore = false;
        position = 0;
        //获取product的分类数据
        ShopNetManager.listHotCategoryByPid(listCategoryByPidTask, -1);
        //获取商品列表数据
        ShopNetManager.listQualityGoods(listQualityTask, "1", "8");
    }

    private HttpTask mRotationTask = new HttpTask<QueryRotationPicReq, QueryRotationPicResp>(activity) {

        // Refills the banner lists only when the result flag is set. It keeps only entries that
        // are non-null and have an image, so the four lists stay the same length. A false reply or
        // an error still rebuilds the banner from whatever the lists already hold.
        @Override
        public void onTrueMsg(QueryRotationPicReq req, QueryRotationPicResp resp) {
            QueryRotationPicResp.Response data = resp.getBody();
            if (resp.getBody().isResult()) {
                networkImages.clear();
                imgList.clear();
                titleList.clear();
                sourceList.clear();
                List<QueryRotationPicResp.Response.DataBean.BannerBean> dataList = data.getData().getBanner();
                if (!ListUtils.isEmpty(dataList)) {
                    for (int i = 0; i < dataList.size(); i++) {
                        QueryRotationPicResp.Response.DataBean.BannerBean dataBean = dataList.get(i);
                        if (dataBean != null && !StringUtils.isEmpty(dataBean.getImage())) {
                            networkImages.add(dataBean);
                            imgList.add(dataBean.getImage());
                            titleList.add(dataBean.getTitle());
                            sourceList.add(dataBean.getSourceUrl());
                        }
                    }
                }


            }
            initBanner();
        }

        @Override
        public void onFalseMsg(QueryRotationPicReq req, QueryRotationPicResp resp) {
            super.onFalseMsg(req, resp);
            initBanner();
        }

        @Override
        public void onErrorMsg(QueryRotationPicReq req) {
            super.onErrorMsg(req);
            initBanner();
        }
    };

    /**
     * Posts a JSON request for the first ten rotation pictures through OkHttp rather than through
     * ShopNetManager. The reply is handled on the OkHttp callback thread, so any call on the
     * banner widget is posted to the UI thread.
     */
    private void initImageUrl() {
        QueryRotationPicReq.Request request = new QueryRotationPicReq.Request();
        request.setPageNum("1");
        request.setPageSize("10");
        String jsonString = GsonUtil.GsonString(request);
        try {
            // The endpoint is chosen by Config.isUat.
            String url = Config.isUat ? "http://10.172.49.185:8087/pictureMarket/shuffling/queryRotationPic" : "http://images.example:11114/pictureMarket/shuffling/queryRotationPic";
            OkHttpUtil.getInstance().postJsonAsyn(url, jsonString, new OkHttpUtil.NetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    // The screen may have closed before the reply came.
                    if (response.body() == null || getActivity() == null) {
                        return;
                    }
                    // The body can be read only once, so it is kept in json for both the log and
                    // the parse.
                    String json = response.body().string();
                    String url2 = Config.isUat ? "http://10.172.49.185:8087/pictureMarket/shuffling/queryRotationPic" : "http://images.example:11114/pictureMarket/shuffling/queryRotationPic";
                    LogUtils.e("url:" + url2);
                    LogUtils.e("body:" + json);
                    QueryRotationPicResp.Response bean;
                    try {
                        // If parsing fails, the banner is still built on the UI thread, so the
                        // blank fallback slide appears instead of an empty widget.
                        bean = GsonUtil.GsonToBean(json, QueryRotationPicResp.Response.class);
                    } catch (Exception e) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initBanner();
                            }
                        });
                        return;
                    }
                    // The four lists are cleared and refilled together on the callback thread,
                    // with the same image filter as mRotationTask. Only initBanner is posted to
                    // the UI thread.
                    if (bean.isResult()) {
                        networkImages.clear();
                        imgList.clear();
                        titleList.clear();
                        sourceList.clear();
                        List<QueryRotationPicResp.Response.DataBean.BannerBean> dataList = bean.getData().getBanner();
                        if (!ListUtils.isEmpty(dataList)) {
                            for (int i = 0; i < dataList.size(); i++) {
                                QueryRotationPicResp.Response.DataBean.BannerBean dataBean = dataList.get(i);
                                if (dataBean != null && !StringUtils.isEmpty(dataBean.getImage())) {
                                    networkImages.add(dataBean);
                                    imgList.add(dataBean.getImage());
                                    titleList.add(dataBean.getTitle());
                                    sourceList.add(dataBean.getSourceUrl());
                                }
                            }
                        }


                    }
                    // Android widgets may only be touched from the main thread, which is why
                    // initBanner is wrapped in runOnUiThread here.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initBanner();
                        }
                    });
                }

                @Override
                public void failed(Call call, IOException e) {
                    // A network failure is only logged. initBanner is not called on this path, so
                    // the banner is left as it was.
                    LogUtils.e(e.toString());
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is created only once and reused if the view is built again. Vertical scrolling
     * in the grid manager and nested scrolling are both turned off, which leaves scrolling to the
     * enclosing layout.
     */
    private void initRecycle() {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        if (goodsGridAdapter == null) {
            goodsGridAdapter = new GoodsGridAdapter(activity, layoutInflater);

        }
        rv_shop.setItemAnimator(new DefaultItemAnimator());
        rv_shop.setLayoutManager(new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv_shop.setNestedScrollingEnabled(false);
        rv_shop.setHasFixedSize(true);
        rv_shop.setFocusable(false);
        rv_shop.setAdapter(goodsGridAdapter);
    }

    /**
     * Load-more starts off because the combined tab is selected first. tabSelectedListener turns
     * it on for category tabs and off again for "综合".
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        // 综合页默认不支持加载更多
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
    }

    OnRefreshListener refreshListener = new OnRefreshListener() {
        /**
         * 刷新代码具体实现部分
         */
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // finishRefresh is called right after the request is sent, so the header closes before
            // the reply arrives.
            refreshData();
            refreshLayout.finishRefresh();
        }
    };

    /**
     * Reloads whichever tab is current: the eight quality goods for position 0, or page one of the
     * selected category otherwise.
     */
    private void refreshData() {
        sf_information.setState(1);
        if (position == 0) {
            ShopNetManager.listQualityGoods(listQualityTask, "1", "8");
        } else {
            refreshCategoryGoods();
        }
    }
    /**
     * Maps the tab position to a category. For example, position 3 reads categoryList.get(2). An
     * out-of-range position or a null entry empties the grid and sends no request. Otherwise
     * pageNum goes back to 1 and hasMore is set true before the first page is requested.
     */
    private void refreshCategoryGoods() {
        if (position < 1 || position > categoryList.size()) {
            goodsGridAdapter.setEmpty();
            sf_information.setState(3);
            return;
        }
        ListCategoryByPidResp.Response.DataBean categoryBean = categoryList.get(position - 1);
        if (categoryBean != null) {
            pageNum = 1;
            hasMore = true;
            getSearchResult(categoryBean.getIdx());
        } else {
            goodsGridAdapter.setEmpty();
            sf_information.setState(3);
        }
    }


    /**
     * Ends the load animation first, then asks for the next page of the current category. For
     * example, once page 1 has returned 10 items, hasMore is true, so pageNum becomes 2.
     */
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            refreshlayout.finishLoadMore();
            if (hasMore) {
                pageNum++;
                getSearchResult(categoryList.get(position - 1).getIdx());
            } else {
                UIUtils.showToastSafe("无更多数据");
            }
        }
    };

    /**
     * A null body, a false result or null data gives a toast with the server message, or "接口异常"
     * when there is none, and leaves the old tabs in place. On success the new list replaces
     * categoryList and the tabs are rebuilt from it.
     */
    private HttpTask listCategoryByPidTask = new HttpTask<ListCategoryByPidReq, ListCategoryByPidResp>(activity) {
        @Override
        public void onTrueMsg(ListCategoryByPidReq req, ListCategoryByPidResp resp) {
            ListCategoryByPidResp.Response data = resp.getBody();
            if (data == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            List<ListCategoryByPidResp.Response.DataBean> dataBeanList = data.getData();
            if (!data.isResult() || dataBeanList == null) {
                UIUtils.showToastSafe(!StringUtils.isEmpty(data.getMessage()) ? data.getMessage() : "接口异常");
                return;
            }
            //初始化 商品分类的数据
            categoryList = dataBeanList;
            initTab(categoryList);

        }

    };

    /**
     * The combined tab is tagged -1 and every category tab is tagged 0. The selection listener
     * only tells -1 apart from everything else, and takes the category index from the tab
     * position, not from the tag.
     */
    private void initTab(List<ListCategoryByPidResp.Response.DataBean> categoryList) {
        tab_category.removeAllTabs();
        TabLayout.Tab tabAt = tab_category.newTab();
        tabAt.setText("综合");//标签文字
        tabAt.setTag(-1);
        tab_category.addTab(tabAt);
        tabAt.select();
        for (ListCategoryByPidResp.Response.DataBean categoryBean : categoryList) {
            tabAt = tab_category.newTab();
            tabAt.setText(categoryBean.getName());
            tabAt.setTag(0);
            tab_category.addTab(tabAt);
        }

    }

    /**
     * The combined tab shows the banner and the choice row, reloads the eight quality goods and
     * turns load-more off. A category tab hides both views, records its position, turns load-more
     * on and loads page one. If no categories are loaded, the grid is emptied and no request is
     * sent.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if ((int) tab.getTag() == -1) {
                position = 0;
                convenientBanner.setVisibility(View.VISIBLE);
                ll_choose.setVisibility(View.VISIBLE);
                ShopNetManager.listQualityGoods(listQualityTask, "1", "8");
                refreshLayout.setEnableLoadMore(false);
            } else {
                convenientBanner.setVisibility(View.GONE);
                ll_choose.setVisibility(View.GONE);
                position = tab.getPosition();
                if (ListUtils.isEmpty(categoryList)) {
                    goodsGridAdapter.setEmpty();
                    return;
                }
                //刷新加载
                refreshLayout.setEnableLoadMore(true);
                refreshCategoryGoods();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Category pages and the combined list share the response type, so both tasks send their
     * replies to queryResp, which reads position to decide how each one is handled.
     */
    private HttpTask queryAppListTask = new HttpTask<QueryAppGoodsListReq, ListQualityGoodsResp>(activity) {
        @Override
        public void onTrueMsg(QueryAppGoodsListReq req, ListQualityGoodsResp resp) {
            queryResp(resp);
        }
    };
    private HttpTask listQualityTask = new HttpTask<ListQualityGoodsReq, ListQualityGoodsResp>(activity) {
        @Override
        public void onTrueMsg(ListQualityGoodsReq req, ListQualityGoodsResp resp) {
            queryResp(resp);
        }
    };

    /**
     * A null body, a false result or null data empties the grid and sets the error state. An empty
     * list on the combined tab only clears the grid. On a category tab an empty list stops paging,
     * and it clears the grid only on page 1, so an empty later page keeps the goods already shown.
     * A non-empty category page 1 replaces goodsList and later pages are appended. hasMore follows
     * the page size: 10 items on page 2 keeps paging, while 7 stops it.
     */
    private void queryResp(ListQualityGoodsResp resp) {
        //解析数据结果
        ListQualityGoodsResp.Response body = resp.getBody();
        if (body == null) {
            UIUtils.showToastSafe("接口异常");
            goodsGridAdapter.setEmpty();
            sf_information.setState(3);
            return;
        }

        ListQualityGoodsResp.Response.DataBean bean = body.getData();
        if (!body.isResult() || bean == null) {
            UIUtils.showToastSafe(!StringUtils.isEmpty(body.getMessage()) ? body.getMessage() : "接口异常");
            goodsGridAdapter.setEmpty();
            sf_information.setState(3);
            return;
        }
        //获取content数据集合
        List<ListQualityGoodsResp.Response.DataBean.ContentBean> dataBeanList = bean.getContent();
        sf_information.setState(2);
        //集合为空情况
        if (ListUtils.isEmpty(dataBeanList)) {
            //综合状态下 的 集合为空情况
            if (position == 0) {
                goodsGridAdapter.setEmpty();
            } else {
                hasMore = false;
                if (1 == pageNum) {
                    goodsList.clear();
                    goodsGridAdapter.setEmpty();
                    sf_information.setState(3);
                }
            }
            return;
        }

        //集合不为空情况
        //综合状态
        if (position == 0) {
            goodsGridAdapter.setData(dataBeanList);
        }
        //分类滑动 状态
        else {
            if (1 == pageNum) {
                goodsList.clear();
            }
            goodsList.addAll(dataBeanList);
            goodsGridAdapter.setData(goodsList);
            if (dataBeanList.size() >= pageSize) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
    }

    /**
     * Hiding stops the banner's auto-play. Showing again reloads the categories and goods through
     * initData, which also resets position to the combined tab, and then resumes auto-play.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (convenientBanner != null) {
                convenientBanner.stopAutoPlay();
            }
        } else {
            initData();
            if (convenientBanner != null) {
                convenientBanner.startAutoPlay();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View setContentView() {
        // Builds the root view from fragment_shop, using the cached activity as the context.
        return UIUtils.inflate(activity, R.layout.fragment_shop);
    }

    /**
     * Empties the banner list and drops the cached activity. After this, networkImages is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkImages != null) {
            networkImages.clear();
            networkImages = null;
        }
        if (activity != null) {
            activity = null;
        }
    }
}

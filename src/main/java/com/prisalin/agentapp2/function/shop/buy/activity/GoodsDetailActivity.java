/*
 * Shows a shop product's detail page. initData binds the views, prepares the web view and requests
 * the product named by the "goodsId" intent extra. The query callback then fills the image
 * carousel, title, intro, price range, free-shipping badge and default spec line, loads the detail
 * page and, when the "type" extra is 1, opens the SKU selector. The selector popup reports per-SKU
 * counts through skuChangeListener into skuCounts, which are copied into selectedCounts and
 * summarized in the spec line. Add-to-cart and buy-now both turn selectedCounts into request beans
 * by matching map keys against each SKU's idx, and they reopen the selector when no positive count
 * matches.
 */
package com.prisalin.agentapp2.function.shop.buy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.prisalin.agentapp2.AddShopCardListener;
import com.prisalin.agentapp2.AddShopCardPopup;
import com.youth.banner.loader.ImageLoader;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.WebViewHelper;
import com.prisalin.agentapp2.function.shop.buy.manager.GoodsNavigator;
import com.prisalin.agentapp2.function.shop.buy.net.AddShopCarReq;
import com.prisalin.agentapp2.function.shop.buy.net.AddShopCarResp;
import com.prisalin.agentapp2.function.shop.buy.net.QueryGoodsInfoReq;
import com.prisalin.agentapp2.function.shop.buy.net.QueryGoodsInfoResp;
import com.prisalin.agentapp2.function.shop.buy.net.manager.ShopNetManager;
import com.prisalin.agentapp2.function.shop.order.activity.ShopSureOrderActivity;
import com.prisalin.agentapp2.function.shop.order.net.SureOrderReq;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.NoScrollWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：商品详情界面
 */

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * banner 显示当前页数
     */
    private TextView bannerCountView;
    /**
     * 轮播图数据
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Carousel view. It is configured only in initBanner after goods info arrives, and onResume
     * and onStop start and stop its auto-play.
     */
    private Banner bannerView;
    /**
     * 描述文本
     */
    private TextView introView;
    /**
     * 价格
     */
    private TextView priceView;
    /**
     * 销量
     */
    private TextView salesCountView;
    /**
     * 包邮
     */
    private TextView freeShipView;
    /**
     * 退换货
     */
    private TextView returnGoodsView;
    /**
     * 规格
     */
    private TextView specificationsView;
    /**
     * Row that wraps the spec text. Tapping it opens the SKU selector through onClick.
     */
    private LinearLayout specificationsLayout;
    /**
     * 商品详情
     */
    private NoScrollWebView goodsDetailWebView;
    /**
     * Bottom-bar actions. initData registers them and onClick dispatches them by view id.
     */
    private TextView shopHomeView;
    private TextView carView;
    private TextView addCarView;
    private TextView buyView;
    /**
     * 商品详情
     */
    private QueryGoodsInfoResp.Response.DataBean goodsInfo = null;
    /**
     * 商品规格选择器
     */
    private AddShopCardPopup skuSelectDialog = null;
    /**
     * 已选商品规格 sku-count
     */
    private Map<Integer, Integer> skuCounts = new HashMap<>();

    /**
     * 已选商品规格 sku-count 传递到订单中的规格数据
     */
    private Map<Integer, Integer> selectedCounts = new HashMap<>();


    /**
     * type =0 代表跳转商品详情
     * type =1 代表跳转添加规格
     */
    private int type = 0;
    /**
     * Created once in initWebView before the query is sent. The response handler loads the detail
     * only when this exists.
     */
    private WebViewHelper webViewHelper = null;
    /**
     * First SKU's attribute. It is shown as the spec line whenever no positive count is selected.
     */
    private String attribute = "";
    /**
     * 查询商品详情回调
     */
    private ResponseCallback2<QueryGoodsInfoReq, QueryGoodsInfoResp> goodsInfoCallback = new ResponseCallback2<QueryGoodsInfoReq, QueryGoodsInfoResp>(this) {
        @Override
        public void onTrueMsg(QueryGoodsInfoReq req, QueryGoodsInfoResp resp) {
            // A missing body and a false result both end with a toast, and the page is left
            // unpopulated.
            QueryGoodsInfoResp.Response body = resp.getBody();
            if (body == null) {
                ToastUtils.showToast("接口异常");
                return;
            }
            // Assigned before the result check, so data that arrives with a false result is still
            // kept in goodsInfo.
            goodsInfo = body.getData();
            if (!body.isResult() || goodsInfo == null) {
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            //轮播图
            String img1 = goodsInfo.getImg1();
            String img2 = goodsInfo.getImg2();
            String img3 = goodsInfo.getImg3();
            String img4 = goodsInfo.getImg4();
            String img5 = goodsInfo.getImg5();
            String img6 = goodsInfo.getImg6();
            // The six image slots are checked in order and empty ones are skipped. With only img1
            // and img3 set, the carousel gets two pages in that order.
            if (!TextUtils.isEmpty(img1)) {
                imageUrls.add(img1);
            }
            if (!TextUtils.isEmpty(img2)) {
                imageUrls.add(img2);
            }
            if (!TextUtils.isEmpty(img3)) {
                imageUrls.add(img3);
            }
            if (!TextUtils.isEmpty(img4)) {
                imageUrls.add(img4);
            }
            if (!TextUtils.isEmpty(img5)) {
                imageUrls.add(img5);
            }
            if (!TextUtils.isEmpty(img6)) {
                imageUrls.add(img6);
            }
            //数据加载完成才显示轮播图
            initBanner();
            //标题
            setLeftAndRightTitle(goodsInfo.getName());
            //标题 限制一行
            titleText.setLines(1);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            //简述
            introView.setText(goodsInfo.getIntro());
            List<QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean> shopGoodsSkus = goodsInfo.getShopGoodsSkus();
            // With no SKUs the handler stops here. The banner, title and intro are already set,
            // but the price, badge, spec text, detail page and the type 1 selector are skipped.
            if (CollectionUtils.isEmpty(shopGoodsSkus)) {
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "数据异常" : body.getMessage());
                return;
            }
            // The price range uses list order, not min and max. SKUs priced 9.9, 19.9 and 15.0
            // show "9.9-15.0".
            int size = shopGoodsSkus.size();
            QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean ShopGoodsSkusBean = shopGoodsSkus.get(0);
            String price = ShopGoodsSkusBean.getPrice();
            // 规格只有一个时，展示商品价格
            // 有多个规格，则显示第一个和最后一个规格的价格
            if (size == 1) {
                priceView.setText(price);
            } else {
                String lastPrice = shopGoodsSkus.get(size - 1).getPrice();
                priceView.setText(price + "-" + lastPrice);
            }

            // Only a value of 1 shows the free-shipping badge; any other value hides it.
            if (goodsInfo.getFreeShip() == 1) {
                freeShipView.setVisibility(View.VISIBLE);
            } else {
                freeShipView.setVisibility(View.GONE);
            }
            //默认规格选择
            attribute = ShopGoodsSkusBean.getAttribute();
            // The first SKU's attribute is shown until the user selects counts.
            specificationsView.setText("商品规格: " + attribute);
            //加载详情
            String detail = goodsInfo.getDetail();
            // An empty detail skips loading the page; type 1 still opens the selector.
            if (!StringUtils.isEmpty(detail) && webViewHelper != null) {
                webViewHelper.loadUrl(goodsDetailWebView, goodsInfo.getDetail());
            }
            //跳转到添加规格界面
            if (type == 1) {
                // This runs only after goodsInfo is set, because showSkuSelector returns while it
                // is null.
                showSkuSelector();
            }
        }
    };
    /**
     * Only toasts the outcome. The selection state is left unchanged after a successful add.
     */
    private ResponseCallback2<AddShopCarReq, AddShopCarResp> addShopCarCallback = new ResponseCallback2<AddShopCarReq, AddShopCarResp>(this) {
        @Override
        public void onTrueMsg(AddShopCarReq req, AddShopCarResp resp) {
            AddShopCarResp.Response body = resp.getBody();
            if (body == null) {
                ToastUtils.showToast("接口异常");
                return;
            }
            if (!body.isResult()) {
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            ToastUtils.showToast("添加成功");
        }
    };
    /**
     * Bridge from the selector popup back to this page. Each count change updates skuCounts and
     * then redraws the spec summary.
     */
    private AddShopCardListener skuChangeListener = new AddShopCardListener() {

        @Override
        public void onSelectionChanged() {
            // The whole map is copied, so selectedCounts mirrors skuCounts including zero entries.
            // The size check below therefore treats a map of only zeros as non-empty.
            selectedCounts.clear();
            selectedCounts.putAll(skuCounts);
            if (selectedCounts.size() == 0) {
                specificationsView.setText("商品规格: " + attribute);
            } else {
                // Each positive count adds one line per SKU whose idx equals the key. For example,
                // {3:2, 5:0} with SKU 3 "Red" gives "Red     x2\n". If only zeros remain, the text
                // stays empty and the default attribute is shown.
                String specai = "";
                for (Map.Entry<Integer, Integer> entry : selectedCounts.entrySet()) {
                    int key = entry.getKey();
                    int val = entry.getValue();
                    if (val == 0) {
                        continue;
                    }
                    List<QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean> shopGoodsSkus = goodsInfo.getShopGoodsSkus();
                    if (!CollectionUtils.isEmpty(shopGoodsSkus)) {
                        for (int i = 0; i < shopGoodsSkus.size(); i++) {
                            QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean goodsSkusBean = shopGoodsSkus.get(i);
                            if (goodsSkusBean == null) {
                                continue;
                            }
                            if (key == goodsSkusBean.getIdx()) {
                                specai += (goodsSkusBean.getAttribute() + "     x" + val) + "\n";
                            }
                        }
                    }
                }
                if (StringUtils.isEmpty(specai)) {
                    specificationsView.setText("商品规格: " + attribute);
                } else {
                    specificationsView.setText(specai);
                }
            }
        }

        @Override
        public void onCountChanged(int idx, int count) {
            LogUtils.debug(idx + "========" + count);
            // The count is recorded before the rebuild, so a count set to 0 stays as a zero entry
            // instead of being removed.
            skuCounts.put(idx, count);
            onSelectionChanged();
        }
    };

    /**
     * 加入购物车
     */
    private void addToShopCart() {
        //数据未加载成功
        if (goodsInfo == null) {
            return;
        }
        //还未挑选任何规格，弹出选择器
        if (selectedCounts.size() == 0) {
            showSkuSelector();
            return;
        }
        //生成加入购物车数据
        List<AddShopCarReq.Request.GoodSkusBean> goodSkus = new ArrayList<>();
        // Each positive entry becomes one cart bean per SKU whose idx equals the key. The bean
        // carries the idx as a string, the count, the attribute and that SKU's max limit.
        for (Map.Entry<Integer, Integer> entry : selectedCounts.entrySet()) {
            int key = entry.getKey();
            int val = entry.getValue();
            if (val == 0) {
                continue;
            }
            int idx = entry.getKey();
            List<QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean> shopGoodsSkus = goodsInfo.getShopGoodsSkus();
            if (!CollectionUtils.isEmpty(shopGoodsSkus)) {
                for (int i = 0; i < shopGoodsSkus.size(); i++) {
                    QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean shopGoodsSkusBean = shopGoodsSkus.get(i);
                    if (shopGoodsSkusBean == null) {
                        continue;
                    }
                    if (key == shopGoodsSkusBean.getIdx()) {
                        AddShopCarReq.Request.GoodSkusBean goodSkusBean = new AddShopCarReq.Request.GoodSkusBean();
                        goodSkusBean.setGoodsSkuIdx(idx + "");
                        goodSkusBean.setGoodsCount(val);
                        goodSkusBean.setAttribute(shopGoodsSkusBean.getAttribute());
                        goodSkusBean.setMaxLimit(shopGoodsSkusBean.getMaxLimit());
                        goodSkus.add(goodSkusBean);
                    }
                }
            }
        }

        // Reached when every selected count is zero or no key matches a SKU idx. The selector is
        // reopened and the user is prompted.
        if (goodSkus.size() == 0) {
            showSkuSelector();
            ToastUtils.showToast("请先添加商品规格");
            return;
        }
        // The response is handled by addShopCarCallback, which only shows a toast.
        ShopNetManager.addShopCart(addShopCarCallback, goodSkus);
    }

    /**
     * 立即下单
     */
    private void submitOrder() {
        //数据未加载成功
        if (goodsInfo == null) {
            return;
        }
        //还未挑选任何规格，弹出选择器
        if (selectedCounts.size() == 0) {
            showSkuSelector();
            return;
        }
        //生成提交订单数据
        List<SureOrderReq.Request.OrdersBean> goodSkus = new ArrayList<>();
        //订单数据
        SureOrderReq.Request.OrdersBean orders = new SureOrderReq.Request.OrdersBean();
        // All selected SKUs go into one order for this product's supplier, carrying the product's
        // free-ship flag.
        orders.setSupplierIdx(goodsInfo.getSupplierIdx());
        orders.setSupplierName(goodsInfo.getSupplierName());
        orders.setFreeShip(goodsInfo.getFreeShip());

        List<SureOrderReq.Request.OrdersBean.GoodsBean> goodsBeans = new ArrayList<>();
        // Zero counts are filtered inside the idx match, so an entry whose count is 0 or whose key
        // matches no SKU adds no goods bean.
        for (Map.Entry<Integer, Integer> entry : selectedCounts.entrySet()) {
            int key = entry.getKey();
            int val = entry.getValue();
            //找出对应的货物因规格
            for (int i = 0; i < goodsInfo.getShopGoodsSkus().size(); i++) {

                if (key == goodsInfo.getShopGoodsSkus().get(i).getIdx()) {
                    if (val > 0) {
                        SureOrderReq.Request.OrdersBean.GoodsBean goodsBean = new SureOrderReq.Request.OrdersBean.GoodsBean();
                        goodsBean.setGoodsCount(val);
                        goodsBean.setGoodsId(goodsInfo.getShopGoodsSkus().get(i).getGoodsIdx());
                        goodsBean.setGoodsSkuIdx(goodsInfo.getShopGoodsSkus().get(i).getIdx());
                        goodsBean.setGoodsImage(goodsInfo.getShopGoodsSkus().get(i).getImageUrl());
                        goodsBean.setGoodsPrice(Double.parseDouble(goodsInfo.getShopGoodsSkus().get(i).getPrice()));
                        goodsBean.setGoodsName(goodsInfo.getShopGoodsSkus().get(i).getGoodsName());
                        goodsBean.setAttribute(goodsInfo.getShopGoodsSkus().get(i).getAttribute());
                        goodsBeans.add(goodsBean);
                    }
                }
            }
        }
        // Same fallback as the cart path: if nothing positive matched, the selector is reopened
        // instead of navigating.
        if (goodsBeans.size() == 0) {
            showSkuSelector();
            ToastUtils.showToast("请先添加商品规格");
            return;
        }
        orders.setGoods(goodsBeans);
        goodSkus.add(orders);
        Intent intent = new Intent(this, ShopSureOrderActivity.class);
        // The raw ArrayList cast selects Intent's Serializable overload. The one-order list
        // travels under the key "buy".
        intent.putExtra("buy", (ArrayList) goodSkus);
        startActivity(intent);
    }

    /**
     * 加载商品详情布局数据
     */
    private void initBanner() {
        // With no images, one empty path keeps the banner at a single page and the counter at
        // "1/1".
        if (CollectionUtils.isEmpty(imageUrls)) {
            imageUrls.add("");
        }
        bannerCountView.setVisibility(View.VISIBLE);
        // The counter shows the 1-based position over the total, such as "1/3", and onPageSelected
        // updates it.
        bannerCountView.setText("1/" + imageUrls.size());
        bannerView.setBannerStyle(1);
        bannerView.setImageLoader(new GoodsBannerImageLoader());   //设置图片加载器
        bannerView.setImages(imageUrls);   //设置图片集合
        bannerView.setBannerAnimation(Transformer.DepthPage);   //设置banner动画效果
        bannerView.isAutoPlay(true);   //设置自动轮播
        bannerView.setDelayTime(3000);   //设置轮播时间
        bannerView.setIndicatorGravity(7);   //设置指示器位置(当banner模式中有指示器时)
        //轮播事件
        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0, so the third page of three shows "3/3".
                bannerCountView.setText((position + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bannerView.start();   //banner设置方法全部调用完毕时最后调用
    }

    /**
     * 加载详情数据
     */
    private void loadGoodsInfo() {
        //轮播图指示器隐藏
        bannerCountView.setVisibility(View.GONE);
        // Without a goodsId no request is sent, so the page stays empty and the counter stays
        // hidden.
        String goodsId = getIntent().getStringExtra("goodsId");
        type = getIntent().getIntExtra("type", 0);
        if (!StringUtils.isEmpty(goodsId)) {
            ShopNetManager.queryGoodsInfo(goodsInfoCallback, goodsId);
        }
    }

    /**
     * 显示规格选择界面
     */
    private void showSkuSelector() {
        // Both guards mean the selector opens only after a response with at least one SKU.
        if (goodsInfo == null) {
            return;
        }
        List<QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean> shopGoodsSkus = goodsInfo.getShopGoodsSkus();
        if (CollectionUtils.isEmpty(shopGoodsSkus)) {
            return;
        }
        if (skuSelectDialog == null) {
            skuSelectDialog = new AddShopCardPopup(this);
        }
        //已经展示
        if (skuSelectDialog.isShowing()) {
            return;
        }
        //重置每个规格的选中的商品数
        for (QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean skusBean : shopGoodsSkus) {
            // Each SKU bean is seeded from skuCounts so reopening shows the earlier choices. SKUs
            // never touched get 0.
            if (skuCounts.containsKey(skusBean.getIdx())) {
                skusBean.setCount(skuCounts.get(skusBean.getIdx()));
            } else {
                skusBean.setCount(0);
            }
        }
        // The popup receives the price text exactly as shown, for example the range "9.9-15.0".
        skuSelectDialog.setServiceData(shopGoodsSkus, goodsInfo.getIntro(), goodsInfo.getImageUrl(), priceView.getText().toString());
        skuSelectDialog.setChangeListener(skuChangeListener);
        // Outside taps and the back key do not dismiss the popup.
        skuSelectDialog.setOutSideDismiss(false);
        skuSelectDialog.setBackPressEnable(false);
        skuSelectDialog.showPopupWindow();

    }

    /**
     * 初始化webview
     */
    protected void initWebView() {
        // Guarded so repeated calls keep one helper and set up the web view only once.
        if (webViewHelper == null) {
            webViewHelper = new WebViewHelper();
            webViewHelper.setupWebView(activity, goodsDetailWebView);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_top_bar, R.color.white, R.color.white);
        // From API 23 on, the layout extends under the status bar and uses dark status-bar icons
        // over the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    @Override
    protected void initData() {
        super.initData();
        bannerView = findViewById(R.id.convenientBanner);
        specificationsLayout = findViewById(R.id.ll_specifications);
        bannerCountView = findViewById(R.id.tv_banner_count);
        introView = findViewById(R.id.tv_intro);
        priceView = findViewById(R.id.tv_price);
        salesCountView = findViewById(R.id.tv_sales_count);
        freeShipView = findViewById(R.id.tv_freeShip);
        returnGoodsView = findViewById(R.id.tv_return_goods);
        specificationsView = findViewById(R.id.tv_specifications);
        goodsDetailWebView = findViewById(R.id.wb_goods_detail);
        shopHomeView = findViewById(R.id.tv_shop_home);
        carView = findViewById(R.id.tv_car);
        addCarView = findViewById(R.id.tv_add_car);
        buyView = findViewById(R.id.tv_buy);
        //店铺
        shopHomeView.setOnClickListener(this);
        //规格选择
        specificationsLayout.setOnClickListener(this);
        //购物车
        carView.setOnClickListener(this);
        //加入购物车
        addCarView.setOnClickListener(this);
        //购买
        buyView.setOnClickListener(this);
        // The helper is created before the query is sent, so the response handler can load the
        // detail page.
        initWebView();
        loadGoodsInfo();
    }


    @Override
    protected void init() {
        super.init();
        // Supplies every view id that initData looks up.
        setContentView(R.layout.activity_goods_detail);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracing calls bracket the click dispatch, and click tracking runs after it.
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            //店铺
            case R.id.tv_shop_home:
                GoodsNavigator.openShopHome(this, 0);
                break;
            //购物车
            case R.id.tv_car:
                GoodsNavigator.openShopHome(this, 2);
                break;
            //加入购物车
            case R.id.tv_add_car:
                addToShopCart();
                break;
            //购买
            case R.id.tv_buy:
                submitOrder();
                break;
            //规格选择
            case R.id.ll_specifications:
                showSkuSelector();
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Trace start and end calls wrap super.onCreate.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(bundle);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is cleared and destroyed after super.onDestroy, then nulled so no later
        // call reaches it.
        if (goodsDetailWebView != null) {
            goodsDetailWebView.removeAllViews();
            goodsDetailWebView.destroy();
            goodsDetailWebView = null;
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        //开始自动翻页
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();
        super.onStop();
        //停止翻页
        if (bannerView != null) {
            // Auto-play is paused while the page is stopped and resumed in onResume.
            bannerView.stopAutoPlay();
        }
    }

    /**
     * banner图加载
     */
    public class GoodsBannerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The path can be the empty string added by initBanner when the product has no images.
            Glide.with(context).load(path).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            //设置ImageView铺满屏幕，不留边界
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }


}

/*
 * Shows the discovery tab: a rotating image banner loaded from a marketing endpoint, plus four
 * entry tiles, two of which open mini-program paths fetched from the server. initView finds the
 * views, binds the tiles, then starts the banner request and the URL request; both are
 * asynchronous and may finish in either order. The banner callbacks switch to the UI thread
 * through the host activity before they replace bannerData or touch views. A tile tapped before
 * its URL is known records a pending jump and requests again; when the URLs arrive, requestFindUrl
 * replays the tap with performClick.
 */
package com.prisalin.agentapp2.function.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Transformer;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.CourierRequest;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.HttpClient;
import com.prisalin.agentapp2.JsonUtils2;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.WeChatMiniProgramLauncher;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.find.net.FindUrlRes;
import com.prisalin.agentapp2.function.main.net.BannerFinalData;
import com.prisalin.agentapp2.function.main.net.CarouselRes;
import com.prisalin.agentapp2.function.main.ui.CanScrollBanner;
import com.prisalin.agentapp2.function.mine.activity.PrisalinHtmlActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发现页面
 */
public final class FindFragment extends BaseFragment {
    /**
     * Codes stored in pendingJumpType. requestFindUrl compares against them to choose which tile
     * to re-click, and 0 means no jump is waiting.
     */
    private static final int PENDING_JUMP_DEVICE = 1;
    private static final int PENDING_JUMP_GROUP_BUY = 2;

    private ConstraintLayout clHmChoice;
    private ConstraintLayout clAds;
    private ConstraintLayout clDownloadItems;
    private ConstraintLayout clGroupsBuy;
    private CanScrollBanner convenientBanner;
    private TextView bannerTitle;

    /**
     * Holds parallel lists in which index i of the image, title, source, forward-type and app-id
     * lists describes the same banner entry, because requestBanners adds to each of them per
     * accepted row. A successful load replaces the whole object on the UI thread; it is not
     * merged.
     */
    @NotNull
    private BannerFinalData bannerData = new BannerFinalData();
    /**
     * Stays null until requestFindUrl succeeds. Each success overwrites it, and it can become null
     * again when the response carries no data.
     */
    @Nullable
    private String deviceUrl;
    @Nullable
    private String groupPurchaseUrl;
    // Entry to open once the URLs have been fetched (0 = none)
    private int pendingJumpType;
    /**
     * Set in onDestroy and read by the banner success callback, so a response that arrives after
     * teardown is dropped before its body is parsed.
     */
    private boolean destroyed;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initView(@NotNull View parent) {
        // The views must be assigned before bindClickListeners and before any callback reaches
        // setupBanner or performClick, because those dereference these fields.
        clHmChoice = (ConstraintLayout) findViewById(R.id.cl_hm_choice);
        clAds = (ConstraintLayout) findViewById(R.id.cl_ads);
        clDownloadItems = (ConstraintLayout) findViewById(R.id.cl_download_items);
        clGroupsBuy = (ConstraintLayout) findViewById(R.id.cl_groups_buy);
        convenientBanner = (CanScrollBanner) findViewById(R.id.convenientBanner);
        bannerTitle = (TextView) findViewById(R.id.banner_title);
        bindClickListeners();
        requestBanners();
        requestFindUrl();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @NotNull
    @Override
    protected View createContentView() {
        return ToastUtils.inflate(getContext(), R.layout.fragment_home_find);
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    private void requestBanners() {
        // postJson declares IOException. If it throws before sending, the catch still builds the
        // banner from the current bannerData, so a placeholder page appears.
        try {
            // fastjson serializes the map into a flat JSON object of string values that asks for
            // page 1 with a page size of 20.
            Map<String, String> param = new HashMap<>();
            param.put("pageNum", "1");
            param.put("pageSize", "20");
            param.put("picType", "10");
            // isDevMode selects which of the two hosts receives the request.
            String banerUrl = EnvironmentConfig.isDevMode
                    ? "http://10.172.49.185:36659/lookMarket/view/rotationPicture"
                    : "http://market-look.example:32367/lookMarket/view/rotationPicture";
            HttpClient.getInstance().postJson(banerUrl, JSON.toJSONString(param), new HttpClient.HttpCallback2() {
                @Override
                public void failed(@NotNull Call call, @NotNull IOException e) {
                    // On a transport failure the previous bannerData is kept and rendered again.
                    // If the fragment is detached, getActivity is null and nothing is drawn.
                    LogUtils.log("banner:" + e);
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> reloadBanner());
                    }
                }

                @Override
                public void success(@NotNull Call call, @NotNull Response res) throws IOException {
                    if (isDestroyed()) {
                        return;
                    }
                    if (res.body() == null) {
                        return;
                    }
                    // The OkHttp body can be consumed only once, so the string is read here and
                    // reused for logging and parsing.
                    String json = res.body().string();
                    LogUtils.log("banner: " + (EnvironmentConfig.isDevMode
                            ? "http://10.172.49.185:8087/lookMarket/view/newShufflingPhoto"
                            : "http://market-pic.example:11114/lookMarket/view/newShufflingPhoto"));
                    LogUtils.log("okHttp body:" + json);
                    CarouselRes.CarouselResponse response = null;
                    // A parse failure falls back to rebuilding the banner from the old data.
                    try {
                        response = JsonUtils2.fromJson(json, CarouselRes.CarouselResponse.class);
                    } catch (Exception e) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(() -> reloadBanner());
                        }
                        return;
                    }
                    // newData stays null when the result flag is false. The UI then keeps the
                    // previous bannerData instead of clearing it.
                    BannerFinalData newData = null;
                    if (response.isResult()) {
                        newData = new BannerFinalData();
                        List<CarouselRes.CarouselResponse.DataBean.BannerBean> banner = response.getData().getRows();
                        if (!CollectionUtils.isEmpty(banner)) {
                            for (int i = 0; i < banner.size(); i++) {
                                CarouselRes.CarouselResponse.DataBean.BannerBean bean = banner.get(i);
                                // Rows without an image are skipped entirely, so the six lists
                                // keep equal lengths. For rows A (with image), B (no image) and C
                                // (with image), each list has size 2 and C sits at index 1.
                                if (bean != null && !StringUtils.isEmpty(bean.getImage())) {
                                    newData.getNetworkImages().add(bean);
                                    newData.getImgList().add(bean.getImage());
                                    newData.getTitleList().add(bean.getTitle());
                                    newData.getSourceList().add(bean.getSourceUrl());
                                    newData.getForwardTypeList().add(bean.getForwardType());
                                    newData.getWxAppIdList().add(bean.getWxAppId());
                                }
                            }
                        }
                    }
                    // The lambda needs an effectively final copy of newData.
                    final BannerFinalData loaded = newData;
                    Activity activity = getActivity();
                    if (activity != null) {
                        // Assigning and rendering together on the UI thread means setupBanner and
                        // onBannerClick read the same bannerData instance.
                        activity.runOnUiThread(() -> {
                            if (loaded != null) {
                                bannerData = loaded;
                            }
                            reloadBanner();
                        });
                    }
                }
            });
        } catch (IOException e2) {
            e2.printStackTrace();
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> setupBanner());
            }
        }
    }

    private void reloadBanner() {
        setupBanner();
    }

    /**
     * Banner image loader. Each page is a plain ImageView stretched to its bounds with FIT_XY. The
     * path is cast to String because the banner is fed getImgList.
     */
    public static final class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public ImageView createImageView(@NotNull Context context) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void displayImage(@NotNull Context context, @NotNull Object path, @NotNull ImageView imageView) {
            // Glide shows the placeholder drawable while loading and caches images on disk with
            // DiskCacheStrategy.ALL.
            Glide.with(context).load((String) path).placeholder(R.drawable.home_fragment_banner).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    /**
     * Configures the banner from bannerData and starts it only when the fragment is visible.
     */
    private void setupBanner() {
        // Keep one empty page so the banner has something to show
        if (!CollectionUtils.isEmpty(bannerData.getNetworkImages())) {
            if (bannerData.getNetworkImages().size() == 0) {
                bannerData.getImgList().add("");
                bannerData.getTitleList().add("");
                bannerData.getSourceList().add("");
            }
        } else {
            bannerData.getImgList().add("");
            bannerData.getTitleList().add("");
            bannerData.getSourceList().add("");
        }
        convenientBanner.setBannerStyle(1);
        convenientBanner.setImageLoader(new BannerImageLoader());
        convenientBanner.setImages(bannerData.getImgList());
        convenientBanner.setBannerAnimation(Transformer.DepthPage);
        convenientBanner.setBannerTitles(bannerData.getTitleList());
        convenientBanner.isAutoPlay(true);
        // Auto-play waits 3000 ms between pages.
        convenientBanner.setDelayTime(3000);
        convenientBanner.setIndicatorGravity(7);
        // The listener receives the page position, and onBannerClick uses it as the index into
        // every parallel list.
        convenientBanner.setOnBannerListener((position) -> onBannerClick(FindFragment.this, position));
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                List<String> titles = bannerData.getTitleList();
                // Guards against a position beyond the title list before reading it.
                if (position < titles.size()) {
                    bannerTitle.setText(titles.get(position));
                }
            }
        });
        if (isVisible()) {
            convenientBanner.start();
            // get(0) has an entry here: either a network row added a title, or the padding above
            // added an empty one.
            bannerTitle.setText(bannerData.getTitleList().get(0));
        }
    }

    /**
     * Dispatches on the entry's forward type. Empty-source entries, including the placeholder
     * page, do nothing.
     */
    private static void onBannerClick(FindFragment fragment, int position) {
        String url = fragment.bannerData.getSourceList().get(position);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        String forwardType = fragment.bannerData.getForwardTypeList().get(position);
        // Forward type "1" opens a WeChat mini program
        if (StringUtils.isEquals(forwardType, "1")) {
            if (!WeChatMiniProgramLauncher.isWeChatInstalled(fragment.getContext())) {
                ToastUtils.show("手机未安装微信客户端");
            }
            IWXAPI api = WXAPIFactory.createWXAPI(fragment.getActivity(), "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // userName takes the entry's app id and path takes its source URL, both read at the
            // same position.
            req.userName = fragment.bannerData.getWxAppIdList().get(position);
            req.path = fragment.bannerData.getSourceList().get(position);
            req.miniprogramType = 0;
            api.sendReq(req);
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), PrisalinHtmlActivity.class);
        // PrisalinHtmlActivity receives the target under the "url" extra.
        intent.putExtra("url", url);
        fragment.startActivity(intent);
    }

    /**
     * Only the device and group-buy handlers need the fragment, because they read and write its
     * URL state; the ads and download tiles only show a toast.
     */
    private void bindClickListeners() {
        clHmChoice.setOnClickListener((view) -> onDeviceClick(FindFragment.this, view));
        clAds.setOnClickListener((view) -> onAdsClick(view));
        clDownloadItems.setOnClickListener((view) -> onDownloadClick(view));
        clGroupsBuy.setOnClickListener((view) -> onGroupBuyClick(FindFragment.this, view));
    }

    @SensorsDataInstrumented
    private static void onDeviceClick(FindFragment fragment, View view) {
        // With no URL yet, the handler records a device jump and refetches. The success callback
        // re-clicks clHmChoice, which re-enters this method with deviceUrl now set.
        if (StringUtils.isEmpty(fragment.deviceUrl)) {
            fragment.pendingJumpType = PENDING_JUMP_DEVICE;
            fragment.requestFindUrl();
        } else {
            WeChatMiniProgramLauncher.openMiniProgramPath(fragment.getActivity(), fragment.deviceUrl);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static void onAdsClick(View view) {
        // No navigation happens here; the handler only shows a coming-soon toast and records the
        // click.
        ToastUtils.show("敬请期待ing");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static void onDownloadClick(View view) {
        ToastUtils.show("敬请期待ing");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static void onGroupBuyClick(FindFragment fragment, View view) {
        // Same deferred flow as onDeviceClick, but it records the group-buy code, so the callback
        // re-clicks clGroupsBuy.
        if (StringUtils.isEmpty(fragment.groupPurchaseUrl)) {
            fragment.pendingJumpType = PENDING_JUMP_GROUP_BUY;
            fragment.requestFindUrl();
        } else {
            WeChatMiniProgramLauncher.openMiniProgramPath(fragment.getActivity(), fragment.groupPurchaseUrl);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void requestFindUrl() {
        // The callback handles three outcomes: a missing body, a false result flag, or success.
        // Each outcome clears pendingJumpType, so a later tap starts fresh.
        DeliveryNetManager.getFindProgramUrl(new ResponseCallback2<CourierRequest, FindUrlRes>() {
            @Override
            public void onTrueMsg(CourierRequest courierRequest, @Nullable FindUrlRes findUrlRes) {
                FindUrlRes.Response body = findUrlRes == null ? null : findUrlRes.getBody();
                if (body == null) {
                    pendingJumpType = 0;
                    ToastUtils.show("暂无数据");
                } else if (!body.isResult()) {
                    String errorMessage = body.getMessage();
                    pendingJumpType = 0;
                    // The server message is shown when present; otherwise a generic error text is
                    // shown.
                    ToastUtils.show(StringUtils.isEmpty(errorMessage) ? "接口异常" : errorMessage);
                } else {
                    deviceUrl = body.getData() == null ? null : body.getData().getDeviceUrl();
                    groupPurchaseUrl = body.getData() == null ? null : body.getData().getGroupPurchaseUrl();
                    // performClick runs the tile listener synchronously, so it sees the URLs just
                    // stored. If the URL is still empty, that listener sets a pending code and
                    // requests again, and the reset below then clears it, so the new response does
                    // not trigger another replay.
                    if (pendingJumpType == FindFragment.PENDING_JUMP_DEVICE) {
                        clHmChoice.performClick();
                    } else if (pendingJumpType == FindFragment.PENDING_JUMP_GROUP_BUY) {
                        clGroupsBuy.performClick();
                    }
                    pendingJumpType = 0;
                }
            }
        });
    }
}

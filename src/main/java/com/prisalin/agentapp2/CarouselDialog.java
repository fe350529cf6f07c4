/*
 * Shows a dialog of banners that advances itself every three seconds and sends a tapped banner to
 * a WeChat mini program, a health record screen or an in-app web page. setBanners filters the
 * input into the banners list, which both adapters are built on, and show does nothing while that
 * list is empty. The lifecycle sets things up in order: onCreate makes the disposable container,
 * onViewCreated binds views, adapters and listeners, and onActivityCreated starts the timer.
 * selectBanner keeps the select flags, the horizontal recycler and the pager page in step, whether
 * the change comes from the timer, a swipe or a tap.
 */
package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.http.BaseObserver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prisalin.agentapp2.function.main.activity.HealthRecordActivity;
import com.prisalin.agentapp2.function.main.net.CarouselRes;
import com.prisalin.agentapp2.function.mine.activity.PrisalinHtmlActivity;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class CarouselDialog extends BaseDialogFragment{

    /**
     * Cleared and refilled in place by filterBanners and never reassigned; this same list object
     * is handed to both adapters.
     */
    private final List<CarouselRes.CarouselResponse.DataBean.BannerBean> banners = new ArrayList<>();

    private ViewPager2 viewPager;
    private RecyclerView pointRecycler;
    private ImageView closeButton;

    private PointAdapter indicatorAdapter;
    private BannerAdapter bannerAdapter;

    private CompositeDisposable disposables;
    private LinearLayoutManager layoutManager;

    public static CarouselDialog newInstance() {
        return newInstanceWithArgs(null);
    }

    /**
     * Extras are copied first, so the two fixed entries below win over any same keys that extras
     * carries.
     */
    private static CarouselDialog newInstanceWithArgs(final Bundle extras) {
        CarouselDialog dialog = new CarouselDialog();

        Bundle args = new Bundle();
        if (extras != null) {
            args.putAll(extras);
        }
        args.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        args.putInt("BUNDLE_KEY_GRAVITY", Gravity.CENTER);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Marks only the banner at position as selected, compared by reference, then refreshes the
     * recycler; e.g. position 2 of 3 clears the flags on 0 and 1. A position outside the list
     * makes banners.get throw.
     */
    private void selectBanner(int position) {
        CarouselRes.CarouselResponse.DataBean.BannerBean bannerBean = banners.get(position);
        for (CarouselRes.CarouselResponse.DataBean.BannerBean b : banners) {
            b.select = (b == bannerBean);
        }
        bannerAdapter.notifyDataSetChanged();
        // The page-change callback calls back into this method, and this check stops that second
        // call from setting the page again.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    private void onPointItemClick(View view, int position) {
        // indicatorAdapter backs the pager, so this runs for a tap on a page and opens that
        // banner's target.
        final CarouselRes.CarouselResponse.DataBean.BannerBean item = indicatorAdapter.getItem(position);
        handleBannerClick(item);
    }

    private void findViewById() {
        viewPager = (ViewPager2) findViewById(R.id.view_pager);
        pointRecycler = (RecyclerView) findViewById(R.id.recycler_view_point);
        closeButton = (ImageView) findViewById(R.id.img_close);

        // The pager gets the PointAdapter and the horizontal recycler gets the BannerAdapter; both
        // are given the banners list.
        indicatorAdapter = new PointAdapter(banners);
        viewPager.setAdapter(indicatorAdapter);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        bannerAdapter = new BannerAdapter(banners);
        pointRecycler.setLayoutManager(layoutManager);
        pointRecycler.setAdapter(bannerAdapter);

        // Preselects the first banner, which also moves the pager to page 0 if needed; skipped
        // when empty so banners.get is never called on an empty list.
        if (banners.size() > 0) {
            selectBanner(0);
        }
    }

    private void startAutoScroll() {
        disposables.clear();
        // With zero or one banner the recycler is hidden and no timer is started.
        pointRecycler.setVisibility(banners.size() <= 1 ? View.GONE : View.VISIBLE);
        if (banners.size() <= 1) return;

        // First tick after 3 seconds, then every 3; each tick advances one page on the main thread
        // and wraps, e.g. page 2 of 3 goes to (2 + 1) % 3 = 0.
        Observable.interval(3L, 3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(disposables) {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        selectBanner((viewPager.getCurrentItem() + 1) % banners.size());
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_carousel, container, false);
    }

    @Override
    public void onDestroy() {
        // Clears the container that the scroll observer was given, before the base class tears
        // down.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setListener();
    }

    private void setListener() {
        closeButton.setOnClickListener(this::onCloseClick);
        // Swipes go through selectBanner, so the flags and the recycler follow the pager.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectBanner(position);
            }
        });
        // A tap in the recycler only selects that banner; a tap on a pager page opens it through
        // onPointItemClick.
        bannerAdapter.setOnRecyclerViewItemClickListener(this::onBannerClick);
        indicatorAdapter.setOnRecyclerViewItemClickListener(this::onPointItemClick);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        onBackPressed();
        // Closes first, then reports the click to the Sensors Data SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onBannerClick(View view, int position) {
        selectBanner(position);
    }

    /**
     * An empty sourceUrl does nothing. forwardType "1" opens a WeChat mini program (wxAppId as
     * user name, sourceUrl as path), "2" opens HealthRecordActivity, and any other value opens
     * sourceUrl in PrisalinHtmlActivity.
     */
    private void handleBannerClick(final CarouselRes.CarouselResponse.DataBean.BannerBean banner) {
        final String sourceUrl = banner.getSourceUrl();
        if (StringUtils.isEmpty(sourceUrl)) return;
        if (StringUtils.isEqual(banner.getForwardType(), "1")){
            //判断是否安装微信
            if (!WeChatMiniProgramLauncher.isWeChatInstalled(mContext)) ToastUtils.show("手机未安装微信客户端");
            // The dialog is closed before the request is handed to WeChat through sendReq.
            onBackPressed();

            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = banner.getWxAppId(); // 小程序原始id
            req.path = banner.getSourceUrl(); // 拉起小程序页面的路径
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }else if (StringUtils.isEqual(banner.getForwardType(), "2")) {
            onBackPressed();
            Intent intent = new Intent(mContext, HealthRecordActivity.class);
            mContext.startActivity(intent);
        }else {
            Intent intent = new Intent(mContext, PrisalinHtmlActivity.class);
            intent.putExtra("url", sourceUrl);
            startActivityForResult(intent, 1100);//当从内部网页退出时关闭对话框
            onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code under 1100 dismisses; dismissAllowingStateLoss avoids an exception if
        // the host has already saved its state.
        if (requestCode == 1100) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * An enhanced for over a null list throws NullPointerException; input with no valid banners
     * leaves the list empty, so show will then do nothing.
     */
    private void filterBanners(List<CarouselRes.CarouselResponse.DataBean.BannerBean> banners_) {
        banners.clear();
        for (CarouselRes.CarouselResponse.DataBean.BannerBean banner : banners_) {
            if (BannerFilter.isValid(banner)) banners.add(banner);
        }
    }

    /**
     * Must run before show, since show checks the filtered list; returns this for chaining, e.g.
     * newInstance().setBanners(list).show(context).
     */
    public CarouselDialog setBanners(List<CarouselRes.CarouselResponse.DataBean.BannerBean> banners_) {
        filterBanners(banners_);
        return this;
    }

    @Override
    public CarouselDialog show(Context context) {
        // Returns this without showing when no banner passed the filter.
        if (banners.size() <= 0) return this;
        return (CarouselDialog) super.show(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here because it needs both the container from onCreate and the recycler bound in
        // onViewCreated.
        startAutoScroll();
    }
}

/*
 * Displays a web page whose URL and title come from the intent, with zoom, wide viewport and
 * cache-first loading. Navigation stays inside the `WebView`, and each page load is reported to
 * analytics. Page-finished and error events are forwarded to a monitoring instrumentation. The
 * `isLogin` extra decides whether back and the top-left icon simply close the page or also route
 * to the home screen. `onDestroy` detaches and destroys the view.
 */
package com.prisalin.loginmodule.ui;

import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bonree.agent.android.engine.external.WebViewInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.LollipopFixedWebView;

/**
 * 广告页面
 *
 */
@Instrumented
public class AdvertiseWebViewActivity extends BaseActivity {
    private LollipopFixedWebView webView;
    private String pageUrl;
    private String pageTitle;
    /**
     * Boxed, but `init` always assigns it from `getBooleanExtra` with a default of false, so it is
     * non-null by the time `finishOrGoHome` unboxes it.
     */
    private Boolean loginRequired;//广告页是否需要跳转到登录页面

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        // `pageTitle` is set only in `init`, so `init` must have run before this.
        setLeftAndRightTitle(pageTitle);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and end calls bracket the click for the monitoring agent; the
                // analytics click is tracked afterwards.
                MethodInfo.onClickEventEnter(v, AdvertiseWebViewActivity.class);
                finishOrGoHome();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        webView = (LollipopFixedWebView) findViewById(R.id.wv_active_advert);
        // With no URL, the view stays blank and unconfigured.
        if (StringUtils.isEmpty(pageUrl)) {
            return;
        }
        configureWebView(webView);
    }

    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        // Uses a cached copy whenever one exists, even a stale one, and goes to the network only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.getSettings().setSupportZoom(true);//设置是否可缩放
        // Starts at 70 percent scale.
        webView.setInitialScale(70);
        webView.setVerticalScrollbarOverlay(true);

        String urlForWebView = pageUrl;
        webView.loadUrl(urlForWebView);
        SensorsDataAutoTrackHelper.loadUrl2(webView,urlForWebView);

        WebViewInstrumentation.setsetWebViewClient(webView, new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView,url);
                return true;
            }
            //以下方法用于网页行为的自动采集，不可删除或修改方法体。
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                WebViewInstrumentation.webViewPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                WebViewInstrumentation.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                WebViewInstrumentation.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                WebViewInstrumentation.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            // The `WebViewClient` default cancels the load on an SSL error; the event is then
            // passed to monitoring.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                WebViewInstrumentation.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });

    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.login_activity_advertise_web_view);
        pageUrl = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
        loginRequired = getIntent().getBooleanExtra("isLogin", false);
    }

    /**
     * `super` already finishes the activity; `finishOrGoHome` additionally routes home when login
     * is not required.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishOrGoHome();
    }

    /**
     * When login is not required, the home route is started before finishing; the path must match
     * a route registered with the router.
     */
    private void finishOrGoHome() {
        if (loginRequired) {  //手动登录，直接回到登录页面
            finish();
        } else//返回首页
        {
            RouterHelper.getInstance().build("/test/home_activity").navigation();

            finish();
        }
    }

    /**
     * `webView` is assigned in `initData`, hence the null check; detaching it from its parent
     * before `destroy` lets the view be torn down outside the hierarchy.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

}

/*
 * Configures WebViews for the app's web pages and supplies the clients that drive them.
 * initWebSettings stores the caller's context and applies JavaScript, storage, cache and
 * geolocation settings. It also registers a YDJavascript bridge and installs whichever client pair
 * the manager holds at that moment, so the client setters only take effect when called first. The
 * default view client keeps link navigation inside the same WebView and forwards page and error
 * events to WebViewInstrumentation. The chrome client asks the user before granting geolocation,
 * using the stored context. clearCache removes the cache and location directories configured here.
 */
package com.prisalin.modulemarketbase.manager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.WebViewInstrumentation;
import com.prisalin.modulemarketbase.utils.FileUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.io.File;

/**
 * 功能：页面展示管理器<br>
 * HtmlManager
 */
@Instrumented
public class HtmlManager {
    private static final String TAG = "HtmlManager";
    /**
     * The same path is given to setAppCachePath and later deleted by clearCache, so both depend on
     * this constant.
     */
    private static final String WEB_CACHE_DIR = FileUtils.getCacheDir() + "webCache";//webView缓存目录
    /**
     * Used as the geolocation database path in initWebSettings and removed again by clearCache.
     */
    private static final String LOCATION_DATABASE_DIR = FileUtils.getCacheDir() + "webLocationDatabase";//定位数据库目录
    private WebViewClient mWebViewClient = new YDWebViewClient();
    private WebChromeClient mWebChromeClient = new YDWebChromeClient();
    /**
     * Set only by initWebSettings; the geolocation dialog is built from it, so a prompt arriving
     * before that call has no context.
     */
    private Context mContext;

    /**
     * A non-static inner class, so it can read the outer manager's mContext.
     */
    @Instrumented
    public class YDWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            WebViewInstrumentation.setProgressChanged(view, newProgress);
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Both buttons share one listener: positive grants and negative denies. Passing false for
         * retain means the choice is not remembered for later requests. The dialog cannot be
         * cancelled, so the page waits until a button is pressed.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                }
            };
            new AlertDialog.Builder(mContext).setMessage(origin + " 请求获取您的位置").setCancelable(false)
                    .setPositiveButton("允许", answer).setNegativeButton("拒绝", answer).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Instrumented
    public class YDWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.i(TAG, "page start : "+ url);
        }

        /**
         * Loading the URL in the same view and returning true keeps link navigation inside this
         * WebView instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.i(TAG, "url loading : " + url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Forwards page completion to the monitoring agent before the default handling runs.
            WebViewInstrumentation.webViewPageFinished(view, url);
            super.onPageFinished(view, url);
            LogUtils.i(TAG, "page finish: " + url);

        }

        /**
         * Both this older error callback and the request-based one below forward to the monitor,
         * so errors are reported whichever callback the platform uses.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            WebViewInstrumentation.onReceivedError(view, errorCode, description, failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            WebViewInstrumentation.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            WebViewInstrumentation.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient handling cancels the load, so pages with certificate
            // errors are not shown; the monitor only records the error.
            super.onReceivedSslError(view, handler, error);
            WebViewInstrumentation.onReceivedSslError(view, handler,error);
        }
    }

    /**
     * 清空缓存
     */
    @SuppressWarnings("deprecation")
    public static void clearCache() {
        try {
            // Only files directly inside each directory are deleted; a directory still holding
            // subdirectories stays in place because File.delete fails on non-empty folders.
            File webViewChacheDir = new File(WEB_CACHE_DIR);
            if (webViewChacheDir.exists() && webViewChacheDir.isDirectory()) {
                // listFiles returns null on an I/O error; the resulting exception is caught below,
                // and the remaining steps are skipped.
                File[] files = webViewChacheDir.listFiles();
                for (File file : files) {
                    file.delete();
                }
                webViewChacheDir.delete();
            }
            File locationDatabaseDir = new File(LOCATION_DATABASE_DIR);
            if (locationDatabaseDir.exists() && locationDatabaseDir.isDirectory()) {
                File[] files = locationDatabaseDir.listFiles();
                for (File file : files) {
                    file.delete();
                }
                locationDatabaseDir.delete();
            }

            // Removes the WebView databases by name through the application context, independently
            // of the directories above.
            UIUtils.getContext().deleteDatabase("webview.db");
            UIUtils.getContext().deleteDatabase("webviewCache.db");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除cookies
     */
    public void clearCookies() {
        // Removes every cookie for all sites, not only the session cookies that syncCookies
        // removes.
        CookieManager.getInstance().removeAllCookie();
    }

    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    /**
     * 初始WebView设置
     *
     * @param webView WebView
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void initWebSettings(Context context, WebView webView) {
        // Returns before storing the context when no WebView is given, so a later geolocation
        // prompt still lacks one.
        if (webView == null) return;
        mContext = context;
        WebSettings webSettings = webView.getSettings();
        // 设置webview推荐使用的窗口。使用html5的“viewport”标签指定布局的宽度。
        webSettings.setUseWideViewPort(true);
        //将图片调整到适合webview大小
        webSettings.setLoadWithOverviewMode(true);
        // 表示支持js
        webSettings.setJavaScriptEnabled(true);
        // DOM storage and the app cache let pages keep local data under the cache directory set
        // below; LOAD_DEFAULT follows HTTP cache headers until setCacheMode changes it.
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCachePath(WEB_CACHE_DIR);
        //开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(LOCATION_DATABASE_DIR);
        //配置权限（同样在WebChromeClient中实现）
        webSettings.setGeolocationEnabled(true);
        // 开启缩放
        webSettings.setSupportZoom(true);
        // 设置javascript
        YDJavascript javascript = new YDJavascript(context, webView);
        // Page scripts reach the bridge as the global YDJavascript object; the bridge receives
        // this same context and WebView.
        webView.addJavascriptInterface(javascript, "YDJavascript");

        // 设置滚动，避免产生双滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Takes the client held now; a later setWebViewClient call does not reach a WebView
        // already set up here.
        WebViewClient webViewClient = mWebViewClient;
        if(webView instanceof WebView){
            // Installs the client through the monitoring agent's wrapper.
            WebViewInstrumentation.setsetWebViewClient(webView, webViewClient);
        }else{
            webView.setWebViewClient(webViewClient);
        }

        webView.setWebChromeClient(mWebChromeClient);
    }

    public void loadUrl(WebView webView, String url) {
        // A null view or an empty URL is ignored.
        if (webView == null || StringUtils.isEmpty(url)) return;
        webView.loadUrl(url);
    }

    /**
     * 设置WebView缓存模式
     *
     * @param webView WebView
     * @param mode    缓存模式
     */
    public void setCacheMode(WebView webView, int mode) {
        if (webView == null) return;
        WebSettings webSettings = webView.getSettings();
        //设置 缓存模式
        webSettings.setCacheMode(mode);
    }

    /**
     * Replaces the stored client only; WebViews initialised earlier keep the old one.
     */
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        mWebChromeClient = webChromeClient;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        mWebViewClient = webViewClient;
    }

    /**
     * 同步cookies
     */
    public void syncCookies(Context context, String url) {
        // createInstance has to run before CookieSyncManager.getInstance below, which needs an
        // existing instance.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        //删除所有Session cookie
        cookieManager.removeSessionCookie();
        // 清空cookies
        cookieManager.setCookie(url, "");
        // Flushes the cookie changes to persistent storage.
        CookieSyncManager.getInstance().sync();

    }
}

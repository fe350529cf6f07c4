/*
 * Configures a WebView for in-app pages and loads URLs into it. setupWebView enables JavaScript,
 * DOM storage, app cache, database and geolocation storage under the app's root directory. It also
 * exposes a JsBridge to pages as YDJavascript and installs PageClient and ChromeClient. PageClient
 * keeps same-host navigation in the view and hands links to other hosts to the system.
 * setupWebView must run before any geolocation prompt, because ChromeClient builds its dialog from
 * the context stored there.
 */
package com.prisalin.agentapp2;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * WebView 打开工具类(h5)
 */
@Instrumented
public class WebViewHelper {

    private static final String TAG = "tc1";
    /**
     * Built by appending directly to FileUtils.getRootDir(); no separator is added here.
     */
    private static final String CACHE_PATH = FileUtils.getRootDir() + "webCache";
    private static final String LOCATION_DB_PATH = FileUtils.getRootDir() + "webLocationDatabase";

    /**
     * One client pair per helper, reused for every WebView set up through it.
     */
    private WebViewClient pageClient = new PageClient();
    private WebChromeClient chromeClient = new ChromeClient();
    /**
     * Set by setupWebView and read by ChromeClient for the location dialog; after several setups
     * the last context is used.
     */
    private Context context;

    /**
     * 初始化 webView
     *
     * @param context  上下文
     * @param mWebView WebView模块
     */
    public void setupWebView(Context context, WebView mWebView) {
        // Returning here also leaves context unset.
        if (null == mWebView) {
            return;
        }
        this.context = context;
        WebSettings settings = mWebView.getSettings();
        // set wide view port
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);

        //set java script enable
        settings.setJavaScriptEnabled(true);

        //dom storage
        settings.setDomStorageEnabled(true);

        //cache data
        settings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached resources while they are valid under HTTP caching rules, and
        // the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setAppCachePath(CACHE_PATH);
        settings.setDatabaseEnabled(true);

        //cache location data
        settings.setGeolocationDatabasePath(LOCATION_DB_PATH);
        // Each location request from a page still goes through the prompt in ChromeClient.
        settings.setGeolocationEnabled(true);

        //support zoom
        settings.setSupportZoom(true);

        // Pages reach the JsBridge methods through the global object YDJavascript.
        JsBridge bridge = new JsBridge(context, mWebView);
        mWebView.addJavascriptInterface(bridge, "YDJavascript");
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebViewInstrumentation.setsetWebViewClient(mWebView, pageClient);
        mWebView.setWebChromeClient(chromeClient);
    }


    /**
     * Ignores a null view or an empty URL; otherwise it loads the URL and then passes the view and
     * URL to SensorsDataAutoTrackHelper.loadUrl2.
     */
    public void loadUrl(WebView mWebView, String url) {
        if (null == mWebView || StringUtils.isEmpty(url)) {
            return;
        }
        mWebView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
    }


    /**
     * Logs page start and finish and forwards the finish and error callbacks to
     * WebViewInstrumentation; onPageStarted is only logged.
     */
    @Instrumented
    public class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            WebViewInstrumentation.webViewPageFinished(view, url);
            super.onPageFinished(view, url);
            LogUtils.log(TAG, "page finish: " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.log(TAG, "page start : " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            WebViewInstrumentation.onReceivedError(view, errorCode, description, failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Returns true on every path, so the WebView never navigates on its own. A link to another
         * host opens through ACTION_VIEW with FLAG_ACTIVITY_NEW_TASK so it can start from any
         * context, and a missing handler is only logged. Same-host links, and any link while the
         * view has no current URL, are loaded here explicitly.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.log(TAG, "url loading : " + url);
            String current = view.getUrl();
            if (current != null && !isSameHost(current, url)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.log(TAG, "no handler for : " + url);
                }
                return true;
            }
            view.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(view, url);
            return true;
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
            super.onReceivedSslError(view, handler, error);
            WebViewInstrumentation.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Returns false when the first string has no host, so such a page sends every link outward;
     * hosts are compared ignoring case.
     */
    private static boolean isSameHost(String a, String b) {
        String hostA = Uri.parse(a).getHost();
        return hostA != null && hostA.equalsIgnoreCase(Uri.parse(b).getHost());
    }

    @Instrumented
    public class ChromeClient extends WebChromeClient {
        /**
         * Asks the user with a dialog that cannot be cancelled and passes the choice to callback.
         * Because retain is false, the answer is not remembered for the origin.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button grants access; the negative button, the only other
                    // choice, denies it.
                    callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                }
            };
            new AlertDialog.Builder(context).setMessage(origin + " 请求获取您的位置").setCancelable(false)
                    .setPositiveButton("允许", answer).setNegativeButton("拒绝", answer).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            WebViewInstrumentation.setProgressChanged(view, newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

}

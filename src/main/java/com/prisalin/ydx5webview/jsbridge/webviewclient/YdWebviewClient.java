/*
 * Custom X5 WebViewClient that steers how pages load. Its constructor takes the image adapter and
 * the common resource adapter from the engine and reads the image-blocking flag once. Requests
 * whose URL contains the local image marker go to the image adapter, URLs the resource adapter
 * claims go to that adapter, and all others load normally. http and https links are loaded again
 * in the same WebView, and any other scheme is handed to the system as a VIEW intent. Page, SSL
 * and error events are also reported to the instrumentation agent.
 */
package com.prisalin.ydx5webview.jsbridge.webviewclient;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.X5WebViewInstrumentation;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.prisalin.log.LogUtils;
import com.prisalin.ydx5webview.jsbridge.H5SdkEngine;
import com.prisalin.ydx5webview.jsbridge.YdH5ConfigManager;
import com.prisalin.ydx5webview.jsbridge.adapter.IH5CommonResAdapter;
import com.prisalin.ydx5webview.jsbridge.adapter.IH5ImgLoaderAdapter;

@Instrumented
public class YdWebviewClient extends WebViewClient {

    /**
     * 描述:本地图片标识
     */
    public static final String LOCAL_IMG = "y-image";

    /**
     * 描述:http协议头
     */
    public static final String HTTP_LABEL = "http:";
    /**
     * 描述:https协议头
     */
    public static final String HTTPS_LABEL = "https:";

    /**
     * 描述:上下文对象
     */
    private Context mContext;

    /**
     * 加载本地图片拦截器实例
     */
    private IH5ImgLoaderAdapter mH5ImageAdapter;

    /**
     * 描述:资源加载适配器
     */
    private IH5CommonResAdapter mH5CommonResAdapter;

    /**
     * 描述: H5 注册模块
     */
    private H5SdkEngine mH5SdkEngine;

    /**
     * 描述：图片加载控制
     */
    private boolean mIsBlockImageLoad = false;

    /**
     * The engine must be non-null, since both adapters are read from it at once. Either adapter
     * may be null, and each use below is guarded.
     */
    public YdWebviewClient(H5SdkEngine mH5SdkEngine, Context context) {
        this.mH5SdkEngine = mH5SdkEngine;
        mH5ImageAdapter = this.mH5SdkEngine.getH5ResAdapter();
        mH5CommonResAdapter = this.mH5SdkEngine.getH5CommonResAdapter();
        mContext = context;

        // The flag is read once here, so changing the global setting later does not affect a
        // client that already exists.
        mIsBlockImageLoad = YdH5ConfigManager.getInstance().isBlockImageEnable();
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        X5WebViewInstrumentation.webViewPageFinished(view, url);
        // Together with onPageStarted, this blocks network images while a page loads and unblocks
        // them when it finishes, so text and layout show before images arrive.
        if (mIsBlockImageLoad) {//处理图片加载问题
            view.getSettings().setBlockNetworkImage(false);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
        if (mIsBlockImageLoad) {//处理图片加载问题
            arg0.getSettings().setBlockNetworkImage(true);
        }
        super.onPageStarted(arg0, arg1, arg2);
    }


    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The page load is cancelled on every certificate error; there is no path that calls
        // proceed.
        X5WebViewInstrumentation.onReceivedSslError(webView, sslErrorHandler, sslError);
        // 证书校验失败时中止加载
        sslErrorHandler.cancel();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        LogUtils.getInstance().e("5.0以上Intercept======" + url);

        //5.0以上资源拦截
        if (url.contains(LOCAL_IMG)) {//加载本地图片，请求网络URL中包含y-image为请求本地图片
            if (null != mH5ImageAdapter)
                return mH5ImageAdapter.loadRes(request);
        }
        // isInterceptor decides whether a URL is served by the adapter, and interceptor builds the
        // response. A null response from either adapter goes back to the WebView unchanged.
        if (mH5CommonResAdapter != null && mH5CommonResAdapter.isInterceptor(url)) {
            LogUtils.getInstance().e("5.0以上js、css拦截成功======" + url);
            return mH5CommonResAdapter.interceptor(request);
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request form is reduced to its URL string so both overloads follow the same rules.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    // 非http/https链接交由第三方应用处理，如调起打电话的App
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true after calling loadUrl ends the default handling, so the link opens once,
        // in this WebView.
        if (url.startsWith(HTTP_LABEL) || url.startsWith(HTTPS_LABEL)) {//要求是http或https请求
            webView.loadUrl(url);
            return true;
        } else {//其他请求跳第三方应用 如电话拨打等
            try {
                if (mContext != null) {
                    // Non-web schemes, such as a phone link, are sent to whichever app handles
                    // VIEW for that URI. If no app can handle it, the exception is caught and
                    // printed. The method still returns true, so the WebView never tries to load
                    // that scheme itself.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The base handling runs first, and then the error is passed to the instrumentation agent.
        // The request and HTTP error overloads below use the same order.
        super.onReceivedError(view, errorCode, description, failingUrl);
        X5WebViewInstrumentation.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        X5WebViewInstrumentation.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        X5WebViewInstrumentation.onReceivedHttpError(view, request, errorResponse);
    }

}

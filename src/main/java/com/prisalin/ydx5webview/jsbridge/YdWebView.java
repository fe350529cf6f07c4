/*
 * Extends the SDK WebView into a JS bridge container. Construction configures settings, installs
 * InternalChromeClient and a BridgeWebViewClient, and exposes jsBridge to pages either as a
 * JavaScript interface or, on old platforms, through the prompt channel. Native-to-JS calls go
 * through callHandler, which assigns callback ids and either buffers a call while a page is
 * loading or sends it at once. The only caller of flushPendingCalls is the ready callback that
 * setH5SdkInstance wires up, so without that call, calls buffered after a load are not sent by
 * this class. All script delivery is posted to the main thread.
 */
package com.prisalin.ydx5webview.jsbridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;

import androidx.annotation.Keep;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.prisalin.agentapp2.AppConfig;
import com.prisalin.agentapp2.BridgeWebViewClient;
import com.prisalin.agentapp2.ConfigManager;
import com.prisalin.agentapp2.DefaultLoadingView;
import com.prisalin.agentapp2.DialogBlockCallback;
import com.prisalin.agentapp2.JsCallback2;
import com.prisalin.agentapp2.MainThreadPoster;
import com.prisalin.agentapp2.StringCallback;
import com.prisalin.agentapp2.WebViewConfigurator;
import com.prisalin.ydx5webview.jsbridge.bean.CallInfo;
import com.prisalin.ydx5webview.jsbridge.module.InnerH5Module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YdWebView extends WebView {

    private boolean debugEnabled = false;

    /**
     * Each callHandler call takes the next value as its callback id, starting at 0.
     */
    int callbackSeq = 0;
    /**
     * Handed to InnerH5Module as this same map instance rather than a copy.
     */
    Map<Integer, JsCallback2> callbacks = new HashMap<Integer, JsCallback2>();
    JsBridge jsBridge = new JsBridge();
    WebLoadingView loadingView;
    WebChromeClient chromeClient;
    /**
     * Volatile so that writes from the module's blocking callback are seen by
     * InternalChromeClient's dialog code; true is the default.
     */
    volatile boolean dialogNotBlocked = true;

    /**
     * H5 SDK 实例
     */
    private H5Sdk h5Sdk;

    /**
    * 暂存中的事件集合
    */
    private ArrayList<CallInfo> pendingCalls;

    public YdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YdWebView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Resets the pending buffer before loading. Calls still buffered for the previous page are
     * dropped, and calls made during the new load wait for its ready signal.
     */
    private void loadUrlNow(final String url) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                resetPendingCalls();
                // YdWebView.super calls the SDK's loadUrl, bypassing this class's override and its
                // URL rewrite.
                YdWebView.super.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(YdWebView.this,url);
            }
        });
    }

    private void attachLoadingView(Context context) {
        if (loadingView == null) {
            loadingView = new DefaultLoadingView();
        }
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            View child = getChildAt(i);
            if (child instanceof WebLoadingView) {
                removeView(child);
            }
        }
        View view = loadingView.createView(context);
        addView(view);
    }

    private void injectJsBridge(WebViewConfigurator wc) {
        //addJavascriptInterface方式
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Above API 16, the bridge is exposed to pages as the global _yjsbridge. On API 16 and
            // below, only a user-agent marker is added, and bridge calls arrive through
            // InternalChromeClient.onJsPrompt instead.
            super.addJavascriptInterface(jsBridge, "_yjsbridge");
        }
        //prompt方式
        else {
            wc.getSettings().setUserAgentString(wc.getSettings().getUserAgentString() + " _yjsbridge; ydh5container");
        }
    }

    private void evaluateScript(final String js) {
        //4.4+是可以使用evaluateJavascript方法的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The result callback is null, so script return values are discarded. Below API 19,
            // the javascript: URL goes through super.loadUrl, which skips the URL rewrite and the
            // pending-call reset in this class's loadUrl.
            super.evaluateJavascript(js, null);
        } else {
            String url = "javascript:" + js;
            super.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(this,url);
        }
    }

    /**
     * add internal JavascriptObject
     */
    @Keep
    private void addInternalJavascriptObject() {
        // Requires h5Sdk to be set, which setH5SdkInstance does first. The module is stored under
        // "_life" in the SDK map so it receives lifecycle dispatches, and its class is registered
        // under the same namespace.
        InnerH5Module jsModule = new InnerH5Module(callbacks, getContext());
        h5Sdk.getModules().put("_life", jsModule);
        ModuleRegistry.getInstance().registerModule(InnerH5Module.class, "_life");
        jsModule.setDialogBlockCallback(new DialogBlockCallback() {
            @Override
            public void onBlockChanged(boolean flag) {
                dialogNotBlocked = flag;
            }

            @Override
            public void onReady(Object data) {
                flushPendingCalls();
            }
        });
    }

    @Keep
    private void init(Context context) {
        //绑定JavaScript接口
        setupJsInterface();

        WebViewConfigurator wc = new WebViewConfigurator();
        wc.configure(this);
        wc.getSettings().setUserAgentString(wc.getSettings().getUserAgentString() + "; android; ydh5container");

        // internalChromeClient is a field initializer, and those run before the constructor body,
        // so it is already built here even though it is declared further down.
        super.setWebChromeClient(internalChromeClient);

        //向js注入桥接对象
        injectJsBridge(wc);
        super.setWebViewClient(new BridgeWebViewClient(NativeHandlerHolder.get(), getContext()));
    }

    private void setupJsInterface() {
        jsBridge.setJsInterface(new StringCallback() {

            @Override
            public void onResult(String js) {
                sendToJs(js);
            }

        });
    }

    /**
     * dispatch CallInfo to js bridge
     *
     * @param info CallInfo
     */
    private void dispatchCall(CallInfo info) {
        // info.toString() is inserted unquoted as the argument, so it must already be valid JS,
        // such as an object literal.
        sendToJs(String.format("window._handleMessageFromNative(%s)", info.toString()));
    }

    /**
     * Synchronized with callHandler so that no call is added while the buffer is drained. Calls go
     * out in the order they were buffered; the buffer is then set to null, so later calls dispatch
     * directly until the next load or reload.
     */
    private synchronized void flushPendingCalls() {
        if (pendingCalls != null) {
            Iterator<CallInfo> iterator = pendingCalls.iterator();
            while (iterator.hasNext()) {
                CallInfo call = iterator.next();
                dispatchCall(call);
            }
            pendingCalls = null;
        }
    }

    /**
     * Starts an empty buffer for a new page; synchronized with callHandler and flushPendingCalls.
     */
    private synchronized void resetPendingCalls() {
        // A null buffer, the state before any load, makes callHandler send calls at once.
        pendingCalls = new ArrayList<CallInfo>();
    }

    public void sendToJs(final String js) {
        MainThreadPoster.post(new Runnable() {

            @Override
            public void run() {
                evaluateScript(js);
            }

        });
    }

    /**
     * set js loading View
     *
     * @param v User Custom JS loading View
     */
    public void setLoadingView(WebLoadingView v, Context context) {
        this.loadingView = v;
        attachLoadingView(context);
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        super.clearCache(includeDiskFiles);
    }

    @Override
    public void loadUrl(String url) {
        AppConfig cfg = ConfigManager.getInstance().getConfig();
        if (cfg != null) {
            // When a config is present, its processUrl result replaces the URL before loading.
            loadUrlNow(cfg.processUrl(url));
        } else {
            loadUrlNow(url);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (loadingView != null) {
            // Moves the loading view to the scroll offset so it stays at the visible top-left. Its
            // layout params must be AbsoluteLayout.LayoutParams, or the cast fails.
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) (loadingView.getView().getLayoutParams());
            params.x = l;
            params.y = t;
            loadingView.getView().setLayoutParams(params);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void reload() {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                resetPendingCalls();
                YdWebView.super.reload();
            }
        });
    }

    /**
     * 设置 h5 sdk
     */
    public void setH5SdkInstance(H5Sdk h5Sdk) {
        this.h5Sdk = h5Sdk;
        this.h5Sdk.setWebView(this);
        jsBridge.setH5SdkInstance(this.h5Sdk);
        addInternalJavascriptObject();
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Stores the client instead of installing it. InternalChromeClient stays the installed
        // client and forwards callbacks to this one.
        chromeClient = client;
    }

    private WebChromeClient internalChromeClient = new InternalChromeClient(this);

    /**
     * 开启 WebView 内容调试，并设置 JsBridge 的调试开关
     *
     * @param isDebug 是否开启调试
     */
    public void setWebContentsDebugEnabled(boolean isDebug) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This switch is static and applies to every WebView in the process, not only this
            // one.
            WebView.setWebContentsDebuggingEnabled(isDebug);
        }
        debugEnabled = isDebug;
        jsBridge.setDebug(isDebug);
    }

    public synchronized <T> void callHandler(String handlerName, Object[] data, JsCallback2<T> callback) {
        // For example, with callbackSeq at 3 the call gets id 3 and the counter becomes 4. A null
        // callback still uses up an id.
        CallInfo info = new CallInfo(handlerName, callbackSeq++, data);
        if (callback != null) {
            callbacks.put(info.callbackId, callback);
        }
        if (pendingCalls != null) {
            pendingCalls.add(info);
        } else {
            dispatchCall(info);
        }
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> extraHeaders) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                resetPendingCalls();
                YdWebView.super.loadUrl(url, extraHeaders);
                SensorsDataAutoTrackHelper.loadUrl2(YdWebView.this,url, extraHeaders);
            }
        });
    }

    @Deprecated
    public interface FileChooserHandler {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        void onFileChooser(ValueCallback uploadMsg, String acceptType);
    }

}

/*
 * Resolves which page a YdWebView should show and loads it, either a remote URL or a page served
 * by the local web server. The entry points either load a URL straight away or ask the Hybrid
 * singleton to resolve one. The singleton's callback then picks loadH5Page when needLoad is true
 * and loadLocal otherwise. Every path ends in loadH5Page, which copies the parameter map into the
 * WebView cookie store for the target host before calling loadUrl.
 */
package com.prisalin.hybrid.extend;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.prisalin.hybrid.Hybrid;
import com.prisalin.hybrid.HybridInit;
import com.prisalin.hybrid.callback.H5LoadContact;
import com.prisalin.hybrid.callback.HybridlResCallback;
import com.prisalin.ydx5webview.jsbridge.YdWebView;

import java.util.Iterator;
import java.util.Map;

/**
 * H5资源加载
 */
public class H5LoadImpl implements H5LoadContact {

    /**
     * Context used to reach the Hybrid singleton and to create the cookie sync manager; H5Page
     * passes the application context here.
     */
    private Context mContext;
    /**
     * The WebView every load targets; loadH5Page returns early while it is null.
     */
    private YdWebView mYdWebView;

    public H5LoadImpl(Context context, YdWebView ydWebView) {
        this.mContext = context;
        this.mYdWebView = ydWebView;
    }

    /**
     * 加载网络资源，需要根据响应去判断是否加载本地资源
     *
     * @param action action页面
     * @param parmasMap map参数
     */
    private void loadH5ByAction(String action, Map<String, Object> parmasMap) {
        // An exception raised while starting the lookup is printed and swallowed, so no load
        // happens and the WebView keeps its current page.
        try {
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // The result arrives through the callback: needLoad true loads the resolved mixUrl,
            // false serves appName and moduleName from the local server.
            Hybrid.getInstance(mContext).getMixUrlByAction(action, new HybridlResCallback() {
                @Override
                public void onResultListener(String mixUrl, String appName, String moduleName, boolean needLoad) {
                    if (needLoad) {
                        loadH5Page(mYdWebView, mixUrl, parmasMap);
                    } else {
                        loadLocal(appName, moduleName, parmasMap);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地服务地址
     * @param appName
     * @param modeName
     * @return
     */
    public String getLocalServer(String appName, String modeName) {
        return "http://localhost:"+HybridInit.getInstance().getWebServerPort()+"/ydH5?name=" + appName + "&version=" + modeName + "&time=" + System.currentTimeMillis();
    }

    /**
     * 加载网络资源，需要根据响应去判断是否加载本地资源
     * @param appName
     * @param parmasMap  http参数
     */
    public void loadH5(String appName, Map<String, Object> parmasMap) {
        try {
            // Same dispatch as loadH5ByAction, but the lookup is by app name and the singleton is
            // reached through the application context.
            Hybrid.getInstance(mContext.getApplicationContext()).getMixUrl(appName, new HybridlResCallback() {
                @Override
                public void onResultListener(String mixUrl, String appName, String moduleName, boolean needLoad) {
                    if (needLoad) {
                        loadH5Page(mYdWebView, mixUrl, parmasMap);
                    } else {
                        loadLocal(appName, moduleName, parmasMap);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 直接网络加载 包含action和appName的两种加载方式
     * @param url        资源链接
     * @param parmasMap map参数
     */
    @Override
    public void loadH5ByDirectPush(String url, boolean useAction, Map<String, Object> parmasMap) {
        // A null or empty url does nothing; useAction decides whether url is treated as an action
        // or as an app name.
        if (!TextUtils.isEmpty(url)) {
            if (useAction) {
                loadH5ByAction(url, parmasMap);
            } else {
                loadH5(url, parmasMap);
            }
        }
    }

    /**
     * 从router转发过来的参数进行资源加载
     * @param urlParams router中包含的url参数
     * @param optionsMap       http参数
     */
    @Override
    public void loadH5ByRouterPush(String urlParams, final Map<String, Object> optionsMap) {
        if (!TextUtils.isEmpty(urlParams)) {
            // Any string containing http, which also covers https, is loaded exactly as given;
            // anything else goes to getLocalUrlByHtml to be resolved first.
            if (urlParams.contains("https") || urlParams.contains("http")) {
                loadH5Page(mYdWebView, urlParams, optionsMap);
            } else {
                Hybrid.getInstance(mContext).getLocalUrlByHtml(urlParams, new HybridlResCallback() {
                    @Override
                    public void onResultListener(String mixUrl, String appName, String moduleName, boolean needLoad) {
                        if (needLoad){
                            loadH5Page(mYdWebView,  mixUrl, optionsMap);
                        }else {
                            loadLocal(appName, moduleName, optionsMap);
                        }
                    }
                });
            }
        }
    }

    /**
     * 加载H5页面
     *
     * @param view
     * @param webUrl
     * @param map
     */
    public void loadH5Page(YdWebView view, String webUrl, Map<String, Object> map) {
        if (view == null) {
            return;
        }

        // Cookies are written only when there is a URL, a map and a parsed host; a URL without a
        // host, such as one with no scheme, is loaded without cookies.
        if (!TextUtils.isEmpty(webUrl) && map != null) {
            Uri resUri = Uri.parse(webUrl);
            String host = resUri.getHost();
            if (!TextUtils.isEmpty(host)) {
                syncCookie(host, map);
            }
        }

        view.loadUrl(webUrl);
    }

    /**
     *加载本地H5
     * @param appName  网络资源的APP名称
     * @param moduleName  网络资源的模块名称
     * @param parmasMap   map参数
     */
    @Override
    public void loadLocal(String appName, String moduleName, Map<String, Object> parmasMap) {
        // Going through loadH5Page gives the local page the same cookie sync as a remote one.
        String localServer = getLocalServer(appName, moduleName);
        loadH5Page(mYdWebView, localServer, parmasMap);
    }

    public void syncCookie(String host, Map<String, Object> map) {
        CookieSyncManager.createInstance(mContext);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // removeAllCookie clears every stored cookie, not only this host's, so cookies from
        // earlier pages do not carry over into this load.
        cookieManager.removeAllCookie();

        for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> item = it.next();
            // Each entry's string form is set as one cookie for the host.
            String cookie = item.toString();
            cookieManager.setCookie(host, cookie);
        }

        // The sync runs before loadH5Page calls loadUrl, so the written cookies are in place when
        // the page starts loading.
        CookieSyncManager.getInstance().sync();
    }
}

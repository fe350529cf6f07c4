/*
 * Resolves an H5 request into either a locally cached module page or an online URL, and reports
 * the result through H5LoadCallback on the main thread. The entry points take a router action, an
 * H5 URL or a JS URL; once one of them has parsed out a module name and a file name, it calls
 * loadModule, which asks H5CacheManager for the module state through a ResultDispatcher. Invalid
 * input and caught exceptions in loadModule fall back to posting the page URL as online. A router
 * lookup that gives no usable JS URL posts a null URL with isOnline false. A single instance holds
 * the application context and a main-looper Handler, which it shares with ResultDispatcher.
 */
package com.prisalin.hybrid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.agentapp2.H5CacheManager;
import com.prisalin.agentapp2.H5LoadCallback;
import com.prisalin.agentapp2.H5UrlParser;
import com.prisalin.configuration.ConfigManager;

public class H5Loader {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile H5Loader instance = null;
    private Context appContext = null;
    Handler handler;

    private H5Loader(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity
        // or any other short-lived context passed in.
        appContext = context.getApplicationContext();
        // Bound to the main looper, so every callback posted through it runs on the UI thread
        // whatever thread the reply came from.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取单例
     */
    public static H5Loader getInstance(final Context context) {
        // The context of the first call builds the instance; contexts passed on later calls are
        // ignored.
        if (null == instance) {
            synchronized (H5Loader.class) {
                if (null == instance) {
                    instance = new H5Loader(context);
                }
            }
        }
        return instance;
    }

    private void postCallback(final String pageUrl, final String moduleName, final String fileName,
                              final boolean isOnline, final H5LoadCallback callback) {
        // With a null callback the result is dropped silently.
        if (callback != null && this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoad(pageUrl, moduleName, fileName, isOnline);
                }
            });
        }
    }

    /**
     * 加载模块化页面
     */
    public void loadModule(final String url, final String moduleName, final String fileName, final H5LoadCallback callback) {
        try {
            // These exceptions are caught below, and the page URL is then posted back to be
            // loaded online.
            if(TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(fileName)) {
                throw new NullPointerException("moduleName或者fileName不能为空");
            }
            if(appContext == null) {
                throw new NullPointerException("Hybrid中mContext不能为空");
            }
            // The result comes back through ResultDispatcher.onResult, which posts a SuccessTask
            // or a FailureTask on this handler.
            H5CacheManager.getInstance(appContext).checkModuleState(url, moduleName, fileName, new ResultDispatcher(this, callback, url));
        } catch (Exception e) {
                e.printStackTrace();
                // Falls back to loading the page URL online; when the call came from loadByJsUrl,
                // that URL is null.
                this.postCallback(url, null, null, true, callback);
        }
    }

    /**
     * 加载jsUrl指定的模块
     */
    public void loadByJsUrl(final String jsUrl, final H5LoadCallback callback) {
        String[] parts = H5UrlParser.parseJsUrl(jsUrl);
        // A result with fewer than two parts, such as one of length 1, names no module and file,
        // so a null URL is posted as online.
        if (parts == null || parts.length < 2) {
            this.postCallback(null, null, null, true, callback);
            return;
        }
        String moduleName = parts[0];
        String fileName = parts[1];
        // A null page URL is passed here, so a failed module lookup ends in a FailureTask that
        // carries null.
        this.loadModule(null, moduleName, fileName, callback);
    }

    /**
     * 加载h5Url指定的模块
     */
    public void loadByH5Url(final String h5Url, final H5LoadCallback callback) {
        try {
            // An empty URL goes straight to the catch below, which logs the exception and posts no
            // callback.
            if(TextUtils.isEmpty(h5Url)) {
                throw new NullPointerException("h5Url不能为空");
            }
            String[] parts = H5UrlParser.parseH5Url(h5Url);
            if (parts == null || parts.length < 2) {
                // A URL that cannot be parsed is handed back unchanged, to be loaded online.
                this.postCallback(h5Url, null, null, true, callback);
                return;
            }
            String moduleName = parts[0];
            String fileName = parts[1];
            this.loadModule(h5Url, moduleName, fileName, callback);
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    public void loadByRouterAction(final String action, final H5LoadCallback callback) {
        try {
            if(TextUtils.isEmpty(action)) {
                throw new NullPointerException("action不能为空");
            }
            // Passes "router" together with "pages" and the action. Whatever thread ConfigCallback
            // is called on, both branches report through postCallback and so reach the caller on
            // the main thread.
            ConfigManager.getInstance().queryConfig("router", new ConfigManager.ConfigCallback() {
                @Override
                public void onFailure(String errMsg) {
                    // A failed query reports a null URL with isOnline false, unlike the isOnline
                    // true fallbacks of the other entry points.
                    postCallback(null, null, null,false, callback);
                }

                @Override
                public void onSuccess(String configValue) {
                    // An empty config value, and every shape other than type "h5" with a non-empty
                    // "js", posts a null URL with isOnline false.
                    if(!TextUtils.isEmpty(configValue)) {
                        // For example, {"type":"h5","js":"x"} reaches loadByJsUrl("x"), while
                        // {"type":"h5"} or a different type falls through to the post below.
                        JSONObject route = JSON.parseObject(configValue);
                        if(route != null && route.containsKey("type")) {
                            if("h5".equals(route.getString("type"))) {
                                if(route.containsKey("js")) {
                                    String jsUrl = route.getString("js");
                                    if(!TextUtils.isEmpty(jsUrl)) {
                                        loadByJsUrl(jsUrl, callback);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    postCallback(null, null, null, false, callback);
                }
            }, "pages", action);
        } catch (Exception e) {
                // Only an empty action or an exception thrown by queryConfig ends here, and no
                // callback is posted.
                e.printStackTrace();
        }
    }
}

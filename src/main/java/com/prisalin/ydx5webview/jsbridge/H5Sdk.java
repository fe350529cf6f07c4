/*
 * Holds a host context, a string-keyed map of JS modules and the bound YdWebView, and passes each
 * Activity lifecycle callback on to every non-null module in the map. YdWebView links itself in
 * through setWebView and adds its internal module to the same map, so the host Activity must
 * forward its own lifecycle events here. Modules are visited in HashMap order, so no module can
 * count on running before another. dispatchActivityDestroy is final: it clears and drops the map,
 * after which every dispatch method does nothing and getModules returns null.
 */
package com.prisalin.ydx5webview.jsbridge;

import android.content.Context;
import android.content.Intent;

import com.prisalin.ydx5webview.jsbridge.module.BaseJsModule;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 SDK 框架
 */
public final class H5Sdk {

    /**
     * 宿主页面 context
     */
    private Context context;

    /**
     * Js module 容器
     */
    private Map<String, BaseJsModule> modules;

    /**
     * 绑定的 WebView
     */
    private YdWebView webView;

    /**
     * Starts with an empty module map. The WebView stays null until setWebView is called, so
     * getWebView returns null before then.
     */
    public H5Sdk(Context context) {
        this.context = context;
        this.modules = new HashMap<>();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the live map, not a copy, so entries that callers put in are seen by the dispatch
     * methods. It is null once dispatchActivityDestroy has run.
     */
    public Map<String, BaseJsModule> getModules() {
        return modules;
    }

    public YdWebView getWebView() {
        return webView;
    }

    /**
     * 分配 Activity onCreate 生命周期到模块
     */
    public void dispatchActivityCreate() {
        // Each dispatch method uses the same guard: a null map (after destroy) or an empty one is
        // skipped, and null module values are passed over.
        if (modules != null && !modules.isEmpty()) {
            for (Map.Entry<String, BaseJsModule> item : modules.entrySet()) {
                BaseJsModule jsModule = item.getValue();
                if (jsModule != null) {
                    jsModule.onActivityCreate();
                }
            }
        }
    }

    /**
     * 分配 Activity onDestroy 生命周期到模块
     */
    public void dispatchActivityDestroy() {
        if (modules != null && !modules.isEmpty()) {
            for (Map.Entry<String, BaseJsModule> item : modules.entrySet()) {
                BaseJsModule jsModule = item.getValue();
                if (jsModule != null) {
                    jsModule.onActivityDestroy();
                }
            }
        }
        // Clearing comes after the destroy loop, so every module gets onActivityDestroy before the
        // map is released. Setting the field to null turns any later dispatch into nothing.
        if (modules != null) {
            modules.clear();
            modules = null;
        }
    }

    /**
     * 分配 Activity onPause 生命周期到模块
     */
    public void dispatchActivityPause() {
        if (modules != null && !modules.isEmpty()) {
            for (Map.Entry<String, BaseJsModule> item : modules.entrySet()) {
                BaseJsModule jsModule = item.getValue();
                if (jsModule != null) {
                    jsModule.onActivityPause();
                }
            }
        }
    }

    /**
     * 分配 Activity onActivityResult 生命周期到模块
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // The same requestCode and resultCode reach every module, so each module has to check
        // requestCode itself to pick out its own results.
        if (modules != null && !modules.isEmpty()) {
            for (Map.Entry<String, BaseJsModule> item : modules.entrySet()) {
                BaseJsModule jsModule = item.getValue();
                if (jsModule != null) {
                    jsModule.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * 分配 Activity onResume 生命周期到模块
     */
    public void dispatchActivityResume() {
        if (modules != null && !modules.isEmpty()) {
            for (Map.Entry<String, BaseJsModule> item : modules.entrySet()) {
                BaseJsModule jsModule = item.getValue();
                if (jsModule != null) {
                    jsModule.onActivityResume();
                }
            }
        }
    }

    /**
     * 分配 Activity onStart 生命周期到模块
     */
    public void dispatchActivityStart() {
        if (modules != null && !modules.isEmpty()) {
            for (Map.Entry<String, BaseJsModule> item : modules.entrySet()) {
                BaseJsModule jsModule = item.getValue();
                if (jsModule != null) {
                    jsModule.onActivityStart();
                }
            }
        }
    }

    /**
     * 分配 Activity onStop 生命周期到模块
     */
    public void dispatchActivityStop() {
        if (modules != null && !modules.isEmpty()) {
            for (Map.Entry<String, BaseJsModule> item : modules.entrySet()) {
                BaseJsModule jsModule = item.getValue();
                if (jsModule != null) {
                    jsModule.onActivityStop();
                }
            }
        }
    }

    /**
     * 分配 Activity onRequestPermissionsResult 生命周期到模块
     */
    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // As with activity results, every module sees every permission result and must filter by
        // requestCode.
        if (modules != null && !modules.isEmpty()) {
            for (Map.Entry<String, BaseJsModule> item : modules.entrySet()) {
                BaseJsModule jsModule = item.getValue();
                if (jsModule != null) {
                    jsModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Called by YdWebView.setH5SdkInstance, which links the SDK and the view in both directions.
     */
    public void setWebView(YdWebView webView) {
        this.webView = webView;
    }

}

/*
 * Process-wide registry that maps module names to BaseH5Module classes, storing the classes
 * themselves rather than instances. Modules are registered, looked up and removed by name. Empty
 * names give null on lookup and throw on register or remove. The backing HashMap has no
 * synchronization.
 */
package com.prisalin.ydx5webview.jsbridge;

import android.text.TextUtils;

import com.prisalin.ydx5webview.jsbridge.module.BaseH5Module;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责H5 Api注册管理
 */
public class YdH5ModuleManager {
    /**
     * volatile so the double-checked locking in getInstance publishes the built instance.
     */
    private static volatile YdH5ModuleManager instance;
    private Map<String, Class<? extends BaseH5Module>> jsApiCache;

    /**
     * 获取单例引用
     */
    public static YdH5ModuleManager getInstance() {
        if (instance == null) {
            synchronized (YdH5ModuleManager.class) {
                if (instance == null) {
                    instance = new YdH5ModuleManager();
                }
            }
        }

        return instance;
    }

    /**
     * 私有化构造函数
     */
    private YdH5ModuleManager() {
        jsApiCache = new HashMap<>();
    }

    /**
     * 获取Api
     *
     * @param moduleName moduleName
     * @return ApiCls
     */
    public Class<? extends BaseH5Module> getJsApi(String moduleName) {
        // A null or empty name gives null without touching the map.
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }

        try {
            // An unregistered name also gives null.
            return jsApiCache != null ? jsApiCache.get(moduleName) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the live map, so changes made by callers affect every lookup.
     */
    public Map<String, Class<? extends BaseH5Module>> getJsApiCache() {
        return jsApiCache;
    }

    /**
     * 注册H5Module
     * @param baseH5ModuleClass ApiCls
     */
    public void registerModule(Class<? extends BaseH5Module> baseH5ModuleClass, String moduleName) {
        // Both the class and the name are required. Registering a name again replaces the class
        // stored earlier.
        if (baseH5ModuleClass == null || TextUtils.isEmpty(moduleName)) {
            throw new NullPointerException("moduleClass or namespace不能为null");
        }

        try {
            if (jsApiCache != null) {
                jsApiCache.put(moduleName, baseH5ModuleClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除H5 Api
     * @param moduleName moduleName
     */
    public void removeJavascriptObject(String moduleName) {
        // An empty name throws. Removing a name that was never registered does nothing.
        if (TextUtils.isEmpty(moduleName)) {
            throw new NullPointerException("object or namespace不能为null");
        }

        try {
            if (jsApiCache != null) {
                jsApiCache.remove(moduleName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Keeps one process-wide map from namespace string to BaseJsModule subclass, reached through a
 * lazily created singleton, so a module class registered once can later be looked up by its
 * namespace.
 */
package com.prisalin.ydx5webview.jsbridge;

import android.text.TextUtils;

import com.prisalin.ydx5webview.jsbridge.module.BaseJsModule;

import java.util.HashMap;
import java.util.Map;

/**
 * module 注册工具类
 */
public class ModuleRegistry {

    private static volatile ModuleRegistry instance = null;

    // namespace->class映射Map
    private Map<String, Class<? extends BaseJsModule>> moduleClasses;

    private ModuleRegistry() {
        moduleClasses = new HashMap<String, Class<? extends BaseJsModule>>();
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock ensures only one thread constructs it.
     */
    public static ModuleRegistry getInstance() {
        if (instance == null) {
            synchronized (ModuleRegistry.class) {
                if (instance == null) {
                    instance = new ModuleRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 根据命名空间获取已注册的moduleClass
     *
     * @param namespace 模块对外提供调用的命名空间
     * @return 模块对应的类，未注册时为null
     */
    public Class<? extends BaseJsModule> getModuleClass(String namespace) {
        // A null or empty namespace yields null, as does one that was never registered.
        if (TextUtils.isEmpty(namespace)) {
            return null;
        }
        try {
            if (moduleClasses != null) {
                return moduleClasses.get(namespace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 注册moduleClass
     *
     * @param moduleClass 模块对应的类
     * @param namespace   模块对外提供调用的命名空间
     */
    public void registerModule(Class<? extends BaseJsModule> moduleClass, String namespace) {
        if (moduleClass == null || TextUtils.isEmpty(namespace)) {
            // Throws NullPointerException for an empty but non-null namespace as well as for null
            // arguments.
            throw new NullPointerException("moduleClass or namespace不能为null");
        }
        try {
            if (moduleClasses != null) {
                // A second registration for the same namespace replaces the earlier class.
                moduleClasses.put(namespace, moduleClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

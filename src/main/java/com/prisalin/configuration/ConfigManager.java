/*
 * Process-wide singleton facade that forwards config remove, query and put requests to one
 * ConfigStore created in the private constructor. The ConfigCallback passed in is handed to the
 * store unchanged, and the convenience overloads only fix the version or flag argument to false.
 */
package com.prisalin.configuration;

import com.prisalin.agentapp2.ConfigStore;

public class ConfigManager {
    private static volatile ConfigManager instance;

    private ConfigStore service = null;

    private ConfigManager() {
        if (null == this.service) {
            this.service = new ConfigStore();
        }
    }

    /**
     * Double-checked locking on the volatile field lets concurrent first callers share a single
     * instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same as removeConfigs with withVersion false.
     */
    public void removeConfig(String module, ConfigCallback callback, String... keys) {
        removeConfigs(module, false, callback, keys);
    }

    public void removeConfigs(String module, boolean withVersion, ConfigCallback callback, String... keys) {
        if (service != null) {
            service.removeConfigs(module, withVersion, callback, keys);
        }
    }

    public void queryConfig(String module, ConfigCallback callback, String... keys) {
        if (service != null) {
            service.queryConfig(module, callback, keys);
        }
    }

    public void putConfig(String key, String value, boolean withVersion, ConfigCallback callback) {
        if (service != null) {
            service.putConfig(key, value, withVersion, callback);
        }
    }

    /**
     * Same as putConfigsWithFlag with withFlag false.
     */
    public void putConfigs(String module, String value, ConfigCallback callback, String... keys) {
        putConfigsWithFlag(module, value, false, callback, keys);
    }

    public void putConfigsWithFlag(String module, String value, boolean withFlag, ConfigCallback callback, String... keys) {
        if (service != null) {
            service.putConfigs(module, value, withFlag, callback, keys);
        }
    }

    /**
     * Receives the outcome of a forwarded request as a message or error text.
     */
    public interface ConfigCallback {
        void onSuccess(String msg);

        void onFailure(String error);
    }
}

/*
 * Single shared holder that exposes one LocalConfigData through getters. setup fills that data and
 * marks the manager initialized. The getters work before setup and then return "" (or null for the
 * application). Repeated setup calls merge into the same data, since empty values are skipped.
 */
package com.prisalin.localconfig;

import android.app.Application;

public class LocalConfigManager {

    private boolean initialized = false;
    private LocalConfigData config = new LocalConfigData();

    private static volatile LocalConfigManager instance = null;

    private LocalConfigManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static LocalConfigManager getInstance() {
        if (instance == null) {
            synchronized (LocalConfigManager.class) {
                if (instance == null) {
                    instance = new LocalConfigManager();
                }
            }
        }
        return instance;
    }

    public String getServerUrl() {
        return config.getServerUrl();
    }

    public String getBaseUrl() {
        return getServerUrl();
    }

    public Application getApplication() {
        return config.getApplication();
    }

    public String getChannel() {
        return config.getChannel();
    }

    public String getAppKey() {
        return config.getAppKey();
    }

    public String getAppId() {
        return config.getAppId();
    }

    public LocalConfigManager setup(Application app, String appId, String appKey, String serverUrl, String channel) {
        if (config == null) {
            config = new LocalConfigData();
        }
        this.config.init(app, appId, appKey, serverUrl, channel);
        // Set even when every argument was empty, so the flag only means that setup ran, not that
        // any values are present.
        this.initialized = true;
        return this;
    }

    public boolean isInitialized() {
        return initialized;
    }
}

/*
 * Holds the app-wide connection settings (application, app id, app key, server URL, channel) plus
 * a free-form string map. Each setter skips its input when it is null, and the string setters also
 * skip an empty string. A value once set can therefore be replaced but never cleared. The string
 * getters return "" for a field that was never set, so callers need no null checks.
 */
package com.prisalin.localconfig;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LocalConfigData {

    private Application application;
    private String channel;
    private String appId = null;
    private String appKey = null;
    private String serverUrl = null;
    // 扩展属性
    public Map<String, String> extraParams = new HashMap<>();

    public String getServerUrl() {
        return serverUrl == null ? "" : serverUrl;
    }

    /**
     * Unlike the string getters, this returns null until a non-null application has been set.
     */
    public Application getApplication() {
        return application;
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public String getAppKey() {
        return appKey == null ? "" : appKey;
    }

    public String getAppId() {
        return appId == null ? "" : appId;
    }

    /**
     * Goes through the setters, so a null or empty argument keeps the value already stored. For
     * example, init(null, null, "k", null, "c") changes only the key and the channel.
     */
    public void init(Application app, String appId, String appKey, String serverUrl, String channel) {
        this.setApplication(app);
        this.setAppId(appId);
        this.setAppKey(appKey);
        this.setServerUrl(serverUrl);
        this.setChannel(channel);
    }

    public void setServerUrl(String serverUrl) {
        if (!TextUtils.isEmpty(serverUrl)) {
            this.serverUrl = serverUrl;
        }
    }

    public void setApplication(Application application) {
        if (application != null) {
            this.application = application;
        }
    }

    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            this.channel = channel;
        }
    }

    public void setAppKey(String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            this.appKey = appKey;
        }
    }

    public void setAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            this.appId = appId;
        }
    }
}

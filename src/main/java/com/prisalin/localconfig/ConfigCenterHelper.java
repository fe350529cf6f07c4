/*
 * In-memory IConfigHandle holding gateway URL, gateway ID, app key, device ID, the Application and
 * a free-form string map. Setters ignore null or empty input, so once a value is set it cannot be
 * cleared that way. Getters for the four string fields return "" when the field was never set.
 * initConfig runs each setter, so an empty argument keeps the earlier value.
 */
package com.prisalin.localconfig;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ConfigCenterHelper implements IConfigHandle {
    /**
     * Public and reassignable, which is why getConfig and setConfig guard against null.
     */
    public Map<String, String> configMap;

    private String gatewayUrl = null;
    private String gatewayId = null;
    private String appKey = null;
    private String deviceId;
    private Application application;

    public ConfigCenterHelper() {
        configMap = new HashMap<String, String>();
    }

    @Override
    public String getAppKey() {
        return appKey == null ? "" : appKey;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public String getConfig(String key) {
        // Returns null for an empty key, a missing key or a key stored with a null value.
        if (configMap != null && !TextUtils.isEmpty(key)) {
            return configMap.get(key);
        }
        return null;
    }

    @Override
    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    @Override
    public String getGatewayId() {
        return gatewayId == null ? "" : gatewayId;
    }

    @Override
    public String getGatewayUrl() {
        return gatewayUrl == null ? "" : gatewayUrl;
    }
    /**
     * Order does not matter; each setter is independent.
     */
    public void initConfig(Application application, String gatewayUrl, String gatewayId, String appKey, String deviceId) {
        setApplication(application);
        setGatewayUrl(gatewayUrl);
        setGatewayId(gatewayId);
        setAppKey(appKey);
        setDeviceId(deviceId);

    }


    @Override
    public void setAppKey(String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            this.appKey = appKey;
        }
    }

    @Override
    public void setApplication(Application application) {
        if (application != null) {
            this.application = application;
        }
    }

    @Override
    public boolean setConfig(String key, String value) {
        // A null value is stored; false only for an empty key or a null map. Duplicate keys
        // overwrite.
        if (configMap == null || TextUtils.isEmpty(key)) {
            return false;
        }
        configMap.put(key, value);
        return true;
    }

    @Override
    public void setDeviceId(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            this.deviceId = deviceId;
        }
    }

    @Override
    public void setGatewayId(String gatewayId) {
        if (!TextUtils.isEmpty(gatewayId)) {
            this.gatewayId = gatewayId;
        }

    }

    @Override
    public void setGatewayUrl(String gatewayUrl) {
        if (!TextUtils.isEmpty(gatewayUrl)) {
            this.gatewayUrl = gatewayUrl;
        }
    }
}

/*
 * Contract for a configuration store: string getters and setters for gateway URL, gateway ID, app
 * key and device ID, the Application, and keyed values whose setter reports success.
 */
package com.prisalin.localconfig;

import android.app.Application;

public interface IConfigHandle {
     String  getAppKey();
     Application getApplication();
    String getConfig(String key);
     String  getDeviceId();
    String  getGatewayId();
    String  getGatewayUrl();
    void setAppKey(String appKey);
    void setApplication(Application application);

    boolean setConfig(String key, String value);
    void setDeviceId(String deviceId);
    void setGatewayId(String gatewayId);
    void setGatewayUrl(String gatewayUrl);
}

/*
 * Process-wide facade that passes every getter and setter to one ConfigCenterHelper, returning
 * itself from setters so calls chain. isInit becomes true only through initConfig; the individual
 * setters leave it unchanged. The helper's rules apply unchanged: empty values are ignored and
 * unset strings read as "".
 */
package com.prisalin.localconfig;

import android.app.Application;

public class YdLocalConfigManage {
    /**
     * Never reset to false once initConfig has run.
     */
    private boolean isInit = false;
    private ConfigCenterHelper configCenterHelper;
    private static volatile  YdLocalConfigManage instance = null;


    /**
     * Double-checked locking on the volatile field creates exactly one instance.
     */
    public static YdLocalConfigManage getInstance() {
        if (instance == null) {
            synchronized (YdLocalConfigManage.class) {
                if (instance == null) {
                    instance = new YdLocalConfigManage();
                }
            }
        }
        return instance;

    }

    private YdLocalConfigManage() {
           configCenterHelper = new ConfigCenterHelper();
    }

    public String  getAppKey() {
        return configCenterHelper.getAppKey();
    }
    public Application getApplication() {
        return configCenterHelper.getApplication();
    }

    public String getConfig(String key) {
        return configCenterHelper.getConfig(key);
    }

    public String getDeviceId() {
        return configCenterHelper.getDeviceId();
    }

    public String getGatewayId() {
        return configCenterHelper.getGatewayId();
    }

    public String getGatewayUrl() {
        return configCenterHelper.getGatewayUrl();
    }



    public boolean isInit() {
        return isInit;
    }


    /**
     * Can be called again; later calls overwrite only fields given non-empty values. Returns this
     * so further setters can be chained.
     */
    public YdLocalConfigManage initConfig(Application application, String gatewayUrl, String gatewayId, String appKey, String deviceId) {

        if (this.configCenterHelper == null) {
            this.configCenterHelper = new ConfigCenterHelper();
        }
        this.configCenterHelper.initConfig(application, gatewayUrl, gatewayId, appKey, deviceId);
        this.isInit = true;
        return this;
    }

    public YdLocalConfigManage  setAppKey(String appKey) {
        configCenterHelper.setAppKey(appKey);
        return  this;
    }
    public YdLocalConfigManage setApplication(Application application) {
        configCenterHelper.setApplication(application);
        return  this;
    }
    public YdLocalConfigManage setConfig(String key, String value) {
        // The helper's boolean result is dropped, so an empty key fails silently.
        configCenterHelper.setConfig(key, value);
        return  this;
    }
    public YdLocalConfigManage setDeviceId(String deviceId) {
        configCenterHelper.setDeviceId(deviceId);
        return  this;
    }

    public YdLocalConfigManage setGatewayId(String gatewayId) {
        configCenterHelper.setGatewayId(gatewayId);
        return  this;
    }
    public YdLocalConfigManage setGatewayUrl(String gatewayUrl) {
        configCenterHelper.setGatewayUrl(gatewayUrl);
        return  this;
    }
}

package com.prisalin.ydsimplehttp;

import com.prisalin.localconfig.LocalConfigManager;

/** The app id that simple gateway requests carry, from the local config. */
public final class HttpConfig {

    private static final HttpConfig INSTANCE = new HttpConfig();

    private HttpConfig() {
    }

    public static HttpConfig getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return LocalConfigManager.getInstance().getAppId();
    }
}

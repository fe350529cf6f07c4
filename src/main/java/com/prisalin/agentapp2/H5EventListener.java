package com.prisalin.agentapp2;

import com.prisalin.log.YdLogger;

import java.util.List;

/** Notes in the container's log when the page routes of the config centre change. */
public class H5EventListener {

    @ConfigKeySubscribe(MainKey = "router")
    public void onRouterChanged(String mainKey, List<String> multiLevelKey, String content) {
        YdLogger.getInstance().logInfo("router config changed at " + multiLevelKey);
    }
}

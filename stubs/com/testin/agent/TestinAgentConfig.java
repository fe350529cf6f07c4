// Stand-in for a missing class of the Testin crash agent (vendored in part, not served): the agent's app key and channel.
package com.testin.agent;

public class TestinAgentConfig {
    private final String appKey;
    private final String appChannel;

    public TestinAgentConfig(String appKey, String appChannel) {
        this.appKey = appKey;
        this.appChannel = appChannel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppChannel() {
        return appChannel;
    }
}

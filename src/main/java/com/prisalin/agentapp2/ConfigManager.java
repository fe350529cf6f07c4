/*
 * Lazily creates one shared ConfigManager through a nested holder class, whose static field is
 * initialized on the first getInstance call; getConfig returns the stored AppConfig.
 */
package com.prisalin.agentapp2;

public class ConfigManager {
    private AppConfig instance;

    private static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public AppConfig getConfig() {
        return this.instance;
    }

    private ConfigManager() {
    }
}

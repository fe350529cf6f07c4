package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.config.UatConfig;

import java.util.Map;

/**
 * Addresses of the test environment for EnvironmentConfig: the inner network's with
 * useLocalConfig, else the outer ones (the same maps as modulemarketbase Config).
 */
public class RemoteConfigLoader {

    public static Map<String, String> load(boolean useLocalConfig) {
        return UatConfig.getUatConfig(useLocalConfig);
    }
}

package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.config.ProConfig;

import java.util.Map;

/**
 * Production addresses for EnvironmentConfig, from the constants built into the app.
 */
public class LocalConfigLoader {

    public static Map<String, String> load() {
        return ProConfig.getProConfig();
    }
}

package com.prisalin.agentapp2;

import java.util.Map;

/**
 * The early-print screen's name for the maps that {@link CacheUtils} keeps.
 */
public class ConfigMaps {

    public static Map<String, String> getMap(String key) {
        return CacheUtils.getMap(key);
    }
}

/*
 * Holds process-wide environment flags and a configuration map picked by host name.
 * selectEnvironment must run before getConfigValue can return real values; dev and test hosts set
 * both flags and load through RemoteConfigLoader, while every other host clears them and uses
 * LocalConfigLoader.
 */
package com.prisalin.agentapp2;

import java.util.Map;

public class EnvironmentConfig {
    public static boolean isDevMode;
    public static boolean isTestMode = true;
    public static String hostName = "API_TEST_HOST";
    private static boolean debugEnabled = false;
    public static boolean useLocalConfig = true;
    public static Map<String, String> configMap = null;

    /**
     * Returns an empty string before any map is loaded, but null for a key missing from a loaded
     * map.
     */
    public static String getConfigValue(String key) {
        Map<String, String> map = configMap;
        if (map != null) {
            return map.get(key);
        }
        return "";
    }

    public static void selectEnvironment() {
        // Unrecognized host names get the same flags as the release host.
        if (StringUtils.isEqual(hostName, "API_DEV_HOST")) {
            isTestMode = true;
            isDevMode = true;
        } else if (StringUtils.isEqual(hostName, "API_TEST_HOST")) {
            isTestMode = true;
            isDevMode = true;
        } else if (StringUtils.isEqual(hostName, "API_RELEASE_HOST")) {
            isTestMode = false;
            isDevMode = false;
        } else {
            isTestMode = false;
            isDevMode = false;
        }
        // Dev mode is only ever set together with test mode here, so both branches load the same
        // way.
        if (isDevMode) {
            configMap = RemoteConfigLoader.load(useLocalConfig);
        } else if (isTestMode) {
            configMap = RemoteConfigLoader.load(useLocalConfig);
        } else {
            configMap = LocalConfigLoader.load();
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setHostName(String name) {
        hostName = name;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}

/*
 * Holds the request path RemoteConfigLoader passes when pulling remote configuration.
 */
package com.prisalin.configuration;

public class ConfigPaths {
    public static String gwPullPath = "configcenter.config.gwpull";
}

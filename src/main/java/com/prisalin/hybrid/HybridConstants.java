/*
 * Shared string keys and values for intent extras, platform names, URL markers, file suffixes and
 * the remote router config entries read by Hybrid.
 */
package com.prisalin.hybrid;

/*
 * Describe: 所有的常量
 */
public interface HybridConstants {
    String INTENT_ACTION = "isAction";
    String INTENT_H5_URL = "h5Url";
    String INTENT_DIRECT = "direct_push";
    String INTENT_OPTIONS = "options";

    String PLATFORM_NATIVE = "native";
    String PLATFORM_H5 = "h5";
    String PLATFORM_WEEX = "weex";

    String CHAR_ONLINE = "/online/";
    String CHAR_XG = "/";
    /**
     * URL prefixes that Hybrid uses to tell remote results from local ones.
     */
    String CHAR_HTTP = "http";
    String CHAR_HTTPS = "https";
    String SUFFIX_JS = ".js";
    String SUFFIX_CSS = ".css";
    String REMOTE_CONFIG_ROUTER = "router";
    String REMOTE_CONFIG_ROUTER_PAGES = "pages";
    String REMOTE_CONFIG_ROUTER_TYPE = "type";
    String REMOTE_CONFIG_ROUTER_JS = "js";
}

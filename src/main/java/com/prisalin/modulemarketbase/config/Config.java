/*
 * Selects the environment from API_HOST and fills a shared key-value map with that environment's
 * server and page settings. Callers set API_HOST through setApiHost, and optionally isInner, then
 * call initConfig, then read values through getConfig using the CONFIG_KEY_* names. initConfig
 * sets isUat and isDebug first, then takes its map from UatConfig or ProConfig.
 */
package com.prisalin.modulemarketbase.config;

import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.Map;

/**
 * App 配置类
 */
public class Config {
    /**
     * 测试环境类型
     */
    public static final String API_TEST_HOST = "API_TEST_HOST";
    /**
     * 开发环境类型
     */
    public static final String API_DEV_HOST = "API_DEV_HOST";
    /**
     * 生产环境类型
     */
    public static final String API_RELEASE_HOST = "API_RELEASE_HOST";
    public static final String APP_DEBUG_CHANNEL = "DEBUG";
    public static final String APP_TEST_CHANNEL = "TEST";
    public static final String APP_YD_CHANNEL = "YD";
    /**
     * These key strings must match the literal keys that UatConfig and ProConfig put into their
     * maps; those classes repeat the text rather than using these constants.
     */
    public static final String CONFIG_KEY_HTTP_TIMEOUT = "http_timeout";
    //加密方式
    public static final String CONFIG_KEY_SIGN_METHOD = "sign_method";
    //http服务器地址
    public static final String CONFIG_KEY_HTTP_SERVER_URL = "http_server_url";
    //加密服务器IP地址或者域名
    public static final String CONFIG_KEY_ENCRYPT_SERVER_IP_DN = "server_ip_dn";
    //加密端口
    public static final String CONFIG_KEY_ENCRYPT_PORT = "server_port";
    //开发模式
    public static final String CONFIG_KEY_DEVELOP_MODE = "develop_mode";
    /**
     * 商城域名
     */
    public static final String CONFIG_KEY_URL_SHOP = "url_shop";
    /**
     * 禁寄物品
     */
    public static final String CONFIG_KEY_URL_FORBIDDEN_GOOD = "url_forbidden_good";
    /**
     * 联系客服
     */
    public static final String CONFIG_KEY_URL_CUSTOMER_SERVICE = "url_customer_service";
    /**
     * 会员规则
     */
    public static final String CONFIG_KEY_URL_MEMBER_RULES = "url_member_rules";
    /**
     * 版本信息
     */
    public static final String CONFIG_KEY_URL_VERSION_INFO = "url_version_info";
    /**
     * 关于页面
     */
    public static final String CONFIG_KEY_URL_ABOUT_YD = "url_about_yd";
    /**
     * 加载更新下载页面
     */
    public static final String CONFIG_KEY_URL_APK_DOWN = "url_apk_down";
    /**
     * 是否设置为内网模式 true 内网 false 外网
     */
    public static boolean isInner = true;
    /**
     * 判断 是否是测试环境
     **/
    public static boolean isUat = true;
    /**
     * Stays false until initConfig runs and sets it from API_HOST.
     */
    public static boolean isDebug = false;
    /**
     * 测试与正式环境 配置信息
     */
    public static Map<String, String> mMap;
    /**
     * 当前API环境类型
     */
    public static String API_HOST = API_TEST_HOST;
    private static boolean isBuildConfig = false;


    /**
     * Returns "" before initConfig has assigned mMap. Once mMap is set, an unknown key returns
     * null from Map.get, so callers can see two different empty results.
     */
    public static String getConfig(String key) {
        return mMap != null ? mMap.get(key) : "";
    }

    public static void initConfig() {
        // Dev and test both set isUat and isDebug to true; release and any other value set both to
        // false. With the default API_HOST of API_TEST_HOST and isInner true, the test map built
        // from the inner settings is loaded.
        if (StringUtils.equals(Config.API_HOST, API_DEV_HOST)) {//开发环境
            isUat = true;
            isDebug = true;
        } else if (StringUtils.equals(Config.API_HOST, API_TEST_HOST)) {//测试环境
            isUat = true;
            isDebug = true;
        } else if (StringUtils.equals(Config.API_HOST, API_RELEASE_HOST)) {//生产环境
            isUat = false;
            isDebug = false;
        } else {//默认生产环境
            isUat = false;
            isDebug = false;
        }
        if (isDebug) {//开发环境
            // mMap becomes the same map object that UatConfig holds, not a copy, so later calls to
            // getUatConfig change what getConfig returns.
            mMap = UatConfig.getUatConfig(isInner);
        } else if (isUat) {//测试环境
            mMap = UatConfig.getUatConfig(isInner);
        } else {//生产环境
            // The production map reads its gateway host from SharedPreferences through
            // UIUtils.getContext() while being built here.
            mMap = ProConfig.getProConfig();
        }
    }

    public static boolean isIsBuildConfig() {
        return isBuildConfig;
    }

    public static void setIsBuildConfig(boolean isIsBuildConfig) {
        Config.isBuildConfig = isIsBuildConfig;
    }

    /**
     * Only stores the new host; isUat, isDebug and mMap keep their old values until initConfig is
     * called again.
     */
    public static void setApiHost(String apiHost) {
        API_HOST = apiHost;
    }

}

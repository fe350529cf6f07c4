/*
 * Builds the test settings map, taking the host, port, server URL and page URLs from Inner when
 * the flag is true and from Outer when it is false. Timeout, sign method and develop mode are the
 * same in both cases. Like ProConfig, every call writes into one static map and returns that same
 * object.
 */
package com.prisalin.modulemarketbase.config;

import java.util.HashMap;
import java.util.Map;

public class UatConfig {
    public static final String DEVELOP_MODE = "true";
    public static final String HTTP_TIMEOUT = "15000";
    /**
     * DEVELOP_MODE is "true" here and "false" in ProConfig, so the develop_mode entry tells the
     * two maps apart.
     */
    public static final String SIGN_METHOD = "yd_md5";

    /**
     * Reused across calls; switching the flag overwrites every key, so no entry from the other
     * network side is left behind.
     */
    public static Map<String, String> mMap = new HashMap<>();


    /**
     * Config passes its isInner flag here. For example, with isTestInner false, server_port
     * becomes "16120" and http_server_url uses the Outer gateway; with true, server_port becomes
     * "443".
     */
    public static Map<String, String> getUatConfig(boolean isTestInner) {
        mMap.put("http_server_url", isTestInner ? Inner.HTTP_SERVER_URL : Outer.HTTP_SERVER_URL);
        // server_ip_dn and server_port come from the same side as http_server_url, so the three
        // stay consistent for a given flag.
        mMap.put("server_ip_dn", isTestInner ? Inner.ENCRYPT_SERVER_IP_DN : Outer.ENCRYPT_SERVER_IP_DN);
        mMap.put("server_port", isTestInner ? Inner.ENCRYPT_SERVER_PORT : Outer.ENCRYPT_SERVER_PORT);
        mMap.put("http_timeout", HTTP_TIMEOUT);
        mMap.put("sign_method", SIGN_METHOD);
        mMap.put("develop_mode", DEVELOP_MODE);
        mMap.put("url_shop", isTestInner ? Inner.URL_SHOP : Outer.URL_SHOP);
        mMap.put("url_forbidden_good", isTestInner ? Inner.URL_FORBIDDEN_GOOD : Outer.URL_FORBIDDEN_GOOD);
        mMap.put("url_customer_service", isTestInner ? Inner.URL_CUSTOMER_SERVICE : Outer.URL_CUSTOMER_SERVICE);
        mMap.put("url_member_rules", isTestInner ? Inner.URL_MEMBER_RULES : Outer.URL_MEMBER_RULES);
        mMap.put("url_version_info", isTestInner ? Inner.URL_VERSION_INFO : Outer.URL_VERSION_INFO);
        mMap.put("url_about_yd", isTestInner ? Inner.URL_ABOUT_YD : Outer.URL_ABOUT_YD);
        // Always uses the Inner download page, whatever the flag, because Outer defines no
        // URL_APK_DOWN.
        mMap.put("url_apk_down", Inner.URL_APK_DOWN);
        return mMap;
    }

    /**
     * 内网环境
     */
    public static final class Inner {
        /**
         * Only Inner defines APP_ID and WUTONG_APP_KEY, and getUatConfig puts neither into the
         * map.
         */
        public static final String APP_ID = "YOUR_UAT_APP_ID";
        public static final String WUTONG_APP_KEY = "YOUR_UAT_WUTONG_APP_KEY";
        //加密服务器IP地址
        public static final String ENCRYPT_SERVER_IP_DN = "uatpxapi.express-sys.example";
        //加密服务器端口
        public static final String ENCRYPT_SERVER_PORT = "443";
        //连接服务器地址
        public static final String HTTP_SERVER_URL = "http://10.172.33.42:38861/gateway/interface";
        /**
         * 商城URL
         */
        public static final String URL_SHOP = "http://10.19.106.214:19214/mobile/index.php?act=login&op=app_login&token=";
        /**
         * 禁寄物品
         */
        public static final String URL_FORBIDDEN_GOOD = "http://10.19.106.113:16120/member/pages/contraband/contraband_goods.html";
        /**
         * 联系客服
         */
        public static final String URL_CUSTOMER_SERVICE = "http://10.19.106.113:16120/member/pages/service/customer_service.html";
        /**
         * 会员规则
         */
        public static final String URL_MEMBER_RULES = "http://10.19.106.113:16120/member/pages/member/member_rules.html";
        /**
         * 版本信息
         */
        public static final String URL_VERSION_INFO = "http://10.19.106.113:16120/member/pages/member/version.html";
        /**
         * 关于页面
         */
        public static final String URL_ABOUT_YD = "http://10.19.106.113:16120/member/pages/member/about.html";
        /**
         * 加载更新下载页面
         */
        public static final String URL_APK_DOWN = "http://apptest.express-sys.example:8080/appstore//s/marketApp.do";
    }

    /**
     * 外网
     */
    public static final class Outer {
        //加密服务器端口
        public static final String ENCRYPT_SERVER_PORT = "16120";
        //加密服务器IP地址
        public static final String ENCRYPT_SERVER_IP_DN = "203.0.113.34";
        //连接服务器地址
        public static final String HTTP_SERVER_URL = "http://203.0.113.34:16120/appserver/interface.do";
        /**
         * 商城URL
         */
        public static final String URL_SHOP = "https://www.mall.example/mobile/index.php?act=login&op=app_login&token=";
        /**
         * 禁寄物品
         */
        public static final String URL_FORBIDDEN_GOOD = "http://member.express.example/member/pages/contraband/contraband_goods.html";
        /**
         * 联系客服
         */
        public static final String URL_CUSTOMER_SERVICE = "http://member.express.example/member/pages/service/customer_service.html";
        /**
         * 会员规则
         */
        public static final String URL_MEMBER_RULES = "http://member.express.example/member/pages/member/member_rules.html";
        /**
         * 版本信息
         */
        public static final String URL_VERSION_INFO = "http://member.express.example/member/pages/member/version.html";
        /**
         * 关于页面
         */
        public static final String URL_ABOUT_YD = "http://member.express.example/member/pages/member/about.html";

    }

}

/*
 * Builds the production settings map: a gateway host read from shared preferences with a default
 * chosen by changeIp2, plus a fixed port, timeout, sign method and page URLs. getProConfig writes
 * every entry into one static map and returns that same map, which Config then keeps as its own.
 */
package com.prisalin.modulemarketbase.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class ProConfig {
    /**
     * APP_ID and WUTONG_APP_KEY are not put into the map built by getProConfig.
     */
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String WUTONG_APP_KEY = "YOUR_WUTONG_APP_KEY";
    //开发模式
    public static final String DEVELOP_MODE = "false";
    //HTTP服务器请求超时时间
    public static final String HTTP_TIMEOUT = "15000";
    //HTTP服务器请求的SIGN加密方式
    public static final String SIGN_METHOD = "yd_md5";
    //加密服务器的端口
    public static final String ENCRYPT_SERVER_PORT = "32426";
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
    /**
     * 加载更新下载页面
     */
    public static final String URL_APK_DOWN = "http://mapp.express-sys.example:8080/appstore//s/marketApp.do";

    /**
     * 是否切换IP 2 默认false  true 使用外网网关默认地址
     * false 使用内网网关默认地址
     */
    public static boolean changeIp2 = false;
    /**
     * Shared static map; each getProConfig call overwrites the same keys in place, so anything
     * holding the earlier reference sees the new host too.
     */
    public static Map<String, String> mMap = new HashMap<>();

    public static Map<String, String> getProConfig() {
        // getProConfigIP is called twice, once for each of the two entries, so each call reads
        // preferences and logs again. Port 32426 is written into the URL text separately from
        // ENCRYPT_SERVER_PORT, so changing one does not change the other.
        mMap.put("http_server_url", "https://" + getProConfigIP(changeIp2) + ":32426/gateway/interface");
        mMap.put("server_ip_dn", getProConfigIP(changeIp2));
        mMap.put("server_port", ENCRYPT_SERVER_PORT);
        mMap.put("http_timeout", HTTP_TIMEOUT);
        mMap.put("sign_method", SIGN_METHOD);
        mMap.put("develop_mode", DEVELOP_MODE);
        mMap.put("url_shop", URL_SHOP);
        mMap.put("url_forbidden_good", URL_FORBIDDEN_GOOD);
        mMap.put("url_customer_service", URL_CUSTOMER_SERVICE);
        mMap.put("url_member_rules", URL_MEMBER_RULES);
        mMap.put("url_version_info", URL_VERSION_INFO);
        mMap.put("url_about_yd", URL_ABOUT_YD);
        mMap.put("url_apk_down", URL_APK_DOWN);
        return mMap;
    }

    /**
     * A stored "newSingle" value wins whatever changeIP is; the flag only picks which built-in
     * host is returned when nothing is stored. The preferences file is named after the app package
     * and opened in private mode.
     */
    public static String getProConfigIP(boolean changeIP) {
        String single;
        SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(UIUtils.getContext().getPackageName(), Context.MODE_PRIVATE);
        if (changeIP) {
            single = preferences.getString("newSingle", "tldout.express-sys.example");
        } else {
            single = preferences.getString("newSingle", "pxgateway.express-sys.example");
        }
        // Logs the chosen host on every call, including both calls made by one getProConfig run.
        LogUtils.e("当前网关IP：" + single);
        return single;
    }
}

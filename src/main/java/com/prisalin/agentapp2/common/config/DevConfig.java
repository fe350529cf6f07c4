/*
 * Development server settings are kept as string constants and copied into one shared static map
 * under fixed snake_case keys. Every value is a string, including the timeout and the mode flag.
 */
package com.prisalin.agentapp2.common.config;

import java.util.HashMap;
import java.util.Map;

public class DevConfig {
    /**
     * 请求地址
     */
     public static final String HTTP_SERVER_URL = "http://10.19.105.197:7001/appserver/interface.do";
    /**
     * 服务器Ip
     */
     public static final String ENCRYPT_SERVER_IP_DN = "10.19.105.197";
    /**
     * 服务器端口号
     */
     public static final String ENCRYPT_SERVER_PORT = "7001";
    /**
     * 超时时间
     */
     public static final String HTTP_TIMEOUT = "15000";
    /**
     * 加签算法
     */
     public static final String SIGN_METHOD = "yd_md5";
    /**
     * 开发模式
     */
     public static final String DEVELOP_MODE = "false";

    public static Map<String, String> mMap = new HashMap<>();

    /**
     * Each call writes the same six keys into the public static mMap and returns that same
     * instance. Repeated calls overwrite the entries rather than adding more, and a change made
     * through the result is seen by every caller.
     */
    public static Map<String, String> getDevConfig() {
        mMap.put("http_server_url", HTTP_SERVER_URL);  //http服务器地址
        mMap.put("server_ip_dn", ENCRYPT_SERVER_IP_DN);
        mMap.put("server_port", ENCRYPT_SERVER_PORT);
        mMap.put("http_timeout", HTTP_TIMEOUT);
        mMap.put("sign_method", SIGN_METHOD);
        mMap.put("develop_mode", DEVELOP_MODE);
        return mMap;
    }

}

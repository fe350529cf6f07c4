/*
 * Holds the app's version name, version code and package name as mutable public static fields,
 * with getters that return whatever those fields currently hold.
 */
package com.prisalin.agentapp2;

public class AppConfig2 {

    public static String VERSION_NAME = "1.0.0"; // 版本名称
    public static int VERSION_CODE = 100; // 版本号
    public static String PACKAGE_NAME = "com.prisalin.AgentApp"; // 包名

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        return VERSION_NAME;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        return VERSION_CODE;
    }

}

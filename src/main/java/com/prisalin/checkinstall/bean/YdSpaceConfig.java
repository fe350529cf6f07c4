/*
 * Constants for the companion app: its package name for the install check, plus reassignable
 * latest-version and download-URL values.
 */
package com.prisalin.checkinstall.bean;

public class YdSpaceConfig {
    public final static String PACKAGE_NAME = "com.prisalin.ydbox";

    public static String LASTED_VERSION = "1.4.5";
    public static String DOWNLOAD_URL = "https://packages.example:9527/package/android/com.prisalin.ydbox/166080509451326_1.4.5_1.apk";

}

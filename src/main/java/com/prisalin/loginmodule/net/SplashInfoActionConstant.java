/*
 * Holds the base addresses of the test and production picture services and the relative path of
 * the query for the first splash picture.
 */
package com.prisalin.loginmodule.net;

public class SplashInfoActionConstant {
    //测试服图片接口
    public static final String SPLASH_URL_UAT = "http://10.172.49.185:8087/";
    //生产服图片接口
    public static final String SPLASH_URL_PRO = "http://picture-service.example:11114/";

    //请求接口名
    public static final String SPLASH_INFO_ACTION = "pictureMarket/shuffling/queryFirstPic";
}

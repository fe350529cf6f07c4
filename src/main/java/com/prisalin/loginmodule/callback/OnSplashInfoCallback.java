/*
 * Reports the result of a splash-information request: success carrying its values, or failure.
 */
package com.prisalin.loginmodule.callback;

/**
 * 首页广告位信息
 */

public interface OnSplashInfoCallback {
    void onSplashInfoSuccess(String url_image, String url_terminal, String appImagePath, int bigCodeTime, String isAuto);
    void onSplashInfoFail();
}

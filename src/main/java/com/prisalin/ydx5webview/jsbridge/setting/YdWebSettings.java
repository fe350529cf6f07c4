/*
 * Applies one fixed set of X5 WebView settings and keeps the WebSettings object it configured so
 * getSettings can return it. setWebSettings must run before getSettings, which otherwise returns
 * null.
 */
package com.prisalin.ydx5webview.jsbridge.setting;

import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public final class YdWebSettings {

    private WebSettings settings;

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebSettings(WebView mWebView) {
        // With a null WebView nothing is configured and the stored settings keep their previous
        // value, null on a fresh object.
        if (null != mWebView) {
            settings = mWebView.getSettings();
            // Third-party cookies and the mixed-content rule are set only on Lollipop and later,
            // where those APIs exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
                // 禁止混合内容
                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // JavaScript, DOM storage, app cache and database storage are on, while file-URL pages
            // are later denied access to other files and origins.
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            //开启 Application Caches 功能
            settings.setAppCacheEnabled(true);
            //存储、文件访问权限
            settings.setAllowContentAccess(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            //自适应屏幕
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            settings.setDatabaseEnabled(true);
            settings.setDefaultTextEncodingName("UTF-8");
            // The file-URL access limits apply only from Jelly Bean on, since those setters were
            // added at that API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }

        }
    }
}

/*
 * Applies a fixed set of WebView settings from the Tencent SDK and keeps the settings object for
 * later reads; a null view changes nothing.
 */
package com.prisalin.agentapp2;

import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public final class WebViewConfigurator {

	private WebSettings settings;

	/**
	 * Null until configure has run with a non-null view.
	 */
	public WebSettings getSettings() {
		return settings;
	}

	public void configure(final WebView webView) {
		if (webView != null) {
			settings = webView.getSettings();
			// On API 21 and later, third-party cookies are accepted for this view, and HTTP
			// content inside HTTPS pages is blocked.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptThirdPartyCookies(webView, true);
				// 禁止混合内容
				settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			}
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setAppCacheEnabled(true);
			settings.setAllowContentAccess(true);
			// JavaScript, DOM storage, database storage and the app cache are enabled, while zoom
			// and its controls are disabled.
			settings.setJavaScriptEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setSupportZoom(false);
			settings.setBuiltInZoomControls(false);
			settings.setDisplayZoomControls(false);
			settings.setDatabaseEnabled(true);
			settings.setDefaultTextEncodingName("UTF-8");
			// On API 16 and later, pages loaded from file URLs may not read other file URLs or any
			// other origin, while plain file and content access stay on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				settings.setAllowFileAccessFromFileURLs(false);
				settings.setAllowUniversalAccessFromFileURLs(false);
			}
		}
	}

}

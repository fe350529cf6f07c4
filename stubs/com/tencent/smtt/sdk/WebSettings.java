// Stand-in for the Tencent X5 WebView SDK (not served): hands each setting on to the system WebView's settings.
package com.tencent.smtt.sdk;

/**
 * Each setter writes straight into the settings of the wrapped system WebView, so it takes effect
 * on that WebView at once and nothing is stored here.
 */
public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setAllowContentAccess(boolean allow) { settings.setAllowContentAccess(allow); }
    public void setAllowFileAccess(boolean allow) { settings.setAllowFileAccess(allow); }
    public void setAllowFileAccessFromFileURLs(boolean allow) { settings.setAllowFileAccessFromFileURLs(allow); }
    public void setAllowUniversalAccessFromFileURLs(boolean allow) { settings.setAllowUniversalAccessFromFileURLs(allow); }
    /** The platform has no application cache any more; kept for callers. */
    public void setAppCacheEnabled(boolean enabled) {}
    public void setBuiltInZoomControls(boolean enabled) { settings.setBuiltInZoomControls(enabled); }
    public void setCacheMode(int mode) { settings.setCacheMode(mode); }
    public void setDatabaseEnabled(boolean enabled) { settings.setDatabaseEnabled(enabled); }
    public void setDefaultTextEncodingName(String encoding) { settings.setDefaultTextEncodingName(encoding); }
    public void setDisplayZoomControls(boolean enabled) { settings.setDisplayZoomControls(enabled); }
    public void setDomStorageEnabled(boolean enabled) { settings.setDomStorageEnabled(enabled); }
    public void setJavaScriptEnabled(boolean enabled) { settings.setJavaScriptEnabled(enabled); }
    public void setLoadWithOverviewMode(boolean overview) { settings.setLoadWithOverviewMode(overview); }
    public void setMixedContentMode(int mode) { settings.setMixedContentMode(mode); }
    public void setSupportZoom(boolean support) { settings.setSupportZoom(support); }
    public void setUseWideViewPort(boolean use) { settings.setUseWideViewPort(use); }
    public void setBlockNetworkImage(boolean block) { settings.setBlockNetworkImage(block); }
    public String getUserAgentString() { return settings.getUserAgentString(); }
    public void setUserAgentString(String ua) { settings.setUserAgentString(ua); }
}

package com.prisalin.agentapp2;

/** App settings read by the web container and the uploads. */
public class AppConfig {

    public static boolean isDevMode = false;

    /** Extra query appended to every page the web container loads; none by default. */
    private String urlSuffix;

    public AppConfig(String urlSuffix) {
        this.urlSuffix = urlSuffix;
    }

    public String processUrl(String url) {
        if (url == null || StringUtils.isEmpty(urlSuffix) || url.startsWith("javascript:")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + urlSuffix;
    }
}

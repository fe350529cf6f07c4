package com.prisalin.agentapp2;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads offline-module addresses. A JS url names a module and a page file: "module/page.html" or
 * "scheme://module/page.html". An H5 url is a module address only with a scheme other than
 * http(s), file or javascript; web pages are loaded as they are.
 */
public final class H5UrlParser {

    private H5UrlParser() {
    }

    public static String[] parseJsUrl(String jsUrl) {
        if (TextUtils.isEmpty(jsUrl)) {
            return null;
        }
        String rest = jsUrl.contains("://") ? jsUrl.substring(jsUrl.indexOf("://") + 3) : jsUrl;
        int slash = rest.indexOf('/');
        if (slash <= 0 || slash == rest.length() - 1) {
            return null;
        }
        return new String[]{rest.substring(0, slash), rest.substring(slash + 1)};
    }

    public static String[] parseH5Url(String h5Url) {
        String scheme = Uri.parse(h5Url).getScheme();
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "javascript".equals(scheme)) {
            return null;
        }
        return parseJsUrl(h5Url);
    }
}

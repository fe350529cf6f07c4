// Stand-in for the Tencent X5 WebView SDK (not served): hands on to android.webkit.MimeTypeMap.
package com.tencent.smtt.sdk;

public final class MimeTypeMap {
    private static final MimeTypeMap INSTANCE = new MimeTypeMap();

    private MimeTypeMap() {}

    public static MimeTypeMap getSingleton() {
        return INSTANCE;
    }

    public static String getFileExtensionFromUrl(String url) {
        return android.webkit.MimeTypeMap.getFileExtensionFromUrl(url);
    }

    public String getMimeTypeFromExtension(String extension) {
        return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}

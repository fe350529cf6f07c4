// Stand-in for the Tencent X5 WebView SDK (not served): a certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();
    String getUrl();
}

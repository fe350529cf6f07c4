// Stand-in for the Tencent X5 WebView SDK (not served): a failed load.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();
    CharSequence getDescription();
}

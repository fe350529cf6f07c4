// Stand-in for the Tencent X5 WebView SDK (not served): a console line from the page.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    String message();
    String sourceId();
    int lineNumber();
}

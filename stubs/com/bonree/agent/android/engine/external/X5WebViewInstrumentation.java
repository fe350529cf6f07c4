// Stand-in for the Bonree APM agent (not served): the calls its bytecode plug-in injects; they record nothing.
package com.bonree.agent.android.engine.external;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

public final class X5WebViewInstrumentation {
    private X5WebViewInstrumentation() {}

    public static void webViewPageFinished(WebView view, String url) {}
    public static void setProgressChanged(WebView view, int newProgress) {}
    public static void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}
    public static void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {}
    public static void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {}
    public static void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {}
}

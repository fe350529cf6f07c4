package com.prisalin.agentapp2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.prisalin.ydx5webview.jsbridge.NativeHandlerHolder;

/**
 * Web view client of the bridge's web view: web and file pages load in place, other schemes
 * (tel:, mailto:, app links) go to the app that handles them.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final NativeHandlerHolder holder;
    private final Context context;

    public BridgeWebViewClient(NativeHandlerHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme) || "javascript".equals(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.info("no app for " + url);
        }
        return true;
    }
}

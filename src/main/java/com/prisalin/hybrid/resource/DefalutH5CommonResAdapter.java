/*
 * Connects the shared resource interceptor to the WebView bridge. isInterceptor picks URLs that
 * start with a fixed local prefix, and interceptor passes those requests to the process-wide
 * CommonResInterceptorManager.
 */
package com.prisalin.hybrid.resource;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.prisalin.ydx5webview.jsbridge.adapter.IH5CommonResAdapter;

public class DefalutH5CommonResAdapter implements IH5CommonResAdapter {
    private Context mContext;
    /**
     * The prefix includes "?resource=", so only URLs whose first query parameter is resource are
     * matched.
     */
    public static final String  COMMON_RES_SUFFIX = "http://h5app.example:9988/resource?resource=";


    public DefalutH5CommonResAdapter(Context context) {
        mContext = context.getApplicationContext();
    }


    /**
     * 是否通用拦截器拦截
     */
    @Override
    public boolean isInterceptor(String httpUrl) {
        // Case-sensitive prefix match; a null URL throws.
        if (httpUrl.startsWith(COMMON_RES_SUFFIX)) {
            return true;
        }
        return false;
    }


    @Override
    public WebResourceResponse interceptor(WebResourceRequest resReq) {
        if (mContext == null) {
            throw new IllegalArgumentException("mConntext不能为空");
        }
        // The manager is created with this adapter's context only if no instance exists yet.
        return CommonResInterceptorManager.getInstance(mContext).interceptor(resReq);

    }
}

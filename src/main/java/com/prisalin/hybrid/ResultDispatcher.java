/*
 * Bridges the cache manager's ModuleStateCallback to the caller's H5LoadCallback. A non-empty page
 * URL is posted as a SuccessTask, and an empty or null one as a FailureTask that reports the URL
 * first requested. Nothing is posted when the callback or the loader's handler is null.
 */
package com.prisalin.hybrid;

import android.text.TextUtils;

import com.prisalin.agentapp2.H5LoadCallback;
import com.prisalin.agentapp2.ModuleStateCallback;

class ResultDispatcher implements ModuleStateCallback {
    final H5Loader loader;
    final H5LoadCallback callback;
    final String url;

    ResultDispatcher(H5Loader manager, H5LoadCallback callback, String url) {
        this.loader = manager;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResult(final String pageUrl, final String moduleName, final String fileName) {
        if(!TextUtils.isEmpty(pageUrl)) {
            if (callback != null&&loader.handler != null) {
                loader.handler.post(new SuccessTask(this,pageUrl,moduleName,fileName));
            }
        } else {
            if (callback != null&&loader.handler != null) {
                loader.handler.post(new FailureTask(this));
            }
        }
    }
}

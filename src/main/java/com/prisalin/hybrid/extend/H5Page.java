/*
 * Owns one YdWebView and its H5SdkInstance, and forwards page loads and host Activity lifecycle
 * events to them. createWebView must run first: it builds the WebView over a MutableContextWrapper
 * of the Activity, the SDK instance, and the H5LoadImpl that does the loading. Until then each
 * load and lifecycle call is a no-op because the fields are null. On destroy the WebView is torn
 * down and its wrapper pointed at the application context, the page cache entry keyed by this
 * object's hashCode is removed, and the SDK instance is notified, moved to the application context
 * and dropped.
 */
package com.prisalin.hybrid.extend;

import android.app.Activity;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.prisalin.hybrid.callback.H5LoadContact;
import com.prisalin.localconfig.YdLocalConfigManage;
import com.prisalin.ydx5webview.jsbridge.H5SdkInstance;
import com.prisalin.ydx5webview.jsbridge.YdH5SdkManager;
import com.prisalin.ydx5webview.jsbridge.YdWebView;
import com.prisalin.ydx5webview.jsbridge.callback.H5ActivityLifecycle;

import java.util.Map;

/**
 * H5产品
 */
public final class H5Page implements H5ActivityLifecycle, H5LoadContact {

    /**
     * Set in createWebView; the load methods do nothing while it is null.
     */
    private H5LoadContact mH5LoadContact;
    /**
     * Null before createWebView and after onActivityDestroy; lifecycle events outside that window
     * are ignored.
     */
    protected H5SdkInstance mH5SdkInstance;
    private YdWebView mYdWebView;


    private void onReleaseWebview() {
        // The local copy keeps a reference for destroy() after the field may be cleared below.
        WebView webView = mYdWebView;
        if (webView != null) {
            webView.clearHistory();
            // Loading an empty URL and stopping drops the current page before the cache is cleared
            // and the view is detached from its parent.
            mYdWebView.loadUrl("");
            mYdWebView.stopLoading();
            mYdWebView.clearCache(true);
            ((ViewGroup) mYdWebView.getParent()).removeView(mYdWebView);
            if (mYdWebView.getContext() instanceof MutableContextWrapper) {
                MutableContextWrapper contextWrapper = (MutableContextWrapper) mYdWebView.getContext();
                // 把 ContextWrapper 的 baseContext 切换到 ApplicationContext，避免内存泄漏
                contextWrapper.setBaseContext(contextWrapper.getApplicationContext());
                // The field is cleared only when the context is a MutableContextWrapper, which
                // createWebView always supplies.
                mYdWebView = null;
            }
            webView.destroy();
        }
    }

    /**
     * 创建H5WebView
     * @param context
     * @param messages
     * @return
     */
    public View createWebView(Activity context, Map<String, Object> messages) {
        // Wrapping the Activity lets onReleaseWebview later switch the view's base context to the
        // application, so the view stops referencing the Activity.
        mYdWebView = new YdWebView(new MutableContextWrapper(context));
        mH5SdkInstance = new H5SdkInstance(context);
        mYdWebView.setH5SdkInstance(mH5SdkInstance);
        // The loader gets the application context rather than the Activity.
        mH5LoadContact = new H5LoadImpl(context.getApplicationContext(), mYdWebView);
        return mYdWebView;
    }

    /**
     * 直接网络加载
     * @param url
     * @param useAction
     * @param parmasMap
     */
    @Override
    public void loadH5ByDirectPush(String url, boolean useAction, Map<String, Object> parmasMap) {
        if (mH5LoadContact != null) {
            mH5LoadContact.loadH5ByDirectPush(url,  useAction, parmasMap);
        }
    }

    /**
     * 从router转发过来的资源进行加载
     * @param urlParams
     * @param parmasMap
     */
    @Override
    public void loadH5ByRouterPush(String urlParams, Map<String, Object> parmasMap) {
        if (mH5LoadContact != null) {
            mH5LoadContact.loadH5ByRouterPush(urlParams, parmasMap);
        }
    }


    /**
     * 加载本地H5
     * @param appName
     * @param modeName
     * @param parmasMap
     */
    @Override
    public void loadLocal(String appName, String modeName, Map<String, Object> parmasMap) {
        if (mH5LoadContact != null) {
            mH5LoadContact.loadLocal(appName, modeName, parmasMap);
        }
    }

    @Override
    public void onActivityBack() {
        if (mH5SdkInstance != null) {
            mH5SdkInstance.onActivityBack();
        }
    }

    @Override
    public void onActivityCreate() {
        if (mH5SdkInstance != null) {
            mH5SdkInstance.onActivityCreate();
        }
    }

    @Override
    public void onActivityDestroy() {
        onReleaseWebview();
        // Removes the SDK manager's cache entry for this page, keyed by this object's hashCode.
        YdH5SdkManager.getInstance().removePageCache(hashCode());
        if (mH5SdkInstance != null) {
            mH5SdkInstance.onActivityDestroy();
            // After its own destroy, the SDK instance is moved onto the application context before
            // the reference is dropped.
            mH5SdkInstance.setContext(YdLocalConfigManage.getInstance().getApplication());
            mH5SdkInstance = null;
        }
    }

    @Override
    public void onActivityPause() {
        if (mH5SdkInstance != null) {
            mH5SdkInstance.onActivityPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mH5SdkInstance != null) {
            mH5SdkInstance.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onActivityResume() {
        if (mH5SdkInstance != null) {
            mH5SdkInstance.onActivityResume();
        }
    }

    @Override
    public void onActivityStart() {
        if (mH5SdkInstance != null) {
            mH5SdkInstance.onActivityStart();
        }
    }

    @Override
    public void onActivityStop() {
        if (mH5SdkInstance != null) {
            mH5SdkInstance.onActivityStop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mH5SdkInstance != null) {
            mH5SdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

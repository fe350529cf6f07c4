/*
 * Base for bridge modules. It holds the H5SdkInstance the module belongs to and exposes its
 * Context. It also gives empty defaults for every activity lifecycle callback, so subclasses
 * override only the events they need.
 */
package com.prisalin.ydx5webview.jsbridge.module;

import android.content.Context;
import android.content.Intent;

import com.prisalin.ydx5webview.jsbridge.H5SdkInstance;
import com.prisalin.ydx5webview.jsbridge.callback.H5ActivityLifecycle;

public abstract class BaseH5Module implements H5ActivityLifecycle {

    private H5SdkInstance mH5SdkInstance;

    /**
     * setH5SdkInstance must be called first; while the instance field is still null this call
     * throws NullPointerException.
     */
    public Context getContext() {
        return mH5SdkInstance.getContext();
    }

    public H5SdkInstance getH5SdkInstance() {
        return mH5SdkInstance;
    }

    public void setH5SdkInstance(H5SdkInstance h5SdkInstance) {
        this.mH5SdkInstance = h5SdkInstance;
    }


    /**
     * The lifecycle hooks from here on do nothing by default. The result and permission callbacks
     * are the only ones not marked deprecated.
     */
    @Deprecated
    @Override
    public void onActivityCreate() {
    }

    @Deprecated
    @Override
    public void onActivityStart() {
    }

    @Deprecated
    @Override
    public void onActivityResume() {
    }

    @Deprecated
    @Override
    public void onActivityPause() {
    }

    @Deprecated
    @Override
    public void onActivityStop() {
    }

    @Deprecated
    @Override
    public void onActivityBack() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Deprecated
    @Override
    public void onActivityDestroy() {
    }


}

/*
 * Base class for bridge modules. It stores the H5Sdk that owns a module and supplies empty
 * lifecycle, activity-result and permission-result hooks for subclasses to override.
 */
package com.prisalin.ydx5webview.jsbridge.module;

import android.content.Context;
import android.content.Intent;

import com.prisalin.ydx5webview.jsbridge.H5Sdk;

public abstract class BaseJsModule {

    private H5Sdk mH5SdkInstance;

    public H5Sdk getH5SdkInstance() {
        return mH5SdkInstance;
    }

    public void setH5SdkInstance(H5Sdk h5SdkInstance) {
        this.mH5SdkInstance = h5SdkInstance;
    }

    /**
     * Throws NullPointerException if called before setH5SdkInstance has supplied an instance.
     */
    public Context getContext(){
        return mH5SdkInstance.getContext();
    }

    @Deprecated
    public void onActivityCreate(){}


    @Deprecated
    public void onActivityBack(){}

    @Deprecated
    public void onActivityDestroy(){}

    @Deprecated
    public void onActivityPause(){}

    @Deprecated
    public void onActivityResume(){}

    @Deprecated
    public void onActivityStart(){}

    @Deprecated
    public void onActivityStop(){}

    public void onActivityResult(int requestCode, int resultCode, Intent data){}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){}
}

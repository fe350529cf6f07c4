/*
 * Gives page scripts the app id that matches the current environment over the JS bridge, alongside
 * an async echo method.
 */
package com.prisalin.agentapp2.function.hybrid;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.JsCallback;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.ydx5webview.jsbridge.module.BaseJsModule;

@Keep
public class AppIdModule extends BaseJsModule {

    @Keep
    @JavascriptInterface
    public void testAsyn(Object params, JsCallback<String> callback) {
        callback.respond(params + " [ asyn call]");
    }

    @Keep
    @JavascriptInterface
    public String setAppID(Object params) {
        // Picked by the test-mode flag on every call, so a flag change shows up on the next call
        // without reloading the module.
        String appID = EnvironmentConfig.isTestMode ? "<TEST_APP_ID>" : "<PROD_APP_ID>";
        LogUtils.info("h5,appId="+appID);
        return appID;
    }
}

/*
 * Test bridge module. testSyn returns the current user's account id right away after logging it,
 * and testAsyn echoes its argument through the callback.
 */
package com.prisalin.agentapp2.function.hybrid;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.prisalin.agentapp2.JsCallback;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.ydx5webview.jsbridge.module.BaseJsModule;

@Keep
public class TestModule extends BaseJsModule {

    @Keep
    @JavascriptInterface
    public  String testSyn(Object params) {
        // Read from UserManager on each call, so it belongs to whichever user is signed in at that
        // moment.
        String accountId = UserManager.getUser().accountId;

        LogUtils.info("h5,testModule,accountId="+accountId);
        return accountId;
    }
    @Keep
    @JavascriptInterface
    public void testAsyn(Object params, JsCallback<String> callback) {
        callback.respond(params + " [ asyn call]");
    }
}

/*
 * Gives page scripts the signed-in user's account id over the JS bridge. setAccount ignores its
 * argument, reads the id from UserManager on each call and logs it; testAsyn only echoes.
 */
package com.prisalin.agentapp2.function.hybrid;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.prisalin.agentapp2.JsCallback;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.ydx5webview.jsbridge.module.BaseJsModule;

@Keep
public class AccountModule extends BaseJsModule {

    @Keep
    @JavascriptInterface
    public void testAsyn(Object params, JsCallback<String> callback) {
        // Appends a marker to the argument's string form; a null params becomes the text "null".
        callback.respond(params + " [ asyn call]");
    }

    @Keep
    @JavascriptInterface
    public String setAccount(Object params) {
        String account=UserManager.getUser().accountId;
        LogUtils.info("h5,accountId="+account);
        return account;
    }
}

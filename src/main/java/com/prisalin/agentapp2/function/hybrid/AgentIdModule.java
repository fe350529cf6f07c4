/*
 * Gives page scripts the signed-in user's agent id over the JS bridge. setAgentid ignores its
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
public class AgentIdModule extends BaseJsModule {

    @Keep
    @JavascriptInterface
    public void testAsyn(Object params, JsCallback<String> callback) {
        // Replies through the callback with the argument plus a suffix, so a page can check the
        // async path.
        callback.respond(params + " [ asyn call]");
    }

    @Keep
    @JavascriptInterface
    public String setAgentid(Object params) {
        String agentId=UserManager.getUser().agentId;
        LogUtils.info("h5,agentId="+agentId);
        return agentId;
    }



}

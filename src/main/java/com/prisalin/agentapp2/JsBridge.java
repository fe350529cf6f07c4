/*
 * Exposes methods that page JavaScript in a WebView can call, and answers by running a JavaScript
 * callback in the same WebView. Calls from JavaScript arrive off the main thread, so each UI
 * change is posted to the main thread, either through runOnUiThread or webView.post. Replies are
 * built as javascript: URLs that call a function named after the method plus "OnViewCallBack".
 * Each value in the map becomes a quoted argument. doInNative reads a JSON command and forwards
 * only the "call" action to NativeCallHandler.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    public static final String TAG = "zc1";

    public Context context;
    public WebView webView;

    public JsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void setNativeTitle(String actinfo) {
        LogUtils.logInfo(TAG, "setNativeTitle : " + actinfo);
        ToastUtils.show(actinfo);
        // Other context types get no title change; a parse failure is printed and otherwise
        // ignored.
        if (context instanceof BaseActivity) {
            try {
                JSONObject jo = new JSONObject(actinfo);
                String title = jo.getString("title");
                BaseActivity base = (BaseActivity) context;
                base.runOnUiThread(() -> base.setTitleText(title));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void doHttp(String url) {
        LogUtils.logInfo(TAG, "doHttp : " + url);
        ToastUtils.show(url);
        String functionName = "doHttp";
        // The reply does not depend on url: it always sends the same two values back.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("name", "demo_user");
        paramsMap.put("sex", "boy");
        String script = buildCallbackScript(functionName, paramsMap);
        webView.post(() -> {
            // Each reply script is loaded into the WebView and also passed to a tracking hook.
            webView.loadUrl(script);
            SensorsDataAutoTrackHelper.loadUrl2(webView, script);
        });
    }

    @JavascriptInterface
    public void getMemberInfo() {
        LogUtils.logInfo(TAG, "getMemberInfo");
        String functionName = "getMemberInfo";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", "13800000000");
        String script = buildCallbackScript(functionName, paramsMap);
        webView.post(() -> {
            webView.loadUrl(script);
            SensorsDataAutoTrackHelper.loadUrl2(webView, script);
        });
    }

    @JavascriptInterface
    public void doInNative(String args) {
        LogUtils.logInfo(TAG, "doInNative : " + args);
        DoNativeInfo info = null;
        try {
            // The argument is expected to be JSON with "action" and "params" fields; bad input is
            // logged and the call becomes a no-op.
            info = JsonUtils.fromJson(args, DoNativeInfo.class);
        } catch (Exception e) {
            LogUtils.logError(TAG, "parse DoNativeInfo error", e);
        }
        if (info == null) {
            return;
        }

        // Only the "call" action is handled; any other action is silently dropped.
        if (StringUtils.isEqual(info.getAction(), "call")) {
            NativeCallHandler.getInstance(context).call(info.getParams());
        }
    }

    private class DoNativeInfo {
        private String action;
        private String params;

        public String getAction() {
            return action;
        }

        public String getParams() {
            return params;
        }
    }

    /**
     * 生成传递给js端参数列表
     * function(a,b,...)
     */
    private String buildCallbackScript(String callbackName, Map<String, String> params) {
        // Example: a map holding "a" and "b" for callback "doHttp" gives
        // javascript:doHttpOnViewCallBack('a','b'). Argument order follows the map's iteration
        // order.
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        builder.append(callbackName).append("OnViewCallBack(");
        for (String key : params.keySet()) {
            builder.append("'").append(params.get(key)).append("',");
        }
        // Replaces the trailing comma with the closing parenthesis.
        builder.replace(builder.length() - 1, builder.length(), ")");

        return builder.toString();
    }
}

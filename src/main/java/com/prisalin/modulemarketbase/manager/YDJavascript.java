/*
 * Bridge object exposed to a WebView's JavaScript: each @JavascriptInterface method takes a call
 * from the page and acts natively. doInNative and setNativeTitle read JSON strings. doHttp and
 * getMemberInfo send fixed key/value results back through callBackForJS, which builds a
 * javascript: URL that calls into the page. That URL is posted to the WebView's thread to be
 * loaded. The held Context decides what works: title changes happen only when it is a
 * BaseActivity.
 */
package com.prisalin.modulemarketbase.manager;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.utils.JsonUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 供js调用的方法的集合
 * jsBridge
 */
public class YDJavascript {
    public static final String TAG = "YDJavascript";
    /**
     * Used for SystemFunctionManager calls and, when it is a BaseActivity, for title updates.
     */
    public Context mContext;
    public WebView mWebView;

    public YDJavascript(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /**
     * 打电话调用的js方法
     *
     * @param info 格式：{"actionType":"call","phoneNum":"..."}
     */
    @JavascriptInterface
    public void doInNative(String info) {
        LogUtils.i(TAG, "doInNative : " + info);
        DoInNativeInfo nativeInfo = null;
        // A parse failure leaves nativeInfo null, so the call is dropped after logging.
        try {
            nativeInfo = JsonUtils.parseJson(info, DoInNativeInfo.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "parse DoNativeInfo error", e);
        }

        if (nativeInfo == null) {
            return;
        }

        // Only actionType "call" is handled; any other value falls through and does nothing.
        if (StringUtils.equals(nativeInfo.getActionType(), "call")) {
            SystemFunctionManager.getInstance(mContext).callPhone(nativeInfo.getPhoneNum());
            return;
        }
    }

    /**
     * 设置原生标题的js方法
     *
     * @param title 格式：{"title":"我是Native"}）
     */
    @JavascriptInterface
    public void setNativeTitle(String title) {
        LogUtils.i(TAG, "setNativeTitle : " + title);
        // The toast shows the raw JSON argument, before the title field is extracted.
        UIUtils.showToastSafe(title);
        if (mContext instanceof BaseActivity) {
            try {
                JSONObject jsonObject = new JSONObject(title);
                String titleStr = jsonObject.getString("title");
                BaseActivity activity = (BaseActivity) mContext;
                // Bridge methods run off the main thread, so the title change is moved onto the UI
                // thread.
                activity.runOnUiThread(() -> activity.setTitleText(titleStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Http请求的js方法
     */
    @JavascriptInterface
    public void doHttp(String param) {
        LogUtils.i(TAG, "doHttp : " + param);
        UIUtils.showToastSafe(param);
        HashMap<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("name","demo");
        resultMap.put("sex","boy");

        final String script = callBackForJS("doHttp", resultMap);
        // loadUrl has to run on the WebView's own thread, hence post instead of a direct call.
        mWebView.post(() -> mWebView.loadUrl(script));
    }

    /**
     * 获取个人信息并回调
     */
    @JavascriptInterface
    public void getMemberInfo() {
        LogUtils.i(TAG, "getMemberInfo");

        HashMap<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("phone", "10000000000");
        final String script = callBackForJS("getMemberInfo",resultMap);
        mWebView.post(() -> mWebView.loadUrl(script));
    }

    /**
     * 调用js中的方法
     *
     * @param callBackJS 方法名称
     */
    private String callBackForJS(String callBackJS,
                                 Map<String, String> param) {
        // Builds javascript:<name>OnViewCallBack('v1','v2') with one quoted argument per map
        // value; keys are not sent, and argument order follows HashMap iteration rather than
        // insertion order. For example, name doHttp with the values demo and boy gives
        // javascript:doHttpOnViewCallBack('demo','boy') or the same call with the two values
        // swapped.
        StringBuilder callBackJSBuilder = new StringBuilder();
        callBackJSBuilder.append("javascript:");
        callBackJSBuilder.append(callBackJS);
        callBackJSBuilder.append("OnViewCallBack(");


        Set<String> keys = param.keySet();
        for(String key : keys)
        {
            callBackJSBuilder.append("'");
            callBackJSBuilder.append(param.get(key));
            callBackJSBuilder.append("',");
        }

        // Replaces the comma after the last value with the closing parenthesis.
        callBackJSBuilder.replace(callBackJSBuilder.length()-1,
                callBackJSBuilder.length(), ")");

        return (callBackJSBuilder.toString());
    }


    /**
     * Holder for the actionType and phoneNum fields of the doInNative JSON.
     */
    private class DoInNativeInfo {
        private String actionType;
        private String phoneNum;

        public String getActionType() {
            return actionType;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }
    }
}

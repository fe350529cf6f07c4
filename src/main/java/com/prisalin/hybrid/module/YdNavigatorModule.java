/*
 * Lets page script open pages through RouterManager and close the current one, using the same keys
 * and codes as H5NavigatorModule's push and pop. push logs its argument, stores the script
 * callback and starts routes with request code 100. onActivityResult answers that callback when
 * request code 100 comes back with result code 1.
 */
package com.prisalin.hybrid.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.agentapp2.JsCallback;
import com.prisalin.hybrid.HybridInit;
import com.prisalin.log.YdLogger;
import com.prisalin.ydrouter.RouterManager;
import com.prisalin.ydx5webview.jsbridge.module.BaseJsModule;

@Keep
public class YdNavigatorModule extends BaseJsModule {

    /**
     * 页面跳转的标签
     */
    public static final String PAGE_ACTION = "pageAction";
    /**
     * 参数
     */
    public static final String PARAMS = "params";

    public static final String JS = "js";

    public static final String TYPE = "type";

    /**
     * 请求码
     */
    public static final int REQUEST_CODE_ACTIVITY = 100;
    public static final int RESULT_CODE_ACTIVITY = 1;


    /**
     * 状态码的标签
     */
    public static final String MESSAGE_CODE = "messageCode";
    public static final String MESSAGE_INFO = "messageInfo";

    /**
     * Only the most recent push's callback is kept; it stays null until a push passes both the
     * activity and argument checks.
     */
    private JsCallback<JSONObject> callback;

    private void sendMeg2Weex(JsCallback<JSONObject> callback, int code, String msg) {
        JSONObject data = new JSONObject();
        data.put(MESSAGE_CODE, code);
        data.put(MESSAGE_INFO, msg);
        callback.onResult(data);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends messageCode 0 with the NativeInfo extra; any other code pair gets no answer.
        if (requestCode == REQUEST_CODE_ACTIVITY && resultCode == RESULT_CODE_ACTIVITY) {
            sendMeg2Weex(callback, 0, data.getStringExtra("NativeInfo"));
        }
    }

    @JavascriptInterface
    @Keep
    public void push(Object params, JsCallback<JSONObject> callback) {
        YdLogger.getInstance().logInfo("push.....: "+params);
        Activity activity = null;
        if(getContext() instanceof Activity){
            activity = (Activity) getContext();
        }
        if (activity == null) {
            this.sendMeg2Weex(callback, -1, "环境异常");
            return;
        }
        if(params == null){
            this.sendMeg2Weex(callback, -1, "参数异常");
            return;
        }
        this.callback = callback;
        try {
            if(HybridInit.getInstance().getHelper() != null && !TextUtils.isEmpty(params.toString())){
                // 配置了 helper 时直接抛出，由下方 catch 回传执行失败
                params.toString();
                throw null;
            }
            JSONObject jsonObject = JSON.parseObject(params.toString());
            String param = null;
            if (jsonObject.containsKey(PARAMS)) {
                // Nested params are passed on as their JSON string form.
                param = jsonObject.get(PARAMS).toString();
            }
            if (jsonObject.containsKey(PAGE_ACTION)) {
                String pageAction = jsonObject.get(PAGE_ACTION).toString();
                RouterManager.getInstance().route(activity, pageAction, param, REQUEST_CODE_ACTIVITY);
                return;
            }
            if (jsonObject.containsKey(JS) && jsonObject.containsKey(TYPE)) {
                String url = jsonObject.get(JS).toString();
                String type = jsonObject.get(TYPE).toString();
                RouterManager.getInstance().routeByUrl(activity, type, url, param, REQUEST_CODE_ACTIVITY);
            }
        } catch (Exception e) {
            this.sendMeg2Weex(callback, -1, "执行失败:" + e.toString());
        }
    }

    @JavascriptInterface
    @Keep
    public void pop(Object params) {
        Activity activity = null;
        if(getContext() instanceof Activity){
            activity = (Activity) getContext();
        }
        if (activity == null) {
            return;
        }
        RouterManager.getInstance().finishActivity(activity, params != null ? params.toString() : null, RESULT_CODE_ACTIVITY);
    }


}

/*
 * Runs HTTP requests for page script. request turns the argument into a fastjson object. It then
 * hands the object to the handler registered with JsBridgeManager, or to a new DefaultNetRequest
 * when none is registered; both receive the callback and the H5Sdk. Bad input and exceptions are
 * reported through setErr instead of being thrown.
 */
package com.prisalin.hybrid.module;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.agentapp2.DefaultNetRequest;
import com.prisalin.agentapp2.JsBridgeHandler2;
import com.prisalin.agentapp2.JsCallback;
import com.prisalin.log.YdLogger;
import com.prisalin.ydx5webview.jsbridge.JsBridgeManager;
import com.prisalin.ydx5webview.jsbridge.module.BaseJsModule;

import java.util.HashMap;
import java.util.Map;

@Keep
public class H5NetModule extends BaseJsModule {

    @JavascriptInterface
    @Keep
    public void request(Object params, JsCallback callback) {
        if(null==callback){
            return;
        }
        try {
            if (params == null) {
                setErr(callback, "请求参数不能为空！",0);
                return;
            }
            JSONObject map = null;
            if (params instanceof JSONObject) {
                map = (JSONObject) params;
            } else {
                map = JSON.parseObject(params.toString());
            }
            if (map == null) {
                setErr(callback, "请求参数必须为JSON对象！",0);
                return;
            }
            YdLogger.getInstance().logDebug("请求参数 ---" + JSON.toJSONString(map));
            JsBridgeHandler2 h5Sdk = JsBridgeManager.getInstance().getH5Sdk();
            if (null != h5Sdk) {
                h5Sdk.request(map, callback, getH5SdkInstance());
            } else {
                DefaultNetRequest netRequest = new DefaultNetRequest();
                netRequest.request(map, callback, getH5SdkInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
            setErr(callback, e.getMessage(),0);
        }

    }

    /**
     * Sends a JSON string with keys statusCode and responseText; every error path in this class
     * uses status code 0.
     */
    private void setErr(JsCallback callback, String message, int statusCode) {
        if(null!=callback){
            Map<String,Object> map = new HashMap<>();
            map.put("statusCode",statusCode);
            map.put("responseText",message);
            callback.onResult(JSON.toJSONString(map));
        }
    }
}

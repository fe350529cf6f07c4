/*
 * Lets page scripts post requests through the app's gateway. localPost passes the page's JSON
 * argument to requestData, which parses it into a HybridRequestObject and hands it to
 * HybridBridge.sendHybridRequest. The typed response is turned back into a JSONObject for the
 * page's callback. setDeviceType answers with a fixed value.
 */
package com.prisalin.agentapp2.function.hybrid;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.prisalin.agentapp2.InterceptAddResult;
import com.prisalin.agentapp2.JsCallback;
import com.prisalin.agentapp2.JsonUtils2;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.ydx5webview.jsbridge.module.BaseJsModule;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class H5ModuleHttpPostModule extends BaseJsModule {

    @Keep
    @JavascriptInterface
    public String setDeviceType(Object params) {
        return "0";
    }

    private  void requestData(Object params, JsCallback<JSONObject> callback) {
        // Only a JSONObject argument is handled; anything else, null included, returns without
        // touching callback, so the page gets no reply.
        if (params != null && params instanceof JSONObject) {
            String json = params.toString();
            HybridRequestObject hybridRequestObject = null;
            try {
                // A parse exception only prints its trace and leaves hybridRequestObject null,
                // which the next check turns into a silent return.
                hybridRequestObject = JsonUtils2.fromJson(json, HybridRequestObject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (hybridRequestObject == null) {
                return;
            }
            // The anonymous callback supplies the HTTP helper and response callback that
            // sendHybridRequest uses to build and post the request.
            HybridBridge.sendHybridRequest(new ResponseCallback2<HybridRequestBean, ResponseSimpleBean<InterceptAddResult>>() {
                @Override
                public void onTrueMsg(HybridRequestBean requestBean, ResponseSimpleBean<InterceptAddResult> responseBean) {
                    // A null callback or response sends nothing back. Otherwise the response is
                    // serialized with JsonUtils2 and reparsed, so the page gets a JSONObject
                    // rather than a Java bean.
                    if (callback != null && responseBean != null) {
                        String jsonCallBackResponsBean = JsonUtils2.toJson(responseBean);
                        try {
                            JSONObject jsonCallBackObject = new JSONObject(jsonCallBackResponsBean);
                            callback.respond(jsonCallBackObject);
                        } catch (JSONException e1) {
                            // A reparse failure is only printed, and the page callback is not
                            // called.
                            e1.printStackTrace();
                        }
                    }
                }
            }, hybridRequestObject);
        }
    }

    @Keep
    @JavascriptInterface
    public void localPost(Object params, JsCallback<JSONObject> callback) {
        requestData(params, callback);
    }

}

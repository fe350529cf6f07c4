package com.prisalin.agentapp2;

import com.alibaba.fastjson.JSONObject;
import com.prisalin.ydx5webview.jsbridge.H5Sdk;

/** Network handler that the "http" bridge module hands a page's request to. */
public interface JsBridgeHandler2 {
    void request(JSONObject params, JsCallback callback, H5Sdk h5Sdk);
}

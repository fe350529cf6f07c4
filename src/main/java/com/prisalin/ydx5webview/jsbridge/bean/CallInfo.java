/*
 * Holds one bridge call, made of a method name, a callback id and its arguments, and renders it as
 * JSON. The constructor stores the arguments already encoded as a JSON array string. As a result,
 * toString nests that text as a string value under data rather than as an array.
 */
package com.prisalin.ydx5webview.jsbridge.bean;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.JSONArrayInstrumentation;
import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class CallInfo {

    public String method = null;
    public int callbackId;
    public String data = null;

    public CallInfo(String method, int callbackId, Object[] args) {
        // Null args become an empty array, so data is "[]" and the call still serializes.
        if (args == null) {
            args = new Object[]{};
        }
        this.data = JSONArrayInstrumentation.toString(new JSONArray(Arrays.asList(args)));
        this.callbackId = callbackId;
        this.method = method;
    }

    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("method", method);
            jo.put("callbackId", callbackId);
            jo.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSONObjectInstrumentation.toString(jo);
    }

}

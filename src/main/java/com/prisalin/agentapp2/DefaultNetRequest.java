/*
 * Runs a page's HTTP call on the shared thread pool with a single OkHttp client, then hands the
 * callback one JSON string. A failure is reported the same way, as status 0 with the exception
 * message, and is never thrown back to the page.
 */
package com.prisalin.agentapp2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.ydx5webview.jsbridge.H5Sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A page's HTTP request through the "http" bridge module: {url, method (GET/POST), data,
 * headers}; the answer is {statusCode, responseText}.
 */
public class DefaultNetRequest {

    /**
     * One client serves every request, so connections are pooled. The 30-second limit covers the
     * whole call, including reading the body.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build();

    public void request(final JSONObject params, final JsCallback callback, H5Sdk h5Sdk) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> answer = new HashMap<>();
                try {
                    Request.Builder builder = new Request.Builder().url(params.getString("url"));
                    JSONObject headers = params.getJSONObject("headers");
                    if (headers != null) {
                        for (String name : headers.keySet()) {
                            builder.header(name, headers.getString(name));
                        }
                    }
                    // Any other method, or a missing one, goes out as a GET with no body. A POST
                    // body is the data string as given, or other data serialized to JSON such as
                    // {"a":1}, or an empty string when there is no data.
                    if ("POST".equalsIgnoreCase(params.getString("method"))) {
                        Object data = params.get("data");
                        String body = data == null ? "" : data instanceof String ? (String) data : JSON.toJSONString(data);
                        builder.post(RequestBody.create(body, MediaType.parse("application/json; charset=utf-8")));
                    }
                    try (Response response = CLIENT.newCall(builder.build()).execute()) {
                        answer.put("statusCode", response.code());
                        answer.put("responseText", response.body() == null ? "" : response.body().string());
                    }
                } catch (Exception e) {
                    // Status 0 marks a failure before any HTTP status arrived, such as a bad url
                    // or a timeout. The message text can be the word "null".
                    answer.put("statusCode", 0);
                    answer.put("responseText", String.valueOf(e.getMessage()));
                }
                callback.onResult(JSON.toJSONString(answer));
            }
        });
    }
}

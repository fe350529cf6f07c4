package com.prisalin.modulemarketbase.http;

import com.prisalin.agentapp2.HttpManager2;

import java.util.Map;

/**
 * HttpCaller's transport: the calls go through the app's one OkHttp client in HttpManager2.
 */
public class OkHttpManager {

    /**
     * T is the type the answer is parsed into (String for the raw text).
     */
    public abstract static class ResultCallback<T> extends HttpManager2.ResponseCallback2<T> {
    }

    public static void getAsync(String url, ResultCallback callback) {
        HttpManager2.get(url, callback);
    }

    public static void postAsync(String url, ResultCallback callback, Map<String, String> params) {
        HttpManager2.postForm(url, callback, params);
    }

    public static void postJsonAsync(String url, ResultCallback callback, String json) {
        HttpManager2.postJson(url, callback, json);
    }
}

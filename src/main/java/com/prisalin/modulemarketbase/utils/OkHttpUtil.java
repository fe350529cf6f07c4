/*
 * A single lazily created OkHttpClient, with 15-second connect and read timeouts, serves every
 * post. postJsonAsyn builds a POST with a JSON body, enqueues it and returns at once, handing the
 * outcome to the caller's NetCall. Transport failures go to failed, which does nothing unless
 * overridden. Any response, whatever its HTTP status, goes to success, which must check the status
 * itself.
 */
package com.prisalin.modulemarketbase.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON to a plain URL (the picture service) off the main thread.
 */
public class OkHttpUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile OkHttpUtil instance;
    private final OkHttpClient client;

    /** Both run on OkHttp's thread. */
    public interface NetCall {
        void success(Call call, Response response) throws IOException;

        default void failed(Call call, IOException e) {
        }
    }

    private OkHttpUtil() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtil getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtil.class) {
                if (instance == null) {
                    instance = new OkHttpUtil();
                }
            }
        }
        return instance;
    }

    public void postJsonAsyn(String url, String json, final NetCall netCall) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, json == null ? "" : json))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                netCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is not closed here, so success must read or close it.
                netCall.success(call, response);
            }
        });
    }
}

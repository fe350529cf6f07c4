package com.prisalin.net_channel.manager;

import com.prisalin.net_channel.callback.ResponseCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests of the network channel's gateway probes: getSync(url) names the request and
 * setCallback(callback) sends it; the outcome reaches the callback on OkHttp's worker thread.
 */
public class HttpManager {

    private static HttpManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();
    private String pendingUrl;

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public HttpManager getSync(String url) {
        this.pendingUrl = url;
        return this;
    }

    /**
     * Sends the request named by getSync, if any, and reports to this callback.
     */
    public void setCallback(ResponseCallback callback) {
        String url = pendingUrl;
        pendingUrl = null;
        if (url == null || callback == null) return;
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            callback.onRequestFail(e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) callback.onRequestFail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callback.onRequestSucess(response);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Cancels every request still running.
     */
    public void onRelease() {
        client.dispatcher().cancelAll();
    }
}

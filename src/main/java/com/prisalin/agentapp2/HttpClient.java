/*
 * Sends JSON POSTs or plain GETs over one shared OkHttp client with 15-second connect, read and
 * write timeouts, either blocking for the body text or queued on OkHttp's dispatcher. Each
 * asynchronous entry point builds a Request, through jsonPost whenever a body is sent, and passes
 * it to enqueue. enqueue forwards OkHttp's failure or response unchanged to the caller's
 * HttpCallback2. getInstance lazily creates the single instance, and cancelAll acts on every call
 * of that shared client.
 */
package com.prisalin.agentapp2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain JSON calls outside the gateway envelope (picture services). Callbacks run on OkHttp's
 * thread; callers switch to the UI thread themselves.
 */
public class HttpClient {

    /**
     * Gets the outcome of one queued call; an IOException thrown from success passes out of
     * onResponse back to OkHttp.
     */
    public interface HttpCallback2 {
        void failed(Call call, IOException e);

        void success(Call call, Response response) throws IOException;
    }

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile HttpClient instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a client.
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronous JSON POST; the answer's text ("" without a body).
     */
    public String post(String url, String json) throws IOException {
        // try-with-resources closes the response, releasing its connection, once the whole body
        // has been read into a string.
        try (Response response = client.newCall(jsonPost(url, json)).execute()) {
            ResponseBody body = response.body();
            return body == null ? "" : body.string();
        }
    }

    public void post(String url, String json, HttpCallback2 callback) throws IOException {
        enqueue(jsonPost(url, json), callback);
    }

    public void postJson(String url, String json, HttpCallback2 callback) throws IOException {
        enqueue(jsonPost(url, json), callback);
    }

    public void postString(String url, String json, HttpCallback2 callback) throws IOException {
        enqueue(jsonPost(url, json), callback);
    }

    public void postAsync(String url, String json, HttpCallback2 callback) throws IOException {
        enqueue(jsonPost(url, json), callback);
    }

    /**
     * GET when body is empty, else a JSON POST.
     */
    public void request(String url, String body, HttpCallback2 callback) throws IOException {
        // A null or empty body picks GET: request(url, "", cb) sends a GET, while request(url,
        // "{}", cb) sends a POST carrying "{}".
        Request request = body == null || body.isEmpty() ? new Request.Builder().url(url).get().build() : jsonPost(url, body);
        enqueue(request, callback);
    }

    public void cancelAll() {
        // Calls that are cancelled this way end through onFailure, so callers see them in failed.
        client.dispatcher().cancelAll();
    }

    private static Request jsonPost(String url, String json) {
        // A null json becomes a zero-length body, so the request is still a POST of the JSON media
        // type.
        return new Request.Builder().url(url).post(RequestBody.create(json == null ? "" : json, JSON_TYPE)).build();
    }

    private void enqueue(Request request, final HttpCallback2 callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.success(call, response);
            }
        });
    }
}

/*
 * Posts one request body with OkHttp on a ThreadPoolManager worker and delivers the outcome on the
 * main looper. A non-200 status hands the code and raw body text to onFailure. A 200 body is
 * parsed by fastjson into cls and passed to onSuccess. A parse failure, or any exception while
 * sending or reading, becomes onFailure with code "-1".
 */
package com.prisalin.agentapp2;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one ApiRequest to the gateway url in the background and parses the answer into the
 * given bean; the callback runs on the main thread.
 */
public class SimpleNetManager {

    public interface ResponseCallback<T> {
        void onSuccess(T response);

        void onFailure(String errorCode, String errorMsg);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final String url, final ApiRequest request, final Class cls, final ResponseCallback callback) {
        // Bound to the main looper, not the caller's thread, so callbacks run on the main thread
        // wherever execute is called from.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A fresh client per call; callTimeout limits the whole call, in milliseconds
                // taken from request.getTimeout().
                OkHttpClient client = new OkHttpClient.Builder()
                        .callTimeout(request.getTimeout(), TimeUnit.MILLISECONDS).build();
                Request.Builder builder = new Request.Builder().url(url)
                        .post(RequestBody.create(request.toBody(), MediaType.parse(request.getContentType() + "; " + request.getCharset())));
                // The body is read in full on the worker before posting, and try-with-resources
                // closes the response once the text is in hand.
                try (Response response = client.newCall(builder.build()).execute()) {
                    // A missing body is treated as empty text.
                    final String text = response.body() == null ? "" : response.body().string();
                    final int code = response.code();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code != 200) {
                                callback.onFailure(String.valueOf(code), text);
                                return;
                            }
                            try {
                                // onSuccess runs inside this try, so a RuntimeException thrown by
                                // the callback itself is also reported through onFailure "-1".
                                callback.onSuccess(JSON.parseObject(text, cls));
                            } catch (RuntimeException e) {
                                callback.onFailure("-1", "bad answer: " + e.getMessage());
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into "null".
                            callback.onFailure("-1", String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }
}

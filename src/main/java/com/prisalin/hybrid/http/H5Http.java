/*
 * Sends GET, raw POST and multipart POST requests through one shared OkHttpClient and reports each
 * result to an HttpHandler. getInstance keeps one instance per timeout and rebuilds it when a
 * different timeout is requested. Each send method copies the JSON header object into the request
 * and enqueues the call through OkHttp3Instrumentation. The callback from callBack turns the
 * response into a string, Base64 when asked, or reports a failure with status 0. Because calls are
 * enqueued, results arrive on OkHttp's dispatcher threads, not the caller's.
 */
package com.prisalin.hybrid.http;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.prisalin.log.LogUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp3
 */
@Instrumented
public class H5Http {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile H5Http instance = null;

    OkHttpClient client;

    /**
     * Connect timeout in milliseconds; getInstance compares it to decide whether to rebuild.
     */
    private final int timeout;

    private H5Http(int timeout) {
        this.timeout = timeout;
        OkHttpClient.Builder okHttpclient = new OkHttpClient.Builder();
        // The client gets the socket factory and hostname verifier from SSLSocketClient only when
        // logging is in debug mode.
        if (LogUtils.getInstance().isDebug()) {
            // https
            OkHttp3Instrumentation.sslSocketFactory(okHttpclient, SSLSocketClient.getSSLSocketFactory());
            okHttpclient.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        }

        // Failed connections are not retried, so a single failed connect goes straight to
        // onFailure.
        okHttpclient.connectTimeout(timeout, TimeUnit.MILLISECONDS).retryOnConnectionFailure(false);

        if (!(okHttpclient instanceof OkHttpClient.Builder)) {
            client = okHttpclient.build();
        } else {
            // The builder here is always an OkHttpClient.Builder, so the client is built through
            // the instrumentation wrapper.
            client = OkHttp3Instrumentation.builderInit(okHttpclient);
        }
    }

    private Callback callBack(final boolean enCodeBase64, HttpHandler handler) {

        final HttpHandler responseHandler = handler;
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures carry status 0 and the exception message because no HTTP
                // status exists.
                setFailure(responseHandler, 0, e.getMessage());
            }

            // Any HTTP response, including 4xx and 5xx, reaches onSuccess with its real code. The
            // body can be read only once, so it is taken either as bytes for Base64 or as text,
            // never both.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = "";
                if (enCodeBase64) {
                    // Base64.DEFAULT wraps the output with line breaks every 76 characters.
                    responseString = Base64.encodeToString(response.body().bytes(), Base64.DEFAULT);
                } else {
                    responseString = response.body().string();
                }
                int statusCode = response.code();
                String message = response.message();
                Map<String, List<String>> map = response.headers().toMultimap();
                LogUtils.getInstance().e("-------response responseString: " + responseString);
                setSuccess(responseHandler, responseString, statusCode, message, map);
            }
        };
    }

    /**
     * 转换图片
     * @param imageDataBase64
     * @return
     */
    public static byte[] getImageDataWithBase64(String imageDataBase64) {

        // Null or empty input returns null.
        if (TextUtils.isEmpty(imageDataBase64)) {
            return null;
        }

        byte[] decode = null;
        // A data URI such as data:image/png;base64,XYZ is split on commas and only the segment
        // after the first comma, XYZ, is decoded; any other input is decoded whole.
        if (imageDataBase64.startsWith("data:image")) {
            // 去掉类似"data:image/jpeg;base64," 的前缀  规范的固定写法
            String[] split = imageDataBase64.split(",");
            decode = Base64.decode(split[1], Base64.DEFAULT);
        } else {
            decode = Base64.decode(imageDataBase64, Base64.DEFAULT);
        }
        return decode;
    }


    /**
     * 获取http对象
     * @param timeout
     * @return
     */
    public static H5Http getInstance(int timeout) {
        // The check runs once without the lock and again inside it, so two threads asking for the
        // same timeout do not both build a client. A call with a different timeout replaces the
        // shared instance for every caller.
        if (null == instance || instance.timeout != timeout) {
            synchronized (H5Http.class){
                if (null == instance || instance.timeout != timeout) {
                    instance = new H5Http(timeout);
                }
            }
        }
        return instance;
    }

    /**
     * 请求失败
     * @param handler
     * @param statusCode
     * @param error_msg
     */
    private void setFailure(HttpHandler handler, int statusCode, String error_msg) {
        // A null handler is allowed; the result is then dropped.
        if (handler != null) {
            handler.onFailure(statusCode, error_msg);
        }
    }

    /**
     * 请求成功
     * @param handler
     * @param responseString
     * @param statusCode
     * @param statusMessage
     * @param headers
     */
    private void setSuccess(HttpHandler handler, String responseString, int statusCode, String statusMessage, Map<String, List<String>> headers) {
        if (handler != null) {
            handler.onSuccess(responseString, statusCode, statusMessage, headers);
        }
    }

    /**
     *
     * @param url
     * @param header
     * @param enCodeBase64
     * @param handler
     */
    public void get(String url, JSONObject header, boolean enCodeBase64, HttpHandler handler) {

        // Header values are added via toString, so a null value in the header object throws before
        // the request is sent.
        Request.Builder builder = new Request.Builder().url(url);
        if (header != null) {
            Set<Map.Entry<String, Object>> entrySet = header.entrySet();
            for (Iterator<Map.Entry<String, Object>> it = entrySet.iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> item = it.next();
                builder.addHeader(item.getKey(), item.getValue().toString());
            }
        }
        Request request = builder.build();

        Call enqueue = null;
        // client is always an OkHttpClient here, so the call is created through the
        // instrumentation wrapper.
        if (!(client instanceof OkHttpClient)) {
            enqueue = client.newCall(request);
        } else {
            enqueue = OkHttp3Instrumentation.newCall(client, request);
        }

        enqueue.enqueue(callBack(enCodeBase64, handler));
    }


    /**
     *
     * @param url
     * @param data
     * @param header
     * @param enCodeBase64
     * @param handler
     */
    public void post(String url, String data, JSONObject header, boolean enCodeBase64, HttpHandler handler) {

        // A null body is sent as an empty string.
        if (data == null) data = "";
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        String mContentType = "";
        if (header != null) {
            Set<Map.Entry<String, Object>> entrySet = header.entrySet();
            for (Iterator<Map.Entry<String, Object>> it = entrySet.iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> item = it.next();
                // The Content-Type header is matched case-insensitively and the last match wins;
                // its value becomes the body's media type. With no such header, MediaType.parse
                // gets an empty string and returns null, so the body carries no media type.
                if (item.getKey().toLowerCase().equals("content-type")) {
                    mContentType = item.getValue().toString();
                }
                builder.addHeader(item.getKey(), item.getValue().toString());
            }
        }

        RequestBody body = RequestBody.create(MediaType.parse(mContentType), data);
        LogUtils.getInstance().d("请求参数 ---" + data);
        builder.post(body);


        Call enqueue = null;
        if (!(client instanceof OkHttpClient)) {
            enqueue = client.newCall(builder.build());
        } else {
            enqueue = OkHttp3Instrumentation.newCall(client, builder.build());
        }

        enqueue.enqueue(callBack(enCodeBase64, handler));
    }


    /**
     *
     * @param url
     * @param data
     * @param header
     * @param enCodeBase64
     * @param handler
     */
    public void postForm(String url, String data, JSONObject header, boolean enCodeBase64, HttpHandler handler) {

        // data must be a JSON object string; each of its keys becomes one form part.
        JSONObject object = JSON.parseObject(data);
        // A multipart form needs at least one part.
        if (object == null || object.isEmpty()) {
            // Status 0 marks this local validation failure, and nothing is sent.
            setFailure(handler, 0, "请求参数不能为空!");
            return;
        }
        Request.Builder builder = new Request.Builder();

        builder.url(url);
        if (header != null) {
            Set<Map.Entry<String, Object>> entrySet = header.entrySet();
            for (Iterator<Map.Entry<String, Object>> it = entrySet.iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> item = it.next();
                builder.addHeader(item.getKey(), item.getValue().toString());
            }
        }

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Set<Map.Entry<String, Object>> entrySets = object.entrySet();
        for (Iterator<Map.Entry<String, Object>> it = entrySets.iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> item = it.next();
            Object value = item.getValue();

            // A nested object becomes a file part built from its filename, type and value keys,
            // with value decoded as Base64 or a data URI; any other value becomes a text part from
            // its toString. For example,
            // {"pic":{"filename":"a.png","type":"image/png","value":"data:image/png;base64,XYZ"},"id":7}
            // gives a file part named pic and a text part id=7.
            if (value instanceof JSONObject) {
                JSONObject valueJson = (JSONObject) value;
                String filenameValue = valueJson.getString("filename");
                String typeValue = valueJson.getString("type");
                String valueValue = valueJson.getString("value");
                RequestBody fileBody = RequestBody.create(MediaType.parse(typeValue), getImageDataWithBase64(valueValue));
                multipartBuilder.addFormDataPart(item.getKey(), filenameValue, fileBody);
            } else {
                multipartBuilder.addFormDataPart(item.getKey(), item.getValue().toString());
            }
        }

        builder.post(multipartBuilder.build());

        Call enqueue = null;
        if (!(client instanceof OkHttpClient)) {
            enqueue = client.newCall(builder.build());
        } else {
            enqueue = OkHttp3Instrumentation.newCall(client, builder.build());
        }

        enqueue.enqueue(callBack(enCodeBase64, handler));
    }

    /**
     * onSuccess receives the body text, the HTTP code, the reason phrase in error_msg, and the
     * headers as a multimap.
     */
    public interface HttpHandler {
        void onSuccess(String responseString, int statusCode, String error_msg, Map<String, List<String>> headers);

        void onFailure(int statusCode, String error_msg);
    }

}

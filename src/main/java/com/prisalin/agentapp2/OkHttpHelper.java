/*
 * Sends asynchronous HTTP GET, raw-body POST and multipart POST requests through one shared OkHttp
 * client and hands the results to a ResponseListener. Each request method copies the caller's JSON
 * headers onto the request and enqueues the call. A callback from createCallback then reads the
 * body as text or Base64 and forwards it with the status, message and headers. The client is built
 * once by getInstance, so the timeout from the first call applies for the life of the process.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.prisalin.localconfig.LocalConfigManager;
import com.prisalin.log.AppLogger;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Http请求帮助类
 */
@Instrumented

public class OkHttpHelper {

    /**
     * Volatile, so the double-checked locking in getInstance does not expose a partly built helper
     * to another thread.
     */
    private static volatile OkHttpHelper instance = null;

    OkHttpClient client;

    /**
     * One millisecond value sets the connect, read and write timeouts alike. Retries are off, so a
     * connection failure reaches onFailure instead of being attempted again. The config manager's
     * application must be available when the first instance is built.
     */
    private OkHttpHelper(int connectTimeout) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        OkHttpClient.Builder builder6 = builder
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(connectTimeout, TimeUnit.MILLISECONDS)

                .retryOnConnectionFailure(false)
                .cookieJar(new AppCookieJar(
                        LocalConfigManager.getInstance().getApplication().getApplicationContext()));

        if (!(builder6 instanceof OkHttpClient.Builder)){
            client = builder6.build();
        }else{
            client = OkHttp3Instrumentation.builderInit(builder6);
        }

    }

    /**
     * onSuccess receives every response whose body could be read, whatever its status, so callers
     * check httpCode themselves; onFailure carries code 0 for network or body-read errors.
     */
    public interface ResponseListener {
        void onSuccess(String result, final int httpCode, final String httpMsg, final Map<String, List<String>> headers);

        void onFailure(final int httpCode, final String httpMsg);
    }

    private Callback createCallback(final boolean binaryMode, final ResponseListener listener) {

        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpHelper.this.notifyFailure(listener, 0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String responseString;
                try {
                    if (binaryMode) {
                        // Flag 0 is Base64.DEFAULT; binary mode lets image or file bytes travel as
                        // a string through the same listener signature.
                        responseString = android.util.Base64.encodeToString(response.body().bytes(), 0);
                    } else {
                        responseString = response.body().string();
                    }
                } catch (IOException e) {
                    // A body-read error is reported as a failure with code 0, and the return keeps
                    // onSuccess from also firing.
                    OkHttpHelper.this.notifyFailure(listener, 0, e.getMessage());
                    return;
                }

                int code = response.code();
                String message = response.message();
                Headers headers1 = response.headers();
                Map<String, List<String>> headers = headers1.toMultimap();

                AppLogger.getInstance().logError("-------response responseString: " + responseString);

                OkHttpHelper.this.notifySuccess(listener, responseString, code, message, headers);


            }
        };
    }

    /**
     * 解码
     * @param dataUri Base64字符串，可带"data:image"前缀
     * @return 解码后的数据(byte)
     */
    public static byte[] decodeDataUri(String dataUri){
        // Null or empty input yields null, which postMultipart replaces with an empty array.
        if( TextUtils.isEmpty(dataUri) ){
            return null;
        }

        if ( dataUri.startsWith("data:image") ){
            // For "data:image/png;base64,AAAA" the second comma-separated piece, "AAAA", is
            // decoded; with no comma an empty string is decoded, giving an empty array.
            String[] parts = dataUri.split(",");
            String data = parts.length > 1 ? parts[1] : "";
            byte[] payload = android.util.Base64.decode(data,0);
            return payload;
        }else{
            return android.util.Base64.decode(dataUri, 0);
        }
    }

    /**
     * Later calls return the existing helper and ignore their connectTimeout argument.
     */
    public static OkHttpHelper getInstance(int connectTimeout) {
        if (instance == null) {
            synchronized (OkHttpHelper.class) {
                if (instance == null) {
                    instance = new OkHttpHelper(connectTimeout);
                }
            }
        }
        return instance;

    }



    private void notifyFailure(ResponseListener listener, final int httpCode, final String msg) {
        if (null != listener) {
            listener.onFailure(httpCode, msg);
        }
    }

    private void notifySuccess(ResponseListener listener, final String result, final int httpCode, final String httpMsg, final Map<String, List<String>> headers) {
        if (null != listener) {
            listener.onSuccess(result, httpCode, httpMsg, headers);
        }
    }

    public void get(String url, JSONObject headers, boolean binaryMode, ResponseListener listener) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                // toString turns non-string JSON values such as numbers into header text.
                builder.addHeader(header.getKey(), header.getValue().toString());
            }
        }
        Request request = builder.build();
        Call call;
        if (!(client instanceof OkHttpClient)) {
            // 未加入插桩包对应代码
            call = client.newCall(request);

        }else{
            // 加入插桩包对应代码
          	call = OkHttp3Instrumentation.newCall(client, request);

        }


        // enqueue returns at once; the callback runs later on an OkHttp worker thread, not the
        // caller's thread.
        call.enqueue(createCallback(binaryMode, listener));
    }

    public void postBody(String url, String body, JSONObject headers, boolean binaryMode, ResponseListener listener) {

        if (body == null) {
            // A null body becomes an empty POST body.
            body = "";
        }

        Request.Builder builder = new Request.Builder()
                .url(url);

        String mediaType = "";
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                // Content-Type is matched ignoring case, and the last such entry wins as the
                // body's media type; with none given, the empty string parses to no media type.
                if (entry.getKey().toLowerCase().equals("content-type")) {
                    mediaType = entry.getValue().toString();
                }
                builder.addHeader(entry.getKey(), entry.getValue().toString());
            }
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), body);

        AppLogger.getInstance().logDebug("请求参数 ---" + body);

        builder.post(requestBody);


        Request request = builder.build();
        Call call;
        if (!(client instanceof OkHttpClient)) {
            // 未加入插桩包对应代码
            call = client.newCall(request);

        }else{
            // 加入插桩包对应代码
            call = OkHttp3Instrumentation.newCall(client, request);

        }


        call.enqueue(createCallback(binaryMode, listener));

    }

    public void postMultipart(String url, String body, JSONObject headers, boolean binaryMode, ResponseListener listener) {

        JSONObject jsonObject = JSON.parseObject(body);

        Request.Builder builder = new Request.Builder()
                .url(url);

        if (headers != null) {
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue().toString());
            }
        }

        final MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {

            // 值为对象时作为文件上传：filename、type、value(Base64)
            if (entry.getValue() instanceof JSONObject) {
                // A nested object such as
                // {"filename":"a.png","type":"image/png","value":"data:image/png;base64,..."}
                // becomes a file part; a missing value gives an empty file and a missing type
                // gives no media type.
                JSONObject fileJson = (JSONObject) entry.getValue();

                String filename = fileJson.getString("filename");
                String type = fileJson.getString("type");
                String value = fileJson.getString("value");

                byte[] valueBytes = decodeDataUri(value);
                if (valueBytes == null) {
                    valueBytes = new byte[0];
                }


                RequestBody requestBody = RequestBody.create(type == null ? null : MediaType.parse(type), valueBytes);

                requestBodyBuilder.addFormDataPart(entry.getKey(), filename, requestBody);

            } else if (entry.getValue() != null) {
                // Other values become text fields via toString; null values are left out.
                requestBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }


        builder.post(requestBodyBuilder.build());

        Request request = builder.build();
        Call call;
        if (!(client instanceof OkHttpClient)) {
            // 未加入插桩包对应代码
            call = client.newCall(request);

        }else{
            // 加入插桩包对应代码
            call = OkHttp3Instrumentation.newCall(client, request);

        }


        call.enqueue(createCallback(binaryMode, listener));

    }

}

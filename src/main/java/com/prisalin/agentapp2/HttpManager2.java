/*
 * Sends asynchronous GET, form POST and JSON POST requests through one shared OkHttp client and
 * delivers each result to a ResponseCallback2 on the main thread. The static entry points go
 * through getInstance, which builds the client once with its interceptors and 15-second timeouts.
 * enqueue reads the whole response body and passes it raw when the callback's type argument is
 * String; otherwise Gson parses it into that type. Network errors, body read errors and parse
 * errors all reach onFailure.
 */
package com.prisalin.agentapp2;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.prisalin.modulemarketbase.ActionNameService;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.http.GET;

@Instrumented
public class HttpManager2 {

    /**
     * Name/value pair for one form field; buildFormRequest reads its fields directly.
     */
    public static class FormParam {
        String name;
        String value;

        public FormParam(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * GET
     *
     * @param url 地址
     * @param callback 回调
     */
    public static void get(String url, ResponseCallback2 callback) {
        getInstance().doGet(url, callback);
    }

    /**
     * 使用form方式提交数据
     *
     * @param url 地址
     * @param callback 回调
     * @param parameters 参数
     */
    public static void postForm(String url, ResponseCallback2 callback,
        Map<String, String> parameters) {
        getInstance().doPostForm(url, callback, parameters);
    }

    /**
     * 使用json方式提交数据
     *
     * @param url 地址
     * @param callback 回调
     * @param json JSON string.
     */
    public static Call postJson(String url, ResponseCallback2 callback, String json) {
        return getInstance().doPostJson(url, callback, json);
    }

    // 响应回调
    public static abstract class ResponseCallback2<T> {

        /**
         * Resolved once per callback instance from its class; enqueue compares it with
         * String.class to decide whether the body is parsed.
         */
        Type type = resolveType(getClass());

        /**
         * Reads the first type argument of the direct superclass, so a callback must directly
         * subclass ResponseCallback2 and name T, e.g. new ResponseCallback2<User>(){...}. A raw
         * subclass, or a subclass of a subclass, sees a plain Class and throws. Canonicalizing
         * gives a Type that Gson can use as is.
         */
        static Type resolveType(Class<?> clazz) {
            Type genericSuperclass = clazz.getGenericSuperclass();
            if (genericSuperclass instanceof Class) { // Class.
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType paramType = (ParameterizedType) genericSuperclass;
            // 泛型参数
            Type type = paramType.getActualTypeArguments()[0];
            return com.google.gson.internal.$Gson$Types.canonicalize(type);
        }

        /**
         * Runs on the main thread with the request that failed and the cause: an IOException from
         * the network, or an exception from reading or parsing the body.
         */
        public abstract void onFailure(Request request, Exception e);

        /**
         * Runs on the main thread with the raw body string or the object Gson parsed from it.
         */
        public abstract void onSuccess(T data);
    }

    /**
     * Content type for the bodies built by buildJsonRequest.
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType XML_TYPE = MediaType.parse("text/x-xml; charset=utf-8");
    private static final MediaType HTML_TYPE = MediaType.parse("text/html; charset=utf-8");
    private static final MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
    public static boolean isDebug = false;//默认为false

    /**
     * Created on first use by getInstance.
     */
    private static HttpManager2 instance;

    private OkHttpClient client;
    private Handler mainHandler;

    private Gson jsonParser;

    /**
     * Returns the first X509TrustManager from the platform's default TrustManagerFactory
     * initialised with the default key store (null KeyStore). A security failure and the absence
     * of any X509 manager both surface as IllegalStateException.
     */
    public static X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory factory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        }
        catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Creates the shared instance on the first call; the constructor builds the client, the
     * Handler and the Gson parser.
     */
    public static HttpManager2 getInstance() {
        if (instance == null) {
            synchronized (HttpManager2.class) {
                instance = new HttpManager2();
            }
        }
        return instance;
    }

    private HttpManager2() {
        initClient();
        // Bound to the main looper, so callbacks run on the UI thread whichever thread made the
        // request.
        mainHandler = new Handler(Looper.getMainLooper());
        jsonParser = new Gson();
    }

    /**
     * 初始化
     */
    private void initClient() {
        // Starts from the instrumentation library's client builder rather than a plain
        // OkHttpClient.Builder.
        OkHttpClient.Builder build = OkHttp3Instrumentation.init().newBuilder();
        build.addInterceptor(new HttpInterceptor());

        // An ActionNameService is looked up by router path. When it exists and supplies an
        // interceptor, that interceptor is added after HttpInterceptor, so it runs second in the
        // application interceptor chain.
        ActionNameService actionNameService = (ActionNameService)RouterHelper.getInstance().build("/test/capture_info_interceptor").navigation();
        if (actionNameService != null) {
            Interceptor interceptor = actionNameService.getInterceptor();
            if (interceptor != null) {
                build.addInterceptor(interceptor);
            }
        }

        build.readTimeout(15, TimeUnit.SECONDS);// 设置读取超时时间
        build.writeTimeout(15, TimeUnit.SECONDS);// 设置写的超时时间
        build.connectTimeout(15, TimeUnit.SECONDS);// 设置连接超时时间
        // build is a non-null OkHttpClient.Builder here, so the client always comes from
        // OkHttp3Instrumentation.builderInit.
        client = !(build instanceof OkHttpClient.Builder) ? build.build() : OkHttp3Instrumentation.builderInit(
            build);
    }

    /**
     * OkHttp's Request.Builder throws IllegalArgumentException for a URL it cannot parse.
     */
    private void doGet(String url, ResponseCallback2 callback) {
        Request request = new Request.Builder().url(url).build();
        enqueue(callback, request);
    }

    private void doPostForm(String url, ResponseCallback2 callback,
        Map<String, String> map) {
        // Map entries become form fields in the map's iteration order; a null map posts an empty
        // form.
        Request request = buildFormRequest(url, toFormParams(map));
        enqueue(callback, request);
    }

    /**
     * Returns the Call so the caller can cancel it.
     */
    private Call doPostJson(String url, ResponseCallback2 callback,
        String content) {
        Request request = buildJsonRequest(url, content);
        return enqueue(callback, request);
    }

    private Request buildJsonRequest(String url, String content) {
        // 在data中加入osVersion
        try {
            // Example: {"data":{"a":1}} is re-serialised with data holding a and osVersion
            // ANDROID. Content stays unchanged when any exception occurs, such as invalid JSON, a
            // missing data key (the cast of null fails) or data that is neither a map nor a
            // string. A string data value is also left alone.
            Map map = JSON.parseObject(content, Map.class);
            if (!(map.get("data") instanceof String)) {
                ((Map) map.get("data")).put("osVersion", "ANDROID");
                content = JsonUtils.toJsonString(map);
            }
        }
        catch (Exception e) {
        }

        RequestBody body = null;
        if (content != null) {
            body = RequestBody.create(JSON_TYPE, content);
        }
        return new Request.Builder().url(url).post(body).build();
    }

    /**
     * Null params are treated as empty.
     */
    private Request buildFormRequest(String url, FormParam[] params) {
        if (params == null) {
            params = new FormParam[0];
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (FormParam param : params) {
            builder.add(param.name, param.value);
        }
        FormBody formBody = builder.build();
        return new Request.Builder().url(url).post(formBody).build();
    }

    /**
     * Copies entries into an array sized to the map, so every slot is filled by the loop.
     */
    private FormParam[] toFormParams(Map<String, String> params) {
        if (params == null) {
            return new FormParam[0];
        }
        FormParam[] formParams = new FormParam[params.size()];
        int i = 0;
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            formParams[i++] = new FormParam(entry.getKey(), entry.getValue());
        }
        return formParams;
    }

    /**
     * Dispatches asynchronously and returns at once. Both outcomes are posted to the main thread
     * through notifyFailure or notifySuccess.
     */
    private Call enqueue(final ResponseCallback2 callback, Request request) {

        // client is set in the constructor and never null here, so the call always comes from
        // OkHttp3Instrumentation.newCall.
        Call call = !(client instanceof OkHttpClient) ? client.newCall(request) : OkHttp3Instrumentation.newCall(
            client, request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellation arrive here as IOException.
                notifyFailure(call.request(), e, callback);
            }

            @Override
            public void onResponse(Call call, Response response)
                throws IOException {
                try {
                    // Every HTTP status reaches this point, and the whole body is read into memory
                    // the same way for each.
                    String s = response.body().string();
                    // An identity check is enough because canonicalize returns a plain class such
                    // as String.class unchanged. With a null callback, this line throws into the
                    // catch below and the result is dropped.
                    if (callback.type == String.class) {
                        notifySuccess(s, callback);
                    }
                    else {
                        // Example: a ResponseCallback2<List<User>> gets a parsed List<User>.
                        // Malformed JSON throws into the catch and becomes onFailure.
                        Object obj = jsonParser.fromJson(s, callback.type);
                        notifySuccess(obj, callback);
                    }
                }
                catch (Exception e) {
                    notifyFailure(response.request(), e, callback);
                }
            }
        });
        return call;
    }

    private void notifyFailure(final Request request, final Exception exception,
        final ResponseCallback2 callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the main thread, so a null callback silently drops the
                // outcome.
                if (callback != null) {
                    callback.onFailure(request, exception);
                }
            }
        });
    }

    private void notifySuccess(final Object data, final ResponseCallback2 callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }
}

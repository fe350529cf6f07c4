/*
 * Sends a POST with OkHttp and hands the result to an HttpHandler on the main thread. postOkHttp
 * checks its inputs and builds a client whose timeouts come from the params object. It builds the
 * body from the params' serialized string, content type and charset, then enqueues the call. The
 * OkHttp callbacks parse a 200 body with fastjson into a ResponseBean of classOfT and route the
 * outcome through setSuccess or setFailure. Input checks that fail call the handler straight away
 * on the caller's thread, without posting.
 */
package com.prisalin.ydsimplehttp.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.prisalin.log.LogUtils;
import com.prisalin.ydsimplehttp.SimpleHttpManager;
import com.prisalin.ydsimplehttp.bean.ResponseBean;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Instrumented
public class SimpleNet<T> {

    /**
     * Posts to the main looper so the handler may touch UI from an OkHttp worker thread. A null
     * handler drops the result. The "" prefix turns a null code into the string "null".
     */
    private void setFailure(final HttpHandler responseHandler, final String code, final String msg){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (responseHandler != null) {
                    responseHandler.onFailure("" + code, msg);
                }
            }
        });
    }

    /**
     * Delivers the parsed bean on the main thread, in the same way as setFailure; a null handler
     * drops it.
     */
    private void setSuccess(final HttpHandler responseHandler, final Object t){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (responseHandler != null) {
                    responseHandler.onSuccess(t);
                }
            }
        });
    }

    /**
     * okhttp
     */
    public void postOkHttp(final String method, YdWeexRequestParams params, final Class<T> classOfT, final HttpHandler responseHandler) {
        // method is used as the request URL. Both it and the gateway id from SimpleHttpManager
        // must be non-empty, otherwise the handler gets "-1" at once.
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(SimpleHttpManager.getInstance().getGetWayId())) {
            if (responseHandler != null) {
                responseHandler.onFailure("-1", "Init exception, please init first!");
            }
            return;
        }
        LogUtils.getInstance().d("请求参数 ---" + JSON.toJSONString(params));
        if (params == null) {
            if (responseHandler != null) {
                responseHandler.onFailure("-1", "请求参数不能为空");
            }
            return;
        }

        // The same millisecond value (3000 by default in YdWeexRequestParams) is used for the
        // connect, write and read timeouts. Retry on connection failure is off, so a dropped
        // connection fails the call instead of resending the POST.
        OkHttpClient.Builder builder3 = new OkHttpClient.Builder()
                .connectTimeout(params.getTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(params.getTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(params.getTimeout(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false);
        // The instanceof test holds for the builder just made, so the client comes from
        // OkHttp3Instrumentation.builderInit, not build().
        OkHttpClient okHttpClient = 
                builder3 instanceof OkHttpClient.Builder
                ? OkHttp3Instrumentation.builderInit(builder3)
                :builder3.build();
        // The body is JSON or URL-encoded form text, depending on the params' type. The media type
        // joins the content type and charset, for example "application/json;charset=utf-8".
        String paramsString = params.getParamsString();
        //构建请求body
        RequestBody requestBody = RequestBody.create(MediaType.parse(params.getContentType() + ";" + params.getCharset()), paramsString);
        //构建请求Request
        Request request = new Request.Builder()
                .url(method)
                .post(requestBody)
                .build();
        // As with the client, the call is created through OkHttp3Instrumentation.newCall.
        Call call = okHttpClient instanceof OkHttpClient ? OkHttp3Instrumentation.newCall(okHttpClient, request): okHttpClient.newCall(request);
        //异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.getInstance().e("-------response responseString: " + e.toString());
                setFailure(responseHandler, "-101", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 with a body counts as a reply. Any other status, other 2xx codes
                // included, takes the failure branch.
                if (response.code() == 200 && response.body() != null) {
                    // string() reads the whole body and closes it, so the body cannot be read a
                    // second time.
                    String responseString = response.body().string();
                    LogUtils.getInstance().e("-------response responseString: " + responseString);

                    // An empty 200 body is reported as "-1".
                    if (TextUtils.isEmpty(responseString)) {
                        setFailure(responseHandler, "-1", "服务器返回结果为空");
                        return;
                    }

                    try {
                        // classOfT must name a ResponseBean subtype. A failed cast, a parse error
                        // or an exception from isSuccess all land in the catch and become "-1".
                        ResponseBean responseBean = (ResponseBean) JSON.parseObject(responseString, (Type) classOfT, new Feature[0]);
                        if (responseBean.isSuccess()) {
                            setSuccess(responseHandler, responseBean);
                        } else {
                            // The server answered but flagged a business failure, so its own
                            // errorcode and msg are passed on.
                            setFailure(responseHandler, responseBean.getErrorcode(), responseBean.getMsg());
                        }
                    } catch (Exception e) {
                        setFailure(responseHandler, "-1", "服务器数据解析异常");
                    }
                } else {
                    if (response.body() != null) {
                        // Closes the unread body so the connection's resources are released.
                        response.body().close();
                    }
                    // The HTTP status becomes the code string, for example 404 gives "404" with
                    // the reason phrase as the message.
                    setFailure(responseHandler, "" + response.code(), response.message());
                }
            }
        });
    }


    /**
     * Callback pair for postOkHttp. postOkHttp takes it as a raw type, so T is not checked;
     * onSuccess receives the parsed ResponseBean.
     */
    public interface HttpHandler<T> {
        void onSuccess(T data);
        void onFailure(String errorCode, String msg);
    }
}

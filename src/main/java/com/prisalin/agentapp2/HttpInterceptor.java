/*
 * Times each request around the rest of the interceptor chain and logs method, url, status and
 * elapsed milliseconds only while the debug flag is on; the response passes back untouched.
 */
package com.prisalin.agentapp2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call of HttpManager2's client (url, status, time) when HttpManager2.isDebug is set.
 */
public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The time covers later interceptors and the network exchange; if proceed throws, nothing
        // is logged.
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        if (HttpManager2.isDebug) {
            LogUtils.debug("okHttp " + request.method() + " " + request.url() + " -> " + response.code()
                    + " (" + (System.currentTimeMillis() - start) + " ms)");
        }
        return response;
    }
}

/*
 * Lazily creates one process-wide holder whose OkHttp client is obtained from
 * OkHttp3Instrumentation.init() rather than built directly.
 */
package com.prisalin.agentapp2;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;

import okhttp3.OkHttpClient;

@Instrumented
public class HttpClientHolder {
    private static HttpClientHolder instance;
    private final OkHttpClient client;

    private HttpClientHolder() {
        OkHttpClient.Companion companion = OkHttpClient.Companion;
        client = OkHttp3Instrumentation.init();
    }

    /**
     * The first call constructs the holder; each later call returns that same object and its
     * client.
     */
    public static HttpClientHolder getInstance() {
        if (instance == null) {
            instance = new HttpClientHolder();
        }
        return instance;
    }

}

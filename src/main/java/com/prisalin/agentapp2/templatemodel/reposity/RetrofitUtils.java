/*
 * Lazily builds one shared Retrofit instance over an OkHttp client that carries a User-Agent
 * interceptor and HTTP logging, with Gson conversion and RxJava2 call adapters. The OkHttp
 * builder, the logging interceptor and the Retrofit instance live in static fields and are each
 * created only while null.
 */
package com.prisalin.agentapp2.templatemodel.reposity;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.bonree.agent.android.engine.external.Retrofit2Instrumentation;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import com.prisalin.modulemarketbase.config.Config;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Retrofit封装
 */
@Instrumented
public class RetrofitUtils {


    private static Retrofit mRetrofit;
    private static OkHttpClient.Builder mOkHttpBuilder;
    private static HttpLoggingInterceptor mLogging;
    private static String mBaseUrl;


    public static Retrofit get() {
        if (mOkHttpBuilder == null) {
            mOkHttpBuilder = new OkHttpClient.Builder();
        }

        // The null check on mLogging keeps both interceptors from being added twice; the
        // User-Agent interceptor runs first, so the logs show the replaced header.
        if (mLogging == null) {
            mLogging = new HttpLoggingInterceptor();
            // UAT builds log full bodies; other builds log only the request and response lines.
            mLogging.setLevel(Config.isUat ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);
            //  添加User-Agent拦截器和okhttp自带的日志拦截器
            mOkHttpBuilder.addInterceptor(new UserAgentInterceptor()).interceptors().add(mLogging);
        }
        // The base URL is recomputed on each call but is used only when the Retrofit instance is
        // first built.
        mBaseUrl = Config.getConfig("http_server_url");
        // 截取到倒数第二个'/'之前的部分作为baseUrl
        String regex = "((.*)+)/((.*)?)/((.*)?)";
        // The greedy groups keep everything before the second-to-last slash, so x/app/svc/do
        // becomes x/app; text with fewer than two slashes is left unchanged.
        mBaseUrl = mBaseUrl.replaceAll(regex, "$1");
        if (mRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

            // mOkHttpBuilder is non-null here, so the instanceof test always takes the builderInit
            // branch.
            retrofitBuilder = Retrofit2Instrumentation.client(retrofitBuilder, (mOkHttpBuilder instanceof OkHttpClient.Builder) ? OkHttp3Instrumentation.builderInit(mOkHttpBuilder) : mOkHttpBuilder.build());
            retrofitBuilder.baseUrl(mBaseUrl);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            mRetrofit = (retrofitBuilder instanceof Retrofit.Builder) ? Retrofit2Instrumentation.build(retrofitBuilder) : retrofitBuilder.build();
        }
        return mRetrofit;
    }
}

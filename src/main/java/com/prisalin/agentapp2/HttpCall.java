package com.prisalin.agentapp2;

import java.io.IOException;

import okhttp3.Request;

/**
 * 一个HTTP调用。方法{@link #execute()}同步执行，方法{@link #enqueue(HttpCallback)}通过回调异步执行。
 */
public interface HttpCall<T> extends Cloneable {
    /**
     * 同步调用方法，该方法会在调用的时候会有阻塞，请避免在UI主线程中调用该方法
     */
    GenericHolder<T> execute() throws IOException;

    /**
     * 异步调用方法，返回数据通过回调的方式返回
     *
     * @param callback 回调
     */
    void enqueue(HttpCallback<T> callback);

    /**
     * 返回该{@code HttpCall}中原始请求的内容
     */
    Request request();
}

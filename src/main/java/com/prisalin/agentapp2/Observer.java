package com.prisalin.agentapp2;

public interface Observer<T> {
    void onSubscribe(Disposable d);
    void onNext(T response);
    void onError(Throwable t);
    void onComplete();
}

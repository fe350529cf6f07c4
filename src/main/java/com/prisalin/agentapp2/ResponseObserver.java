package com.prisalin.agentapp2;

public interface ResponseObserver<T> {
    void onSubscribe(Subscription s);
    void onNext(T t);
    void onError(Throwable e);
    void onComplete();
}

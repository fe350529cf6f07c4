/*
 * Receives an asynchronous result: a Disposable on subscribe, then a value, completion or an
 * error.
 */
package com.prisalin.agentapp2;

public interface ResultObserver<T> {

    public void onSubscribe(Disposable disposable);

    public void onSuccess(T t);

    public void onComplete();

    public void onError(Throwable throwable);
}

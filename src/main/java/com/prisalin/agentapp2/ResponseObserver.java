/*
 * Observer contract shaped like a Reactive Streams subscriber: subscription, items, error,
 * completion.
 */
package com.prisalin.agentapp2;

import org.reactivestreams.Subscription;

public interface ResponseObserver<T> {
    void onSubscribe(Subscription s);
    void onNext(T t);
    void onError(Throwable e);
    void onComplete();
}

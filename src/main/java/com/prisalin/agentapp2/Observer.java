/*
 * Redeclares RxJava 3's Observer callbacks under the app's package, so an implementation satisfies
 * both types.
 */
package com.prisalin.agentapp2;

import io.reactivex.rxjava3.disposables.Disposable;

public interface Observer<T> extends io.reactivex.rxjava3.core.Observer<T> {
    void onSubscribe(Disposable d);
    void onNext(T response);
    void onError(Throwable t);
    void onComplete();
}

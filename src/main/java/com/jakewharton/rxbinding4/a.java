/*
 * Observable base that, on each subscription, first hands the observer to c and then emits the
 * value from b, so every subscriber starts with a current value.
 */
package com.jakewharton.rxbinding4;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Observable;

public abstract class a<T> extends Observable<T> {
    protected abstract void c(Observer<? super T> observe);

    protected abstract T b();

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(observer, "observer");
        c(observer);
        observer.onNext(b());
    }
}

/*
 * Wraps a subject so that subscribers reach it directly while a flag records whether anyone has
 * subscribed. tryClaim returns true only to the first caller that finds the flag unset, and
 * subscribeActual sets the flag after subscribing, so later claims fail.
 */
package com.prisalin.agentapp2;

import java.util.concurrent.atomic.AtomicBoolean;

final class OnceObservable<T> extends RxObservable<T> {
    final RxSubject<T> source;

    final AtomicBoolean subscribed;

    OnceObservable(RxSubject<T> source) {
        this.source = source;
        this.subscribed = new AtomicBoolean();
    }

    boolean tryClaim() {
        return !subscribed.get() && subscribed.compareAndSet(false, true);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
        subscribed.set(true);
    }
}

/*
 * Wraps a SingleSource as an Observable; each subscription passes the observer straight to the
 * source, with no added operators.
 */
package com.prisalin.agentapp2;

public final class SingleSourceObservable<T> extends Observable<T> {
    final SingleSource<T> source;

    public SingleSourceObservable(SingleSource<T> singleSource) {
        this.source = singleSource;
    }

    @Override
    protected void subscribeActual(Observer2<? super T> observer) {
        this.source.subscribe(observer);
    }
}

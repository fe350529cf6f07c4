/*
 * Folds every item from a source into one value, starting from a seed, and hands the final value
 * to the downstream onSuccess when the source completes. A null accumulator marks the fold as
 * finished, so nothing is delivered twice.
 */
package com.prisalin.agentapp2;

import java.util.Objects;

public final class ReduceSeedObservable<T, R> extends Observable<R> {
    final Subscribable<T> source;
    final R initialValue;
    final BiFunc<R, ? super T, R> reducer;


    public ReduceSeedObservable(Subscribable<T> source, R initialValue, BiFunc<R, ? super T, R> reducer) {
        this.source = source;
        this.initialValue = initialValue;
        this.reducer = reducer;
    }

    @Override
    protected void subscribeActual(Observer2<? super R> observer) {
        source.subscribe(new ReduceSeedObserver<T, R>(observer, reducer, initialValue));
    }

    static final class ReduceSeedObserver<T, R> implements Observer<T>, Disposable {
        final Observer2<? super R> downstream;
        final BiFunc<R, ? super T, R> reducer;

        /**
         * Starts as the seed and becomes null once a terminal signal has gone downstream; with a
         * null seed nothing is ever emitted.
         */
        R accumulator;
        Disposable upstream;


        ReduceSeedObserver(Observer2<? super R> actual, BiFunc<R, ? super T, R> reducer, R initialValue) {
            this.downstream = actual;
            this.accumulator = initialValue;
            this.reducer = reducer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableUtil.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            R acc = accumulator;
            if (acc != null) {
                try {
                    R u = reducer.apply(acc, t);
                    // The reducer may not return null, because null would read as finished.
                    Objects.requireNonNull(u, "The " +
                            "reducer returned a null value");
                    this.accumulator = u;
                } catch (Throwable ex) {
                    ThrowableUtil.throwIfFatal(ex);
                    // Cancels the source before reporting, so no further items arrive.
                    upstream.dispose();
                    onError(ex);
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // An error after termination goes to ErrorHandler instead of downstream.
            if (accumulator != null) {
                accumulator = null;
                downstream.onError(t);
            } else {
                ErrorHandler.onError(t);
            }
        }

        @Override
        public void onComplete() {
            R acc = this.accumulator;
            if (acc != null) {
                accumulator = null;
                // Seed 0 with a summing reducer over 1, 2, 3 gives onSuccess(6).
                downstream.onSuccess(acc);
            }
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }
    }
}

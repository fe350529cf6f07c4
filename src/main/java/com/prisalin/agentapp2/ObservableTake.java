/*
 * Passes at most count items from a source to an observer, then completes and disposes the
 * upstream subscription. subscribeActual wraps each observer in a TakeObserver that counts down
 * remaining. Its done flag lets only one terminal event reach the downstream. A count of 0
 * disposes the upstream at subscription and hands the observer to EmptyDisposable.complete instead
 * of forwarding onSubscribe.
 */
package com.prisalin.agentapp2;

public final class ObservableTake<T> extends UpstreamObservable<T, T> {
    final long count;

    public ObservableTake(Subscribable<T> source, long count) {
        super(source);
        this.count = count;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new TakeObserver<>(observer, count));
    }

    static final class TakeObserver<T> implements Observer<T>, Disposable {
        boolean done;
        Disposable upstream;
        final Observer<? super T> downstream;
        long remaining;

        TakeObserver(Observer<? super T> actual, long count) {
            this.downstream = actual;
            this.remaining = count ;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream is stored and the count checked only when DisposableHelper.validate
            // accepts the new disposable.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                if (remaining == 0L) {
                    done = true;
                    d.dispose();
                    EmptyDisposable.complete(downstream);
                } else {
                    downstream.onSubscribe(this);
                }
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            long r = remaining;
            remaining = r - 1L;
            // With a negative count, no item is ever forwarded and no completion is triggered from
            // here.
            if (r > 0L) {
                // stop is read before the item is passed on, so completion follows the last
                // allowed item: a count of 2 forwards two items and then calls onComplete.
                boolean stop = remaining == 0L;
                downstream.onNext(t);
                if (stop) {
                    onComplete();
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // An error that arrives after done goes to RxPlugins.onError instead of the
            // downstream, which keeps a single terminal event.
            if (done) {
                RxPlugins.onError(t);
                return;
            }
            done = true;
            upstream.dispose();

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                upstream.dispose();

                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}

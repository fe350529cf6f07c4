/*
 * Delivers the element at a zero-based index of a source as a single result. ElementAtObserver
 * counts onNext calls, and when the count reaches the index it disposes the upstream and hands the
 * value to onSuccess. An error or completion before then is passed on once, and done blocks every
 * signal after the first terminal one. fuseToObservable builds an ObservableElementAt over the
 * same source and index with a null default.
 */
package com.prisalin.agentapp2;

public final class SingleElementAt<T> extends Single<T> implements FuseToObservable<T> {
    final Subscribable<T> source;

    final long index;

    public SingleElementAt(Subscribable<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public RxObservable<T> fuseToObservable() {
        return RxJavaPlugins.onAssembly(new ObservableElementAt<T>(source, index, null, false));
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new ElementAtObserver<T>(observer, index));
    }

    static final class ElementAtObserver<T> implements Observer<T>, Disposable {
        final SingleObserver<? super T> downstream;

        final long index;

        Disposable upstream;

        long count;

        boolean done;

        ElementAtObserver(SingleObserver<? super T> actual, long index) {
            this.downstream = actual;
            this.index = index;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream is stored and the downstream subscribed only when validate accepts d.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // Example with index 2: the first two items raise count to 1 and 2, and the third sees
            // count 2, matches and succeeds.
            long c = count;
            if (c == index) {
                done = true;
                // Disposing before onSuccess keeps further items from being counted after the
                // result; done also blocks them.
                upstream.dispose();
                downstream.onSuccess(t);
                return;
            }
            count = c + 1;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // An error after a terminal signal goes to the global plugin handler instead of
                // the downstream.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }
    }
}

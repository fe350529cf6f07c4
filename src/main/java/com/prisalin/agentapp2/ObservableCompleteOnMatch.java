/*
 * Wraps a source so each subscriber gets a CompleteOnMatchObserver, which forwards every item,
 * tests it after delivering it, and on a match disposes the upstream and completes. A done flag
 * shared by onNext, onError and onComplete keeps downstream from seeing more than one terminal
 * signal.
 */
package com.prisalin.agentapp2;

/**
 * Passes every item downstream and completes once an item satisfies the predicate.
 */
public final class ObservableCompleteOnMatch<T> extends UpstreamObservable<T, T> {
    final Condition<? super T> predicate;

    public ObservableCompleteOnMatch(EventSource<T> source, Condition<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(EventObserver<? super T> observer) {
        source.subscribe(new CompleteOnMatchObserver<T>(observer, predicate));
    }

    static final class CompleteOnMatchObserver<T> implements EventObserver<T>, DisposableResource {
        final EventObserver<? super T> downstream;
        final Condition<? super T> predicate;

        DisposableResource upstream;

        boolean done;

        CompleteOnMatchObserver(EventObserver<? super T> actual, Condition<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(DisposableResource s) {
            // The upstream resource is stored, and this observer is passed downstream as its
            // disposable, only when DisposableChecks.validate accepts it.
            if (DisposableChecks.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // Delivering before testing means the matching item itself reaches downstream ahead of
            // onComplete.
            downstream.onNext(t);

            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable ex) {
                FatalErrors.throwIfFatal(ex);
                // A throwing predicate cancels the source and ends the stream with that error,
                // unless FatalErrors.throwIfFatal rethrows first.
                upstream.dispose();
                onError(ex);
                return;
            }

            if (b) {
                // done is set before disposing, so any item or signal the source still sends is
                // dropped.
                done = true;
                upstream.dispose();
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // After termination an error cannot go downstream, so it is handed to ErrorHooks.
                ErrorHooks.onError(t);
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

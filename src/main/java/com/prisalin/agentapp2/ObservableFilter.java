/*
 * Passes on only the items that satisfy a predicate, sitting between a source and a downstream
 * observer. Subscribing wraps the observer in a FilterObserver. In normal mode, each pushed value
 * is tested, and a predicate exception ends the stream through fail. When fusion is active, onNext
 * only signals with null, and the consumer pulls values through poll, which tests them against the
 * same predicate.
 */
package com.prisalin.agentapp2;

public final class ObservableFilter<T> extends UpstreamObservable<T, T> {
    final Predicate<? super T> predicate;

    public ObservableFilter(Subscribable<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new FilterObserver<>(observer, this.predicate));
    }

    static final class FilterObserver<T> extends FuseableObserver<T, T> {
        final Predicate<? super T> predicate;

        FilterObserver(Observer<? super T> actual, Predicate<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            // In fused mode values are pulled through poll, so only a null wake-up signal goes
            // downstream and the predicate runs there instead.
            if (this.fusionMode != 0) {
                this.downstream.onNext(null);
            } else {
                boolean b;
                try {
                    b = this.predicate.test(t);
                } catch (Throwable exception) {
                    this.fail(exception);
                    return;
                }
                if (b) {
                    this.downstream.onNext(t);
                }
            }
        }

        @Override
        public T poll() throws Throwable {
            Object t;
            // Discards rejected values until one passes or the queue is empty, when null is
            // returned. A predicate exception is not caught here; it propagates to the caller of
            // poll.
            do {
                t = this.queue.poll();
            } while (t != null && !this.predicate.test((T) t));
            return (T) t;
        }

        @Override
        public int requestFusion(int transitMode) {
            return this.requestFusionBase(transitMode);
        }
    }
}

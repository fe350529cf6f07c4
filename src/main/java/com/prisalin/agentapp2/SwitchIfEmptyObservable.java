/*
 * Passes the source's items through unchanged, and if the source completes without any item,
 * subscribes the same observer to the fallback source instead.
 */
package com.prisalin.agentapp2;

public final class SwitchIfEmptyObservable<T> extends UpstreamObservable<T, T> {
    final Subscribable<? extends T> fallbackSource;

    public SwitchIfEmptyObservable(Subscribable<T> source, Subscribable<? extends T> fallbackSource) {
        super(source);
        this.fallbackSource = fallbackSource;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SwitchIfEmptyObserver<T> parent = new SwitchIfEmptyObserver<T>(observer, fallbackSource);
        // Downstream gets the arbiter before the source is subscribed, so disposing it reaches
        // whichever source is current.
        observer.onSubscribe(parent.arbiter);
        source.subscribe(parent);
    }

    static final class SwitchIfEmptyObserver<T> implements Observer<T> {
        final Observer<? super T> downstream;

        final Subscribable<? extends T> fallbackSource;

        final ReplaceableDisposable arbiter;

        boolean isEmpty;

        SwitchIfEmptyObserver(Observer<? super T> actual, Subscribable<? extends T> fallbackSource) {
            this.downstream = actual;
            this.fallbackSource = fallbackSource;
            this.isEmpty = true;
            this.arbiter = new ReplaceableDisposable();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Called for the source and again for the fallback; each call hands the current
            // upstream to the arbiter.
            arbiter.update(d);
        }

        @Override
        public void onNext(T t) {
            if (isEmpty) {
                isEmpty = false;
            }
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // isEmpty is cleared before switching, so when the fallback completes, even with no
            // items, the completion goes downstream instead of subscribing again.
            if (isEmpty) {
                isEmpty = false;
                fallbackSource.subscribe(this);
            } else {
                downstream.onComplete();
            }
        }
    }
}

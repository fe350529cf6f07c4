package com.prisalin.agentapp2;

/**
 * Runs the given action for each subscribed observer, then completes or signals the action's error.
 * @param <T> the value type (ignored)
 */
public final class ActionObservable<T> extends RxObservable<T> implements ObjectSupplier<T> {

    final Action action;

    public ActionObservable(Action action) {
        this.action = action;
    }

    @Override
    public T get() throws Throwable {
        // Lets the action run synchronously as a supplier. The value is always null.
        action.run();
        return null;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        SimpleDisposable d = new SimpleDisposable();
        observer.onSubscribe(d);
        // The action is skipped if the observer disposed during onSubscribe.
        if (!d.isDisposed()) {
            try {
                action.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Once disposed, the observer can no longer receive the error, so it is routed to
                // the global handler instead.
                if (!d.isDisposed()) {
                    observer.onError(ex);
                } else {
                    RxPlugins.onError(ex);
                }
                return;
            }

            if (!d.isDisposed()) {
                observer.onComplete();
            }
        }
    }
}

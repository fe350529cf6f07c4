/*
 * Base RxJava observer that ties a subscription's lifetime to an optional CompositeDisposable
 * owned by a screen. onSubscribe stores the Disposable and registers it with the composite.
 * Completion or error releases it, either through the composite or by disposing it directly.
 * Subclasses override onNext, which does nothing here.
 */
package com.prisalin.modulemarketbase.http;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public abstract class BaseObserver<T> implements Observer<T> {
    private Disposable disposable;
    private CompositeDisposable compositeDisposable;

    public BaseObserver() {
    }

    /**
     * Keeps the disposable of the subscription and registers it with the
     * composite disposable, if one was given.
     *
     * @param d the disposable of the subscription
     */
    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * @param compositeDisposable 传入的是Activity,或是Fragment中的变量,用于销毁Activity时取消订阅
     */
    public BaseObserver(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    @Override
    public void onNext(T baseBean) {

    }

    @Override
    public void onError(Throwable e) {
        // Errors end the subscription the same way as completion, so an override of onComplete
        // also runs on failure.
        onComplete();
    }

    @Override
    public void onComplete() {
        // remove on a CompositeDisposable also disposes the item; clearing the field sends a
        // second call to the else branch, where the isDisposed check stops a repeated dispose.
        if (compositeDisposable != null && disposable != null) {
            compositeDisposable.remove(disposable);
            compositeDisposable = null;
        } else {
            if (disposable != null && !disposable.isDisposed())
                disposable.dispose();
        }
    }
}

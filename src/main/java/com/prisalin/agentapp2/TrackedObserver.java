package com.prisalin.agentapp2;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * An observer that puts its subscription into a DisposableBag, so clearing the bag cancels it.
 */
public class TrackedObserver<T> implements Observer<T> {

    private final DisposableBag bag;

    public TrackedObserver(DisposableBag bag) {
        this.bag = bag;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        bag.add(d);
    }

    @Override
    public void onNext(@NonNull T t) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
        LogUtils.e("TrackedObserver", "subscription failed", e);
    }

    @Override
    public void onComplete() {
    }
}

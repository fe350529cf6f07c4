/*
 * Relays events to a downstream observer while holding two disposables: the upstream subscription,
 * set once in onSubscribe, and an extra resource stored in this object itself through setResource.
 * A terminal event disposes both before it is passed on, and dispose clears both slots.
 */
package com.prisalin.agentapp2;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {


	private static final long serialVersionUID = -8612022020200669122L;

	final Observer<? super T> downstream;

	final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();

	public SubscribeObserver(Observer<? super T> downstream) {
		this.downstream = downstream;
	}

    public void setResource(Disposable resource) {
		DisposableHelper.set(this, resource);
    }

	@Override
	public void onSubscribe(Disposable d) {
		if(DisposableHelper.setOnce(this.upstream, d)) {
			downstream.onSubscribe(this);
		}
	}

	@Override
	public void onNext(T t) {
		downstream.onNext(t);
	}

	@Override
	public void onError(Throwable t) {
		dispose();

		downstream.onError(t);
	}

	@Override
	public void onComplete() {
		dispose();

		downstream.onComplete();
    }

	@Override
	public void dispose() {
		DisposableHelper.dispose(this.upstream);
		DisposableHelper.dispose(this);
	}

	@Override
	public boolean isDisposed() {
		// Only the upstream slot is checked here; the resource slot is not.
		return this.upstream.get() == DisposableHelper.DISPOSED;
	}

}

/*
 * Checks that an RxJava Observer is being used on the main looper; otherwise the observer gets an
 * empty Disposable, then an IllegalStateException naming the current thread, and false is
 * returned.
 */
package com.prisalin.agentapp2;

import android.os.Looper;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class MainThreadChecks {

	public static final boolean checkMainThread(Observer<?> observer) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			observer.onSubscribe(Disposable.empty());
			Thread thread = Thread.currentThread();
			String message = "Expected to be called on the main thread but was " + thread.getName();
			observer.onError(new IllegalStateException(message));
			return false;
		} else {
			return true;
		}
	}
}

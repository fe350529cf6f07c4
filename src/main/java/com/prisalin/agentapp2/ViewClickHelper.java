/*
 * Turns a view's clicks into an Observable: subscribing sets a click listener that emits Unit
 * while the subscription lives, and disposing clears that listener on the main thread.
 */
package com.prisalin.agentapp2;

import android.view.View;

import io.reactivex.rxjava3.android.MainThreadDisposable;
import io.reactivex.rxjava3.core.Observable;
import kotlin.Unit;

/**
 * Click streams of views: each click emits Unit; disposing removes the listener.
 */
final class ViewClickHelper {

    static Observable<Unit> observeClicks(View view) {
        return Observable.create(emitter -> {
            // A subscription made off the main thread throws here instead of touching the view.
            MainThreadDisposable.verifyMainThread();
            view.setOnClickListener(v -> {
                if (!emitter.isDisposed()) emitter.onNext(Unit.INSTANCE);
            });
            emitter.setDisposable(new MainThreadDisposable() {
                @Override
                protected void onDispose() {
                    view.setOnClickListener(null);
                }
            });
        });
    }
}

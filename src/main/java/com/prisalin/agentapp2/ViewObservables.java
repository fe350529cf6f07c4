package com.prisalin.agentapp2;

import kotlin.Unit;
import android.view.View;
import io.reactivex.rxjava3.core.Observable;

/**
 * Static entry point. viewClicks delegates to ViewClickHelper for an observable of click events.
 */
public final class ViewObservables {

    public static final Observable<Unit> viewClicks(View view) {
        return ViewClickHelper.observeClicks(view);
    }
}

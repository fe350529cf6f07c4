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

    /** The same click stream under the name its other callers use. */
    public static final Observable<Unit> clicks(View view) {
        return ViewClickHelper.observeClicks(view);
    }
}

package com.prisalin.agentapp2;

import android.view.View;

/**
 * Static entry point. viewClicks delegates to ViewClickHelper for an observable of click events.
 */
public final class ViewObservables {

    public static final RxObservable<ClickEvent> viewClicks(View view) {
        return ViewClickHelper.observeClicks(view);
    }
}

package com.prisalin.agentapp2;

import android.widget.TextView;

import com.jakewharton.rxbinding4.InitialValueObservable;

/**
 * A utility class for creating RxJava bindings to {@link TextView} events.
 */
public final class RxTextView {
    /**
     * Create an observable of character sequences for text changes on {@code view}.
     */

    public static final InitialValueObservable<CharSequence> textChanges(TextView view) {
        return com.jakewharton.rxbinding4.widget.RxTextView.textChanges(view);
    }
}

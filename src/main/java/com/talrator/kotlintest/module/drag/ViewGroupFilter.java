/*
 * Singleton one-argument Kotlin predicate that is true only for ViewGroup instances;
 * DragGroupScrollView uses it to filter child sequences.
 */
package com.talrator.kotlintest.module.drag;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class ViewGroupFilter extends Lambda implements Function1 {
    public static final ViewGroupFilter INSTANCE = new ViewGroupFilter();

    @Override
    public Object invoke(Object o) {
        // Generic entry point used through Function1; the boolean result is boxed on return.
        return invoke((View) o);
    }

    public final boolean invoke(View it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return it instanceof ViewGroup;

    }

    ViewGroupFilter() {
        // Declares an arity of one for the Kotlin lambda base.
        super(1);
    }
}

package com.prisalin.agentapp2;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/***
 * Utility class to store android {@link Context}.
 *
 */
public final class ContextProvider {
    /**
     * Volatile, so a context set on one thread is seen by getContext on any other.
     */
    private volatile Context context;
    /**
     * Copy-on-write lets listeners be added or removed while setContext iterates. Adding a
     * listener twice keeps one entry.
     */
    private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Clear the stored context
     */
    public void clear() {
        // Does not notify listeners. They keep any context they already received.
        context = null;
    }

    /**
     * Add a {@link ContextListener} to monitor context available status. If the context already exists, listener will be notified
     * synchronously in this method.
     */
    public void addOnContextAvailableListener(ContextListener listener) {
        // The listener is called before it is stored. If setContext runs in between, the listener
        // can be notified twice.
        if (context != null) {
            listener.onContextReady(context);
        }

        listeners.add(listener);
    }

    public void setContext(Context context) {
        // Every stored listener is notified on each call, including when the value is null.
        this.context = context;

        for (ContextListener listener : listeners) {
            listener.onContextReady(context);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Remove the {@link ContextListener}.
     *
     * @param listener the {@link ContextListener} to remove.
     */
    public void removeOnContextAvailableListener(ContextListener listener) {
        listeners.remove(listener);
    }
}

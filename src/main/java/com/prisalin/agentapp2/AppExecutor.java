/*
 * Abstract contract for posting tasks to the main or a background thread and for checking the
 * current thread.
 */
package com.prisalin.agentapp2;

public abstract class AppExecutor {
    public abstract void postToMainThread(Runnable runnable);

    public abstract boolean isMainThread();

    public abstract void postToBackground(Runnable runnable);
}

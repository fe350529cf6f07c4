/*
 * Clock backed by android.os.SystemClock. uptimeMillis leaves out time spent in deep sleep, while
 * elapsedRealtime includes it. createHandler wraps a real Handler on the given looper, and
 * onThreadBlocked does nothing.
 */
package com.prisalin.agentapp2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class DefaultClock implements Clock {
    protected DefaultClock() {
    }

    @Override
    public long uptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    @Override
    public HandlerWrapper createHandler(Looper looper, Handler.Callback callback) {
        return new SystemHandlerWrapper(new Handler(looper, callback));
    }

    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void onThreadBlocked() {
    }
}

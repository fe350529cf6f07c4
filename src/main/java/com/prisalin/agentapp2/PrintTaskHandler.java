package com.prisalin.agentapp2;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread Handler that runs its messages through a callback (countdowns and delayed
 * steps). Each of reset, clearMessages, removeAllMessages, clearPending, cancelPending and cancel
 * drops every pending message and callback.
 */
public class PrintTaskHandler extends Handler {

    public PrintTaskHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public void reset() {
        removeCallbacksAndMessages(null);
    }

    public void clearMessages() {
        reset();
    }

    public void removeAllMessages() {
        reset();
    }

    public void clearPending() {
        reset();
    }

    public void cancelPending() {
        reset();
    }

    public void cancel() {
        reset();
    }
}

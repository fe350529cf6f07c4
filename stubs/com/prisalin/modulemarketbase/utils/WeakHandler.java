package com.prisalin.modulemarketbase.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the unserved modulemarketbase library's WeakHandler (like badoo's
 * android-weak-handler): this object holds the callback, the main-looper Handler inside reaches it
 * only through a weak reference, so a queued message does not keep the owner alive. Messages whose
 * callback is gone are dropped.
 */
public class WeakHandler {

    /** Hard reference: the callback lives as long as this WeakHandler. */
    private final Handler.Callback hardCallback;
    private final WeakReference<Handler.Callback> callback;
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        this.hardCallback = callback;
        this.callback = new WeakReference<>(callback);
        this.handler = new Handler(Looper.getMainLooper(), msg -> {
            Handler.Callback cb = WeakHandler.this.callback.get();
            return cb != null && cb.handleMessage(msg);
        });
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }
}

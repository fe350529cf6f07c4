package com.prisalin.agentapp2;

import android.os.Handler;
import android.os.Looper;

/** Runs a task on the main thread: at once when already there, else posted to it. */
public final class MainThreadPoster {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadPoster() {
    }

    public static void post(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }
}

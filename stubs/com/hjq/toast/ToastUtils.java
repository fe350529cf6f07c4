// Stand-in for hjq ToastUtils (not served): init keeps the application the toasts would use.
package com.hjq.toast;

import android.app.Application;

public final class ToastUtils {
    private static Application application;

    private ToastUtils() {}

    public static void init(Application app) {
        application = app;
    }
}

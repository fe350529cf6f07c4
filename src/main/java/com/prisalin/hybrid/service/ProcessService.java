/*
 * Bound Android service that returns no binder from onBind, so clients cannot obtain an interface.
 */
package com.prisalin.hybrid.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ProcessService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

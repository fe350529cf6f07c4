/*
 * onStartCommand only logs, so repeated starts reuse the one manager built in onCreate.
 */
package com.prisalin.agentapp2.function.offLineMode.service;

import android.content.Intent;
import android.os.IBinder;

import com.prisalin.agentapp2.function.main.service.BaseForegroundService;
import com.prisalin.agentapp2.function.offLineMode.manager.LocalExManager;
import com.prisalin.agentapp2.LogUtils;

/**
 * Foreground service that uploads the offline out-warehouse records: it creates one
 * LocalExManager in onCreate, starts its loop, and stops it in onDestroy.
 */
public class LocalExService extends BaseForegroundService {

    private LocalExManager manager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("ex service  onStartCommand");
        // START_STICKY has the system recreate the service after it is killed, which runs onCreate
        // again and starts a new loop.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log("ex service  onCreate");
        manager = new LocalExManager(this);
        manager.startExLoop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtils.log("ex service  onDestroy");
        // The null check covers destruction that happens before onCreate has assigned the manager.
        if (manager != null) {
            manager.setDestroy(true);
        }
        super.onDestroy();
    }
}

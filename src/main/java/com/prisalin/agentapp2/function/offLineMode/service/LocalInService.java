/*
 * Runs as a sticky foreground service that owns one OfflineWarehouseSyncer. onCreate builds the
 * syncer with this service as its context and starts it, and onDestroy sets it stopped.
 * onStartCommand only logs, and binding is not supported.
 */
package com.prisalin.agentapp2.function.offLineMode.service;

import android.content.Intent;
import android.os.IBinder;

import com.prisalin.agentapp2.function.main.service.BaseForegroundService;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.OfflineWarehouseSyncer;

public class LocalInService extends BaseForegroundService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("service  onStartCommand");
        // START_STICKY asks the system to recreate the service after it kills it, which runs
        // onCreate and a new syncer again.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log("service  onCreate");
        initHelper();
    }

    OfflineWarehouseSyncer helper;

    private void initHelper() {
        helper = new OfflineWarehouseSyncer(this);
        helper.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtils.log("service  onDestroy");
        // helper is assigned only in onCreate, so this depends on onCreate having run first.
        helper.setStopped(true);
        super.onDestroy();
    }
}

/*
 * Foreground service that only logs its lifecycle and keeps the application context; it starts no
 * upload work itself.
 */
package com.prisalin.agentapp2.function.phone_ex_warehouse.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.function.main.service.BaseForegroundService;

public class UploadDidanService extends BaseForegroundService {
    private Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log("onCreate");
        initContext();


    }

    private void initContext() {
        context = getApplicationContext();
    }

    @Override
    public void onDestroy() {
        LogUtils.log("onDestroy");

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to it; it runs only as a started service.
        return null;
    }
}

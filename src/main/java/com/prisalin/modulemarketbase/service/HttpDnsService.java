/*
 * Foreground service that, on every start command, asks a NetChannelManager for an available IP.
 * The manager is built on the first start with the same defaults and domains as the gateway
 * detector, but with no result callback, and it is reused after that. onDestroy releases it, and
 * binding is not supported.
 */
package com.prisalin.modulemarketbase.service;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.net_channel.manager.HttpManager;
import com.prisalin.net_channel.manager.NetChannelManager;

public class HttpDnsService extends BaseForegroundService {
    private NetChannelManager netChannelManager;

    @Override
    public void onDestroy() {
        if (netChannelManager != null) {
            netChannelManager.onDestory();
            netChannelManager = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Built only once, so repeated start commands share one manager.
        if (netChannelManager == null) {
            netChannelManager = new NetChannelManager.Builder()
                    .setHttpManager(HttpManager.getInstance())
                    .setContext(BaseApplication.getApplication())
                    .setDefaultGatewayIp(DefaultIpConstants.defaultGatewayIps)
                    .setDefaultHnsIps(DefaultIpConstants.defaultHnsIps)
                    .setHnsDomain("hns.netchannel.example")
                    .setTargetDomain("pxgateway.netchannel.example")
                    .setGateWayDectPort("32426")
                    .build();
        }
        // Each start command triggers a new query, even when the manager already exists.
        netChannelManager.getAvaiableIp();
        // If the process is killed, the system does not recreate the service until it is started
        // again explicitly.
        return START_NOT_STICKY;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

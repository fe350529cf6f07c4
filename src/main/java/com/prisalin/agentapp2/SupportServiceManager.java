/*
 * Answers isSupported by asking a remote ISupportService, returning false when no service is set
 * or the remote call throws RemoteException.
 */
package com.prisalin.agentapp2;

import remote.support.service.ISupportService;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.RemoteException;

public class SupportServiceManager implements SupportChecker{
    public Context context;
    public ISupportService service;
    public ServiceConnection connection;

    public boolean isSupported() {
        boolean result = false;
        // Until service is assigned, the method returns false without any remote call.
        if (service != null) {
            try {
                result = service.isSupported();
            } catch (RemoteException e) {
                String str = "isSupported exception:" + e.getMessage();
                e.printStackTrace();

                result = false;
            }
        }
        String str = "isSupported:" + service;
        String str2 = "isSupported ret:" + result;

        return result;
    }
}

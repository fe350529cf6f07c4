/*
 * Base Android service that runs an empty init step on creation and refuses binding: onBind is
 * final and returns null, so no subclass can hand a binder to clients.
 */
package com.prisalin.agentapp2.common.upload.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 该类为service类的公共类,包含通用的或者多个service中相同的数据或逻辑
 */
public class ServiceBase extends Service {
    
    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }
    
    private void init(Context context) {
    }
    
    /**
     * 禁止绑定该service
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}

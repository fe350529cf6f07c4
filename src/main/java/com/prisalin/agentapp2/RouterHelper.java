package com.prisalin.agentapp2;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's entry to ARouter: init once from the Application, then build(path).navigation().
 */
public class RouterHelper {

    public static void init(Application application) {
        ARouter.init(application);
    }

    public static ARouter getInstance() {
        return ARouter.getInstance();
    }
}

package com.prisalin.h5zcache;

import android.app.Application;

import com.prisalin.agentapp2.H5CacheManager;
import com.prisalin.localconfig.LocalConfigManager;

import java.io.File;

/**
 * Sets up the offline web packages: their folders under files/yd_h5_download and the package
 * manager's watch on the h5Config module of the config centre.
 */
public final class H5ZCacheManager {

    private static final H5ZCacheManager INSTANCE = new H5ZCacheManager();

    private H5ZCacheManager() {
    }

    public static H5ZCacheManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        Application app = LocalConfigManager.getInstance().getApplication();
        if (app == null) {
            throw new IllegalStateException("H5ZCacheManager needs the local config set up first");
        }
        File root = new File(app.getFilesDir(), "yd_h5_download");
        new File(root, "apps").mkdirs();
        new File(root, "zips").mkdirs();
        H5CacheManager.getInstance(app).registerEventListener();
    }
}

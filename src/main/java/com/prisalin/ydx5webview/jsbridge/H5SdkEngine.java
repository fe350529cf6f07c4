/*
 * Process-wide singleton that holds the InitConfig given to initialize and hands out its adapters.
 * Each getter returns null until initialize has been called with a config.
 */
package com.prisalin.ydx5webview.jsbridge;

import com.prisalin.ydx5webview.jsbridge.adapter.IH5CommonResAdapter;
import com.prisalin.ydx5webview.jsbridge.adapter.IH5ImgLoaderAdapter;
import com.prisalin.ydx5webview.jsbridge.config.InitConfig;

/**
 * 启动配置
 */
public class H5SdkEngine{
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private volatile static H5SdkEngine instance = null;

    private InitConfig config;

    private H5SdkEngine(){}
    /**
     * 获取单例引用
     */
    public static H5SdkEngine getInstance(){
        // The second check inside the lock stops two threads from each creating an instance.
        if(instance == null){
            synchronized (H5SdkEngine.class){
                if(instance == null){
                    instance = new H5SdkEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 获取配置
     */
    public InitConfig getConfig() {
        return config;
    }

    public IH5CommonResAdapter getH5CommonResAdapter(){
        // Null before initialize, or after initialize(null).
        if(config == null){
            return null;
        }
        return config.getH5CommonResAdapter();
    }

    public IH5ImgLoaderAdapter getH5ResAdapter(){
        if(config == null){
            return null;
        }
        return config.getH5ImgLoaderAdapter();
    }

    /**
     * 初始化
     * @param config 配置
     */
    public void initialize(InitConfig config) {
        // Replaces any earlier config without a null check.
        this.config = config;
    }
}

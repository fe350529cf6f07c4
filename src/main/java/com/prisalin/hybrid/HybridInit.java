/*
 * Sets up the hybrid web container through a lazily created singleton that takes its Application
 * from LocalConfigManager. initialize starts the router, the H5 cache manager, the web engine
 * through TbsInitializer, the JS bridge modules, a local web server, the default remote config and
 * an event listener, in that order. The setters return the same instance so calls can be chained;
 * they control logging, web debugging, the md5-check flag and the port. getPort, setPort and
 * startServer share the port field, so a port has to be set before the server starts for it to
 * take effect.
 */
package com.prisalin.hybrid;

import android.app.Application;
import android.os.Build;

import com.tencent.smtt.sdk.WebView;
import com.prisalin.agentapp2.EventCenter;
import com.prisalin.agentapp2.H5CacheManager;
import com.prisalin.agentapp2.H5EventListener;
import com.prisalin.h5zcache.webserver.WebServer;
import com.prisalin.configuration.RemoteConfigLoader;
import com.prisalin.h5zcache.H5ZCacheManager;
import com.prisalin.hybrid.module.CommonModule;
import com.prisalin.hybrid.module.H5NavigatorModule;
import com.prisalin.hybrid.module.H5NetModule;
import com.prisalin.localconfig.LocalConfigManager;
import com.prisalin.log.YdLogger;
import com.prisalin.ydrouter.RouterManager;
import com.prisalin.ydx5webview.jsbridge.BridgeLogger;
import com.prisalin.ydx5webview.jsbridge.ModuleRegistry;
import com.prisalin.ydx5webview.jsbridge.TbsInitializer;

import java.io.IOException;
import java.util.Objects;

public class HybridInit {
    /**
     * Null when LocalConfigManager has no Application yet; then startServer throws,
     * startBackground logs an exception and setUpdateEnabled does nothing.
     */
    private Application application = null;
    private WebServer localServer;
    /**
     * A value of 0 or below means unset, and both getPort and startServer replace it with 9988.
     */
    private int port;
    private HybridBase helper;

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile HybridInit instance = null;

    /**
     * 获取Hybrid单例
     */
    public static HybridInit getInstance() {
	    if (null == instance) {
	        synchronized (HybridInit.class) {
	            if (null == instance) {
	        		instance = new HybridInit();
	            }
	        }
	    }
	    return instance;
    }

    private HybridInit() {
        this.application = LocalConfigManager.getInstance().getApplication();
    }

    /**
     * 注册模块
     */
    private void registerModules() {
        ModuleRegistry.getInstance().registerModule(H5NavigatorModule.class, "navigator");
        ModuleRegistry.getInstance().registerModule(H5NetModule.class, "http");
        ModuleRegistry.getInstance().registerModule(CommonModule.class, "common");
    }

    public HybridBase getHelper() {
        return helper;
    }

    public int getPort() {
        // Writes 9988 back into the field, so after this call startServer sees the same value.
        if(this.port <= 0) {
            this.port = 9988;
        }
        return this.port;
    }

    public HybridInit initialize() {
        // One try block covers every step, so an exception stops all the steps after it. For
        // example, a null application makes startServer throw, and the remote config load and the
        // event registration then never run.
        try {
            RouterManager.getInstance().init();
            // 1. 启动模块加载器
            H5ZCacheManager.getInstance().init();

            // 2. 启动X5环境
            TbsInitializer.init();

            // 3. 注册模块
            registerModules();

            // 4. 启动本地服务
            startServer();

            //5.拉取配置
            RemoteConfigLoader.getInstance().loadDefault();

            // 6. 监听事件
            EventCenter.getInstance().register(new H5EventListener());
        }catch (Exception e) {
                e.printStackTrace();
        }

        return this;
    }

    /**
     * 设置HybridDebug开关
     * @param debug  true: 打开Hybrid debug开关，false: 关闭Hybrid debug开关
     */
    public HybridInit setDebug(boolean debug) {
        // 开启JsCore通道日志
        BridgeLogger.getInstance().setEnabled(debug);
        return this;
    }

    /**
     * 设置Hybrid debug开关
     * @param debug  true: 打开Hybrid debug开关，false: 关闭Hybrid debug开关
     */
    public HybridInit setWebDebug(boolean debug) {
        // 开启H5远程调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(debug);
        }
        // 开启Native的日志打印
        YdLogger.getInstance().setEnabled(debug);
        return this;
    }

    /**
     * 设置是否开启自动更新
     * @param needUpdate 设置是否自动更新
     */
    public HybridInit setUpdateEnabled(boolean needUpdate) {
        if (application != null) {
                // Passes the flag on as the cache manager's md5-check setting.
                H5CacheManager.getInstance(application.getApplicationContext()).setCheckMd5(needUpdate);
        }
        return this;
    }

    /**
     * 设置服务端口号，默认9988
     */
    public HybridInit setPort(int port) {
        // Takes effect only when a server is next created; a server that is already running keeps
        // its port.
        this.port = port;
        return this;
    }

    /**
     * 启动网页后台更新
     */
    public HybridInit startBackground() {
        try {
            if(application == null) {
                throw new NullPointerException("HybridInit中mApplication不能为空");
            }
            H5CacheManager.getInstance(application).refresh();
        } catch (Exception e) {
                e.printStackTrace();
        }
        return this;
    }

    /**
     * 启动服务端
     */
    public void startServer() {
        // Sits outside the try below, which catches only IOException, so a missing Application
        // reaches the caller as an exception.
        Objects.requireNonNull(application, "HybridInit中mApplication不能为空");
        try {
            // A server that is still alive is reused, so repeated calls do not start a second one.
            if (null == localServer || !localServer.isAlive()) {
                // Same default as getPort, for the case where getPort was never called.
                if (port <= 0) {

                    port = 9988;
                }
                localServer = new WebServer(application.getApplicationContext(), port);
                localServer.start();
            }
        } catch (IOException e) {
                e.printStackTrace();
        }
    }


}

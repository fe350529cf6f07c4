/*
 * Sets up the hybrid web layer through init in a fixed order: local config, the offline package
 * server, the H5 SDK engine, a remote pull of the h5Config module, and then registration of JS
 * bridge modules. gotoWebActivity opens the web container with a fixed action name. This class
 * keeps no state of its own; everything it configures lives in the library singletons it calls.
 */
package com.prisalin.agentapp2.function.hybrid;

import android.app.Activity;
import android.util.Log;

import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.configuration.YdConfigManage;
import com.prisalin.hybrid.HybridInit;
import com.prisalin.hybrid.WebActivity;
import com.prisalin.hybrid.resource.DefalutH5CommonResAdapter;
import com.prisalin.localconfig.YdLocalConfigManage;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.utils.DeviceIdUtil;
import com.prisalin.ydx5webview.jsbridge.H5SdkEngine;
import com.prisalin.ydx5webview.jsbridge.YdH5ModuleManager;
import com.prisalin.ydx5webview.jsbridge.config.InitConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * describe:hybrid初始化的类
 */
public class HybridManager {
    final static String APP_KEY = "YOUR_APP_KEY";

    /**
     * 初始化hybird
     */
    public static void init() {
        // Each call to init runs all five steps again, in this order.
        initLocalConfig();
        initOffline();
        initHybrid();
        getRemoteConfig();
        registModule();
    }

    private static void registModule() {
        //测试module
        YdH5ModuleManager.getInstance().registerModule(TestModule.class, "TestH5Module");
        //token信息
        YdH5ModuleManager.getInstance().registerModule(TokenModule.class, "H5ModuleToken");
        //账号信息
        YdH5ModuleManager.getInstance().registerModule(AccountModule.class, "H5ModuleAccount");
        //app信息
        YdH5ModuleManager.getInstance().registerModule(AppIdModule.class, "H5ModuleAppid");
        //下载文件
        YdH5ModuleManager.getInstance().registerModule(OpenFileModule.class, "OpenFileModule");
        //运点agentId
        YdH5ModuleManager.getInstance().registerModule(AgentIdModule.class, "H5ModuleAgentid");
        //运点设备类型
        YdH5ModuleManager.getInstance().registerModule(DeviceTypeModule.class, "H5ModuleDeviceType");
    }

    /**
     * 拉去config参数
     */
    private static void getRemoteConfig() {
        // The request asks only for the h5Config module: {"modules": ["h5Config"]}.
        ArrayList<String> modules = new ArrayList<String>();
        modules.add("h5Config");
        Map<String, Object> params = new HashMap<>();
        params.put("modules",modules);

        YdConfigManage.getInstance().pullConfig(params, new YdConfigManage.OnPullConfigListener() {
            @Override
            public void onSuccess(String response) {
                String str = "onSuccess--,response=" + response;
            }

            @Override
            public void onFail(String errorMsg) {
                String str = "errorMsg--,response=" + errorMsg;
            }
        });
    }

    /**
     * 初始化离线包的资源
     */
    private static void initOffline() {
        // Each setter returns the same singleton, so the options are applied in chain order and
        // startH5Zcache runs last, after the port and flags are set.
        HybridInit.getInstance().setWebServerPort(9984)//设置server本地服务的端口号
                .init()//初始化离线包
                .setDebug(true)//开启debug模式
                .setBlockImageLoad(true)//开启阻止图片加载
                .setStartMd5Verfy(true)//开启文件md5校验
                .startH5Zcache();
    }

    /**
     * 初始化hybird
     */
    private static void initHybrid() {
        Log.e("initHybrid333", "data==" + AgentAPP.getInstance());
        // The resource adapter is built on the application instance, so it does not hold any one
        // Activity.
        InitConfig config = new InitConfig.Builder()
                .setH5CommonResAdapter(new DefalutH5CommonResAdapter(AgentAPP.getInstance()))
                .build();
        H5SdkEngine.getInstance().initialize(config);
    }

    /**
     * 初始化本地配置文件
     */
    private static void initLocalConfig() {
        String wxAppId;
        // Config.isUat decides which app id goes into the local config.
        if (Config.isUat) {
            wxAppId = "YOUR_UAT_APP_ID";
        } else {
            wxAppId = "YOUR_APP_ID";
        }
        // The server URL comes from the http_server_url config entry and is passed on as the base
        // URL.
        String per = Config.getConfig("http_server_url");
        String str = "appId=" + wxAppId + ",/n url=" + per;
        // Arguments in order: application context, server URL, app id, app key, then the device id
        // from DeviceIdUtil.
        YdLocalConfigManage.getInstance().initConfig(AgentAPP.getInstance(),
                per,
                wxAppId,
                APP_KEY, DeviceIdUtil.getDeviceId(AgentAPP.getInstance()));
    }

    /**
     * 跳转到web
     *
     * @param activity act
     */
    public static void gotoWebActivity(Activity activity) {
        // Starts the web container in the given Activity with the partner web action name.
        WebActivity.launchH5Activity(activity, "h5container.action.partner_web", true,null);
    }
}

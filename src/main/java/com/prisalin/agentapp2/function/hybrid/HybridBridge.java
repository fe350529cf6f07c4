/*
 * Sets up the hybrid web layer and sends page requests to the gateway. init runs the setup steps:
 * local config, the hybrid container, the native JS bridge, a remote request for the h5Config
 * module, and registration of each bridge module under the name pages call it by.
 * sendHybridRequest wraps a HybridRequestObject in a request package and posts it as JSON. The
 * launch methods open fixed container actions in WebActivity.
 */
package com.prisalin.agentapp2.function.hybrid;

import android.app.Activity;
import android.util.Log;

import com.prisalin.agentapp2.ContextConfig;
import com.prisalin.agentapp2.DeviceIdUtil2;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.HttpManager2;
import com.prisalin.agentapp2.InterceptAddResult;
import com.prisalin.agentapp2.JsBridgeConfig;
import com.prisalin.agentapp2.JsonUtils;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.configuration.RemoteConfigLoader;
import com.prisalin.hybrid.HybridInit;
import com.prisalin.hybrid.WebActivity;
import com.prisalin.localconfig.LocalConfigManager;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.bean.RequestPackage;
import com.prisalin.ydx5webview.jsbridge.ModuleRegistry;
import com.prisalin.ydx5webview.jsbridge.NativeHandlerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HybridBridge {

    /**
     * Builds a body of the form {"modules": ["h5Config"]} and asks RemoteConfigLoader for that
     * config.
     */
    private static void loadH5Config() {
        String action = "h5Config";
        Map<String, Object> body = new HashMap<>();
        String moduleID = "modules";
        List<String> modules = new ArrayList<>();
        modules.add(action);
        body.put(moduleID, modules);
        RemoteConfigLoader.getInstance().fetchConfig(body, new RemoteConfigLoader.LoadCallback() {
            @Override
            public void onSuccess(String response) {
                    String errMsg="onSuccess--,response="+response;
            }

            @Override
            public void onFailure(String errorMsg) {
                errorMsg="errorMsg--,response="+errorMsg;
            }
        });
    }

    /**
     * Both launchers pass the same arguments to launchH5Activity and differ only in the container
     * action string.
     */
    public static void launchAppHelpDoc(Activity activity) {
        WebActivity.launchH5Activity(activity, "h5container.action.apphelpdoc_web", true, null);
    }

    public static void launchPartnerWeb(Activity activity) {
        WebActivity.launchH5Activity(activity, "h5container.action.partner_web", true, null);
    }
    /**
     * The raw ResponseCallback2 supplies both the HTTP helper that builds the package and the
     * callback that gets the response. hybridRequestObject must be non-null, since its toString
     * runs first.
     */
    public static void sendHybridRequest(ResponseCallback2 mCallBack, HybridRequestObject hybridRequestObject){
        LogUtils.debug("hybridRequest object : "+ hybridRequestObject.toString());
        // The page's action and params become the request's action and data, under a fixed version
        // string.
        RequestBean<InterceptAddResult> requestBean = new HybridRequestBean();
        requestBean.setData(hybridRequestObject.params);
        requestBean.setAction(hybridRequestObject.action);
        requestBean.setVersion("V1.0");
        RequestPackage requestPackage = mCallBack.getmHttpRequest().buildPackage(requestBean, false);
        // Gateway endpoint picked by test mode; it replaces whatever URL buildPackage set on the
        // package.
        String url = EnvironmentConfig.isTestMode?"https://sit-api.example/gateway/interface":"https://gateway.example:38864/gateway/interface";
        requestPackage.setUrl(url);
        // If serialization throws, the trace is printed and the empty body is posted anyway.
        String body="";
        try {
            body = JsonUtils.toJson(requestPackage.getParam());
        } catch (Exception e) {
            e.printStackTrace();

        }
        LogUtils.debug("okHttp  url : "+requestPackage.getUrl());
        LogUtils.debug("okHttp  request : "+body);
        // The result is delivered only to the callback returned by getmCallback.
        HttpManager2.postJson(requestPackage.getUrl(), mCallBack.getmCallback(), body);
    }
    /**
     * Runs the setup steps in this fixed order on every call, with the bridge handler set up
     * before any module is registered.
     */
    public static void init() {

        initLocalConfig();
        initHybridConfig();

        initBridge();
        loadH5Config();
        registerModules();
    }


    private static void initBridge() {
        Log.e("initHybrid333","data=="+AgentAPP.getInstance());
        // Wraps the application instance in the bridge's context config, so the handler is not
        // tied to any activity.
        JsBridgeConfig jsBridgeConfig = new JsBridgeConfig.Builder()
                .setContextConfig(new ContextConfig(AgentAPP.getInstance()))
                .build();
        NativeHandlerHolder.getInstance().init(jsBridgeConfig);
    }

    /**
     * Test mode picks the app id and key. The server URL comes from the environment config entry,
     * and the device id is read through the application context.
     */
    private static void initLocalConfig() {
        final boolean isTestMode = EnvironmentConfig.isTestMode;
        String appId=isTestMode ?"<TEST_APP_ID>":"<PROD_APP_ID>";
        String url = EnvironmentConfig.getConfigValue("http_server_url");
        String appKey=isTestMode ?"<TEST_APP_KEY>":"<PROD_APP_KEY>";

        String logStr="appId="+appId+" ,/n url="+url;
        LocalConfigManager.getInstance().setup(AgentAPP.getInstance(), appId, appKey, url, DeviceIdUtil2.getDeviceId(AgentAPP.getInstance()));
    }

    private static void initHybridConfig() {
        // The container is given a port and initialized before the debug switches, which follow
        // test mode, then updates are enabled and background start runs last.
        HybridInit.getInstance()
                .setPort(9984)
                .initialize()
                .setWebDebug(EnvironmentConfig.isTestMode)
                .setDebug(EnvironmentConfig.isTestMode)
                .setUpdateEnabled(true)
                .startBackground();
    }

    /**
     * The string is the name scripts use to call a module. TestModule is exposed as "TestH5Module"
     * and OpenFileModule under its own class name.
     */
    private static void registerModules() {
        ModuleRegistry.getInstance().registerModule(H5ModuleTokenExpired.class , "H5ModuleTokenExpired");
        ModuleRegistry.getInstance().registerModule(TestModule.class , "TestH5Module");
        ModuleRegistry.getInstance().registerModule(TokenModule.class, "H5ModuleToken");
        ModuleRegistry.getInstance().registerModule(AccountModule.class, "H5ModuleAccount");
        ModuleRegistry.getInstance().registerModule(AppIdModule.class, "H5ModuleAppid");
        ModuleRegistry.getInstance().registerModule(OpenFileModule.class, "OpenFileModule");
        ModuleRegistry.getInstance().registerModule(AgentIdModule.class, "H5ModuleAgentid");
        ModuleRegistry.getInstance().registerModule(DeviceTypeModule.class, "H5ModuleDeviceType");
        ModuleRegistry.getInstance().registerModule(H5ModuleHttpPostModule.class, "H5ModuleHttpPost");
    }
}

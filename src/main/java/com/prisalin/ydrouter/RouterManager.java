/*
 * Process-wide singleton that holds the page routing config and forwards navigation calls to one
 * RouteDispatcher. init requires LocalConfigManager to be initialised with an Application, then
 * requests the "router"/"pages" config and initialises RouterHelper. The config arrives
 * asynchronously, so route returns false for every key until it loads. The map is replaced whole
 * on a successful fetch and on each subscribed change event.
 */
package com.prisalin.ydrouter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.prisalin.agentapp2.ConfigEventBus;
import com.prisalin.agentapp2.ConfigKeySubscribe;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.configuration.ConfigManager;
import com.prisalin.localconfig.LocalConfigManager;
import com.prisalin.log.YdLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterManager {

    private   static  volatile  RouterManager instance;
    /**
     * RouteDispatcher reads this field directly, and loadConfig swaps in a new map by reference
     * rather than merging entries.
     */
    public Map<String,JSONObject> configMap=new HashMap<>();
    private RouteDispatcher router = null;

    public Application getApplication() {
        return LocalConfigManager.getInstance().getApplication();
    }

    private RouterManager() {
        router = new RouteDispatcher();
        try {
            // If registration fails, the error is logged. Later config changes then never reach
            // onConfigKeyEvent.
            ConfigEventBus.getInstance().register(this);
        } catch (Exception e) {
            String error = "Exception:"+e.toString();
            YdLogger.getInstance().logError("Acme router config event registration failed," + error);
        }

    }

    public static RouterManager getInstance() {
        if (instance == null) {
            synchronized (RouterManager.class) {
                if (instance == null) {
                    instance = new RouterManager();
                }
            }
        }
        return instance;
    }



    private void loadConfig(String mConfig)
    {
        // An empty config is ignored, so the previously loaded routes stay in effect.
        if (!TextUtils.isEmpty(mConfig)){
            configMap=router.parseConfig(mConfig);
        }
    }
    /**
     * Returns null when LocalConfigManager is not ready, so callers must check the result before
     * chaining on it.
     */
    public RouterManager init(){
        if (LocalConfigManager.getInstance().isInitialized()&&getApplication()!=null){
            // fetchConfig only starts the request, so RouterHelper is initialised before any
            // routes exist.
            fetchConfig();//获取配置文件
            RouterHelper.init(getApplication());//初始化RouterHelper
            return this;
        } else {
            YdLogger.getInstance().logError("Acme router init failed,Please initialize YdLocalConfig first!");
            return null;
        }
    }


    public void fetchConfig() {
        // The trailing "pages" argument is the sub-key under main key "router". It is the same
        // node that onConfigKeyEvent subscribes to.
        ConfigManager.getInstance().queryConfig("router", new ConfigManager.ConfigCallback() {
            @Override
            public void onFailure(String failMsg) {
                YdLogger.getInstance().logInfoWithTag("gx--初始化router失败","failMsg:"+failMsg);
            }

            @Override
            public void onSuccess(String mConfig) {
                if (TextUtils.isEmpty(mConfig)){
                    return;
                }
                YdLogger.getInstance().logInfoWithTag("gx--获取初始化router成功","mConfig:"+mConfig);
                loadConfig(mConfig);

            }
        }, "pages");
    }

    public void finishActivity(Activity activity,String nativeInfo,int resultCode)
    {
        router.finishWithResult(activity,nativeInfo,resultCode);
    }


    public boolean route(Context context,String nativeInfo,String navigatorInfo,int requestCode)
    {
       return  router.route(context,nativeInfo,navigatorInfo,requestCode);
    }

    public boolean routeByUrl(Context context,String type,String url,String param,int requestCode)
    {
        return  router.routeByUrl(context,type,url,param,requestCode);
    }

    /**
     * Runs only if the constructor's registration succeeded. It passes registerValue through
     * loadConfig, so an empty update keeps the current routes.
     */
    @ConfigKeySubscribe(MainKey = "router", MultiLevelKey="pages")
    public void onConfigKeyEvent(String mainKey, List<String> multiLevelKeys, String registerValue) {
        YdLogger.getInstance().logInfoWithTag("gx--节点变化", "mainKey:" + mainKey + "  registerValue: " + registerValue);
        loadConfig(registerValue);
    }

}

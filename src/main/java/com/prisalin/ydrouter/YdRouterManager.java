package com.prisalin.ydrouter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prisalin.configuration.ConfigCenterHelper;
import com.prisalin.configuration.registerlibrary.MultiLevelRegister;
import com.prisalin.configuration.registerlibrary.RegisterManager;
import com.prisalin.localconfig.YdLocalConfigManage;
import com.prisalin.log.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * YdRouter管理
 *
 */
public class YdRouterManager {

    /**
     * 路由的回调
     */
    public interface RouterHandler {

        /**
         * 回调 成功
         *
         * @param data
         */
        void onSuccess(String data);

        /**
         * 回调 失败
         *
         * @param error
         */
        void onFail(String error);
    }

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile YdRouterManager instance = null;

    private RouterOperate routerOperate = null;

    /**
     * config 缓存在内存中
     */
    public Map<String, JSONObject> configCache = new HashMap<>();

    /**
     * 获取Application实例
     *
     * @return mApplication
     */
    public Application getApplication() {
        return YdLocalConfigManage.getInstance().getApplication();
    }

    /**
     * YdRouterManage  单例
     */
    private YdRouterManager() {
        //实例化RouterOperate
        routerOperate = new RouterOperate();
        // A registration failure is logged and the manager is still built; config change events
        // then can't reach onConfigKeyEvent.
        try {
            //SDK事件注册
            RegisterManager.getInstance().register(this);

        } catch (Exception e) {
            String message = "Exception:" + e.toString();
            LogUtils.getInstance().e("PrisaLin router config event registration failed," + message);
        }
    }

    /**
     * DCL单例
     *
     * @return 单例
     */
    public static YdRouterManager getInstance() {
        if (instance == null) {
            synchronized (YdRouterManager.class) {
                if (instance == null) {
                    instance = new YdRouterManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化YdRouterManager
     *
     * @return 初始化结果
     */
    public YdRouterManager init() {
        // Returns null instead of this when YdLocalConfig isn't ready, so chained calls must check
        // for null.
        if (!YdLocalConfigManage.getInstance().isInit() || getApplication() == null) {
            LogUtils.getInstance().e("PrisaLin router init failed,Please initialize YdLocalConfig first!");
            return null;
        }

        initRouterConfig();
        ARouter.init(getApplication());
        return this;
    }

    /**
     * 初始化路由配置文件
     */
    public void initRouterConfig() {
        //请求router配置
        ConfigCenterHelper.getInstance().getConfig(RouterOperate.TAG_ROUTER_CONFIG, new ConfigCenterHelper.ConfigListener() {
            @Override
            public void onSuccess(String config) {
                // An empty config leaves the current cache untouched.
                if (TextUtils.isEmpty(config)) {
                    return;
                }
                LogUtils.getInstance().i("gx--获取初始化router成功", "mConfig:" + config);
                setCache(config);
            }

            @Override
            public void onFail(String error) {
                LogUtils.getInstance().i("gx--初始化router失败", "failMsg:" + error);
            }
        }, RouterOperate.TAG_ROUTER_CONFIG_PAGES);

    }

    private void setCache(String mConfig) {
        // Empty input keeps the old cache. Any other input replaces it, even with an empty map
        // when parsing fails.
        if (!TextUtils.isEmpty(mConfig)) {
            configCache = routerOperate.getConfigCache(mConfig);
        }
    }

    /**
     * router/pages 配置节点变化时更新缓存
     *
     * @param mainKey
     * @param parameList
     * @param registerValue
     */
    @MultiLevelRegister(MainKey = RouterOperate.TAG_ROUTER_CONFIG, MultiLevelKey = RouterOperate.TAG_ROUTER_CONFIG_PAGES)
    public void onConfigKeyEvent(String mainKey, List<String> parameList, String registerValue) {
        LogUtils.getInstance().i("gx--节点变化", "mainKey:" + mainKey + "  registerValue: " + registerValue);
        setCache(registerValue);

    }

    /**
     * 页面关闭时的返回
     *
     * @param activity
     * @param navInfo
     * @param requestCode
     */
    public void pop(Activity activity, String navInfo, int requestCode) {
        // The boolean from RouterOperate.pop is dropped; a null activity does nothing.
        routerOperate.pop(activity, navInfo, requestCode);
    }

    /**
     * 路由跳转，mBDSchemeUrl不是URL  type  h5/weex/native
     *
     * @param context
     * @param schemePath 跳转的本地路由字符串 固定的字符串
     * @param navInfo
     * @return
     */
    public boolean push(Context context, String schemePath, String navInfo, int requestCode) {
        return routerOperate.push(context, schemePath, navInfo, requestCode);
    }

    /**
     * 路由跳转，mBDSchemeUrl不是URL  type  h5/weex/native       不需要回调
     *
     * @param context
     * @param schemePath 跳转的本地路由字符串 固定的字符串
     * @param navInfo
     * @return
     */
    public boolean push(Context context, String schemePath, String navInfo) {
        // requestCode 0 is used, so an Activity context still goes through startActivityForResult.
        return routerOperate.push(context, schemePath, navInfo, 0);
    }


    /**
     * 路由跳转JS，直接使用传入的bundle地址，不读取路由配置
     *
     * @param context
     * @param type      容器类型 h5/weex
     * @param bundleUrl 本地bundle地址或在线地址
     * @param navInfo
     * @param requestCode
     * @return
     */
    public boolean pushJs(Context context, String type, String bundleUrl, String navInfo, int requestCode) {
        return routerOperate.pushJs(context, type, bundleUrl, navInfo, requestCode);
    }

    /**
     * 保存配置
     *
     * @param configJson config配置信息
     */
    public void saveRouterConfig(String configJson) {
        routerOperate.saveRouterConfig(configJson);
    }
}

/*
 * Resolves a route key against the route table cached in YdRouterManager and launches the matching
 * page. Native routes go through ARouter. For h5 and weex routes it builds an implicit Intent
 * limited to this app's package and puts the bundle address in as an extra. pushJs skips the table
 * and takes the container type and the local-or-online address from its own arguments. pop sends
 * navigation info back through setResult and finishes the activity. getConfigCache turns a config
 * string into the map the manager caches, and saveRouterConfig writes a config string to
 * ConfigCenterHelper under the router key and pages sub-key.
 */
package com.prisalin.ydrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prisalin.configuration.ConfigCenterHelper;
import com.prisalin.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述： router主要操作类
 */
public class RouterOperate {
    /**
     * PUSH转场Intent传参Key
     */
    public static final String YD_ROUTER_PUSH = "YD_ROUTER_PUSH";
    /**
     * BundleUrl
     */
    public static final String BUNDLE_URL = "ydBundleUrl";
    /**
     * BundleUrl
     */
    public static final String BUNDLE_URL_ONLINE = "mBundleUrlOnline";
    /**
     * Native互相跳转传参Key
     */
    public static final String NAVIGATOR_PUSH_INFO = "navigatorInfo";
    /**
     * Native互相跳转传参Key
     */
    public static final String NAVIGATOR_POP_INFO = "NativeInfo";
    /**
     * type  标签
     */
    String typeType = "type";
    /**
     * type  标签  H5跳转标记
     */
    String typeH5 = "h5";
    /**
     * type 标签  Weex跳转标记
     */
    String typeWeex = "weex";
    /**
     * type 标签  Native互相跳转
     */
    String typeNative = "native";
    /**
     * config 标签
     */
    public static final String TAG_ROUTER_CONFIG = "router";
    /**
     * pages 标签
     */
    public static final String TAG_ROUTER_CONFIG_PAGES = "pages";

    /**
     * 得到将要跳转的页面的Class类
     *
     * @param pathString 页面完全路径 +类名
     * @return 将要跳转的页面的Class类
     */
    private Class getActivityClass(String pathString) {
        // An empty path returns null with no lookup, and a class that can't be loaded is printed
        // and also gives null, so a caller can't tell the two cases apart.
        if (TextUtils.isEmpty(pathString)) {
            return null;
        }
        Class st = null;
        try {
            st = Class.forName(pathString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return st;
    }

    /**
     * 获取配置中的pages节点
     *
     * @return pages节点内容，不存在或解析失败时为null
     */
    private JSONObject getConfigJson(String configJsonStr) {
        // Any exception during parsing or lookup is swallowed and leaves this null.
        JSONObject jsonRouter = null;
        try {
            JSONObject json = JSON.parseObject(configJsonStr);
            // Only the pages sub-object is returned, so a config without a pages key yields null
            // rather than an empty object.
            if (!json.containsKey(TAG_ROUTER_CONFIG_PAGES))
                return null;
            jsonRouter = json.getJSONObject(TAG_ROUTER_CONFIG_PAGES);
        } catch (Exception e) {
        }
        return jsonRouter;
    }

    /**
     * set H5 的 Intent
     *
     * @param context
     * @return
     */
    private Intent setH5Intent(Context context) {
        Intent intent = new Intent();
        // setPackage limits resolution to activities declared in this app, so the H5 container
        // must register an intent filter with this exact action and category.
        intent.setPackage(context.getPackageName());
        intent.setAction("android.intent.action.H5.VIEW");
        intent.addCategory("com.prisalin.android.intent.category.H5");
        // The extra's value is its own key.
        intent.putExtra(YD_ROUTER_PUSH, YD_ROUTER_PUSH);
        return intent;
    }

    /**
     * set Weex 的 Intent
     *
     * @param context
     * @return
     */
    private Intent setWeexIntent(Context context) {
        Intent intent = new Intent();
        // The Weex container resolves the same way as H5, only with the WEEX action and category.
        intent.setPackage(context.getPackageName());
        intent.setAction("android.intent.action.WEEX.VIEW");
        intent.addCategory("com.prisalin.android.intent.category.WEEX");
        intent.putExtra(YD_ROUTER_PUSH, YD_ROUTER_PUSH);
        return intent;
    }

    /**
     * 设置参数，启动Activity
     *
     * @param intent
     * @param context
     * @param ydBundleUrl 跳转的URL
     */
    private void startActivity(Intent intent, Context context, String ydBundleUrl, String mBundleUrlOnline, String navInfo, int requestCode) {
        // Empty URLs are left out rather than sent as blank extras. pushJs passes exactly one of
        // the two URLs and startRouter passes only ydBundleUrl.
        if (!TextUtils.isEmpty(ydBundleUrl)) {
            intent.putExtra(BUNDLE_URL, ydBundleUrl);
        }
        if (!TextUtils.isEmpty(mBundleUrlOnline)) {
            intent.putExtra(BUNDLE_URL_ONLINE, mBundleUrlOnline);
        }
        // Only null is checked, so an empty navInfo is still sent, unlike the URLs above.
        if (navInfo != null) {
            intent.putExtra(NAVIGATOR_PUSH_INFO, navInfo);
        }
        // An Activity context starts for result, so a later pop from the target reaches its
        // onActivityResult. This also happens with requestCode 0 from the three-argument push.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A non-Activity context such as the Application needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws when starting the activity, and no result can come back.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 设置参数，启动Activity
     *
     * @param context
     * @param path    路由
     */
    private void startNativeActivity(Context context, String path, String navInfo, int requestCode) {
        Bundle params = new Bundle();
        // Uses the same NAVIGATOR_PUSH_INFO key as the h5/weex extra, so every kind of target
        // reads navInfo under one name.
        if (navInfo != null)
            params.putString(NAVIGATOR_PUSH_INFO, navInfo);
        if (context instanceof Activity) {
            ARouter.getInstance().build(path).with(params).navigation((Activity) context, requestCode);
        } else {
            // This overload takes no request code, so a native page opened from a non-Activity
            // context can't return a result.
            ARouter.getInstance().build(path).with(params).navigation(context);
        }
    }

    /**
     * 根据缓存的路由配置开始路由
     *
     * @param context
     * @param mBDSchemeUrl 跳转的路由地址
     */
    private boolean startRouter(Context context, String mBDSchemeUrl, String navInfo, int requestCode) {
        if (context == null || TextUtils.isEmpty(mBDSchemeUrl)) {
            LogUtils.getInstance().i("参数不能为空");
            return false;
        }
        try {

            // configCache is read from the manager singleton on every call, so a cache replaced by
            // a config change event is used from the next push on. Keys must match exactly.
            if (YdRouterManager.getInstance().configCache.containsKey(mBDSchemeUrl)) {
                // A value in the cache that isn't a JSON object fails this cast, and the catch
                // below turns that into false.
                JSONObject parameters = YdRouterManager.getInstance().configCache.get(mBDSchemeUrl);

                // An entry needs a non-null "type". For example {"type":"h5","js":"index.html"}
                // passes, but {"js":"index.html"} returns false.
                if (parameters.isEmpty() || !parameters.containsKey(typeType) || parameters.getString(typeType) == null) {
                    LogUtils.getInstance().i("配置文件中未找到type参数 ");
                    return false;
                }
                String type = parameters.getString(typeType);
                // The comparison is case-sensitive, so "H5" or "Native" is rejected.
                if (!type.equals(typeH5) && !type.equals(typeWeex) && !type.equals(typeNative)) {
                    LogUtils.getInstance().i("配置文件中未找到type参数异常 ");
                    return false;
                }

                if (type.equals(typeNative)) {
                    // The entry's "android" field is the ARouter path, and true is returned as
                    // soon as navigation is handed to ARouter.
                    startNativeActivity(context, parameters.getString("android"), navInfo, requestCode);
                    return true;
                }

                Intent intent = null;
                // A missing "js" field gives null, and startActivity then adds no bundle extra.
                String ydBundleUrl = parameters.getString("js");
                if (type.equals(typeH5)) {
                    intent = setH5Intent(context);
                } else if (type.equals(typeWeex)) {
                    intent = setWeexIntent(context);
                }

                if (intent != null)
                    startActivity(intent, context, ydBundleUrl, null, navInfo, requestCode);
            } else {
                LogUtils.getInstance().i("配置文件中未找到 " + mBDSchemeUrl + " 参数");
                return false;
            }
        } catch (Exception e) {
            // Runtime failures end here and come back as false after logging, for example
            // ActivityNotFoundException when no activity matches the implicit intent.
            LogUtils.getInstance().i("Exception: " + e.toString());
            return false;
        }
        return true;
    }

    public Map<String, JSONObject> getConfigCache(String configJsonStr) {
        Map<String, JSONObject> cache = new HashMap<>(16);
        try {
            // With the raw Map.class no value type is checked here. An entry that isn't an object
            // only fails later, at the cast in startRouter. On failure the empty map is returned,
            // and setCache installs it, so every cached route is dropped.
            cache = JSON.parseObject(configJsonStr, Map.class);
        } catch (Exception e) {
            LogUtils.getInstance().i("getConfigCache" + e.toString());
        }
        return cache;
    }

    /**
     * 页面关闭时的返回
     *
     * @param activity
     * @param navInfo
     * @param requestCode
     * @return
     */
    public boolean pop(Activity activity, String navInfo, int requestCode) {
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent();
        Bundle params = new Bundle();
        // An empty navInfo is left out, so the caller finds no NativeInfo extra at all.
        if (!TextUtils.isEmpty(navInfo)) {
            params.putString(NAVIGATOR_POP_INFO, navInfo);
        }
        // requestCode is used as the result code. For example pop(a, "x", 5) gives the opener
        // resultCode 5 with NativeInfo="x". setResult has to come before finish for the result to
        // be delivered.
        activity.setResult(requestCode, intent.putExtras(params));
        activity.finish();
        return true;
    }

    /**
     * 路由跳转，mBDSchemeUrl不是URL  type  h5/weex/native
     *
     * @param context
     * @param mBDSchemeUrl 跳转的本地路由字符串 固定的字符串
     * @param navInfo
     * @return
     */
    public boolean push(Context context, String mBDSchemeUrl, String navInfo, int requestCode) {
        return startRouter(context, mBDSchemeUrl, navInfo, requestCode);
    }

    /**
     * 路由跳转JS，直接使用传入的bundle地址，不读取路由配置
     *
     * @param context
     * @param url          容器类型 h5/weex
     * @param mBDSchemeUrl 本地bundle地址或以http(s)://开头的在线地址
     * @param navInfo
     * @return
     */
    public boolean pushJs(Context context, String url, String mBDSchemeUrl, String navInfo, int requestCode) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(mBDSchemeUrl)) {
            return false;
        }
        Intent intent = null;
        // url here is the container type: only "h5" or "weex" build an intent, and anything else
        // returns false without launching.
        if (url.equals(typeH5)) {
            intent = setH5Intent(context);
        } else if (url.equals(typeWeex)) {
            intent = setWeexIntent(context);
        }

        if (intent == null)
            return false;
        String bundleUrlOnline = null;
        String bundleUrl = null;
        if (mBDSchemeUrl.trim().startsWith("https://") || mBDSchemeUrl.trim().startsWith("http://")) {
            bundleUrlOnline = mBDSchemeUrl;
        } else {
            bundleUrl = mBDSchemeUrl;
        }

        // Unlike startRouter there is no catch here, so ActivityNotFoundException reaches the
        // caller instead of becoming false.
        startActivity(intent, context, bundleUrl, bundleUrlOnline, navInfo, requestCode);
        return true;
    }

    /**
     * 保存配置
     *
     * @param configJson
     */
    public void saveRouterConfig(String configJson) {
        if (TextUtils.isEmpty(configJson))
            return;
        JSON configJsonTObject = null;
        try {
            // Invalid JSON, or a parse that returns null, stops the save with nothing logged.
            configJsonTObject = JSON.parseObject(configJson);
        } catch (Exception e) {
        }
        if (configJsonTObject == null) {
            return;
        }
        JSONObject mConfig = new JSONObject();
        mConfig.put(TAG_ROUTER_CONFIG_PAGES, JSON.parseObject(configJson));
        // Stores the re-serialized JSON under "router" with sub-key "pages", and the outcome is
        // only logged. configCache is not updated by this method.
        ConfigCenterHelper.getInstance().setConfig(TAG_ROUTER_CONFIG, configJsonTObject.toJSONString(), true, new ConfigCenterHelper.ConfigListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.getInstance().i("router配置存储成功gx--" + msg);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.getInstance().i("router配置存储失败gx--" + msg);
            }
        }, TAG_ROUTER_CONFIG_PAGES);
    }
}

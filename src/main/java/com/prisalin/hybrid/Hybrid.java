/*
 * Turns an H5 URL, a module name and version, or a routed action into the URL a page should load,
 * and delivers the answer through HybridlResCallback on the main thread. getMixUrl derives module
 * name and version from URL rules. getMixUrlByAction derives them from router JavaScript fetched
 * from the config center and parsed by getLocalUrlByHtml. Each path that finds a module name and
 * version ends in getLocalUrl, which asks H5ConfigOperate for a local URL. The last callback
 * argument is true for http(s) results and for most fallbacks, and false for local URLs and for an
 * unresolved action route.
 */
package com.prisalin.hybrid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.configuration.ConfigCenterHelper;
import com.prisalin.h5zcache.callback.H5LocalResCallback;
import com.prisalin.h5zcache.config.H5ConfigOperate;
import com.prisalin.hybrid.callback.HybridlResCallback;
import com.prisalin.hybrid.utils.StringUtils;

/**
 * Describe:混合开发对外暴露的接口
 */
public class Hybrid {
    public static final int SIZE_2 = 2;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile Hybrid instace;
    private Context mContext;
    private Handler mHandler;

    private Hybrid(Context context) {
        this.mContext = context.getApplicationContext();
        // Handler on the main looper, so every callback runs on the UI thread whatever thread made
        // the request.
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only the first call's context is used; later arguments are ignored once the instance exists.
     */
    public static Hybrid getInstance(Context context) {
        if (instace == null) {
            synchronized (Hybrid.class) {
                if (instace == null) {
                    instace = new Hybrid(context);
                }
            }
        }
        return instace;
    }


    /**
     * callback处理的整合
     */
    private void onResultCallbackDeal(final String h5Url,
                                      final String moduleName, final String version, final boolean isBackType, final HybridlResCallback callback) {
        // Nothing is delivered when callback is null.
        if (callback != null && this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResultListener(h5Url, moduleName, version, isBackType);
                }
            });
        }
    }

    /**
     * 获取资源包名,版本号，访问类型
     */
    public void getLocalUrl(final String h5Url, final String moduleName, final String version, final HybridlResCallback callback) {
        try {
            // An empty name or version throws inside the try, so the caller still gets the
            // fallback callback with the original h5Url and isBackType true.
            if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(version)) {
                throw new NullPointerException("moduleName或者fileName不能为空");
            }
            if (this.mContext == null) {
                throw new NullPointerException("Hybrid中mContext不能为空");
            }
            H5ConfigOperate.getInstance(mContext).getH5LocalUrl(h5Url, moduleName, version, new H5LocalResCallback() {
                @Override
                public void onResult(final String url, final String moduleName, final String version) {
                    // An empty URL from H5ConfigOperate means no local package; the caller gets
                    // back h5Url with null name and version and isBackType true.
                    if (!TextUtils.isEmpty(url)) {
                        if (callback != null && Hybrid.this.mHandler != null) {
                            Hybrid.this.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    boolean backType = url.startsWith(HybridConstants.CHAR_HTTP) || url.startsWith(HybridConstants.CHAR_HTTPS);
                                    //融合处理
                                    callback.onResultListener(url, moduleName, version, backType);
                                }
                            });
                        }
                    } else {
                        if (callback != null && Hybrid.this.mHandler != null) {
                            Hybrid.this.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResultListener(h5Url, null, null, true);
                                }
                            });
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            onResultCallbackDeal(h5Url, null, null, true, callback);
        }
    }

    /**
     * 通过h5 html代码来获取资源包名,版本号，访问类型
     */
    public void getLocalUrlByHtml(String jsAction, HybridlResCallback callback) {
        // matchLocalByAction must yield at least two entries, module name then version; otherwise
        // the fallback reports a null URL with isBackType true.
        String[] moudleModel = StringUtils.matchLocalByAction(jsAction);
        if (moudleModel != null && moudleModel.length >= SIZE_2) {
            String moduleName = moudleModel[0];
            String version = moudleModel[1];
            getLocalUrl(null, moduleName, version, callback);
        } else {
            onResultCallbackDeal(null, null, null, true, callback);
        }
    }


    /**
     * 通过本地规则化h5Url
     */
    public void getMixUrl(String h5Url, final HybridlResCallback callback) {
        try {
            // An empty h5Url throws and is only printed by the catch below, so no callback is made
            // in that case.
            if (TextUtils.isEmpty(h5Url)) {
                throw new NullPointerException("h5Url不能为空");
            }
            //按照本地规则拆分出资源名称，版本号
            String[] resNameAndVersion = StringUtils.matchLocalResRules(h5Url);
            if (resNameAndVersion != null && resNameAndVersion.length >= SIZE_2) {
                String moduleName = resNameAndVersion[0];
                String version = resNameAndVersion[1];
                getLocalUrl(h5Url, moduleName, version, callback);
            } else {
                onResultCallbackDeal(h5Url, null, null, true, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过自定义的action来获取
     */
    public void getMixUrlByAction(String actionName, final HybridlResCallback callback) {
        try {
            if (TextUtils.isEmpty(actionName)) {
                throw new NullPointerException("action不能为空");
            }
            //远程获取action路由后缀
            ConfigCenterHelper.getInstance().getConfig(HybridConstants.REMOTE_CONFIG_ROUTER, new ConfigCenterHelper.ConfigListener() {
                @Override
                public void onSuccess(final String configs) {
                    if (!TextUtils.isEmpty(configs)) {
                        JSONObject jsonObject = JSON.parseObject(configs);
                        if (jsonObject != null && jsonObject.containsKey(HybridConstants.REMOTE_CONFIG_ROUTER_TYPE)) {
                            String type = jsonObject.getString(HybridConstants.REMOTE_CONFIG_ROUTER_TYPE);
                            if ("h5".equals(type)) {
                                if (jsonObject.containsKey(HybridConstants.REMOTE_CONFIG_ROUTER_JS)) {
                                    String routerJavascript = jsonObject.getString(HybridConstants.REMOTE_CONFIG_ROUTER_JS);
                                    if (!TextUtils.isEmpty(routerJavascript)) {
                                        getLocalUrlByHtml(routerJavascript, callback);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    onResultCallbackDeal(null, null, null, false, callback);
                }

                @Override
                public void onFail(String errorInfo) {
                    // A config center failure reports the same null result as an unusable config.
                    onResultCallbackDeal(null, null, null, false, callback);
                }
            }, HybridConstants.REMOTE_CONFIG_ROUTER_PAGES, actionName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

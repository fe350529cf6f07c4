/*
 * Fetches remote configuration over HTTP and loads a bundled asset configuration, writing both
 * into the local store through ConfigCenterHelper with change events enabled. A pull first deletes
 * the modules the server lists for removal, then saves each top-level entry of the returned config
 * as its own module. The asset load runs only when the app's version name or code differs from the
 * pair recorded after the last successful asset load. Both paths take the application, device id
 * and app key from YdLocalConfigManage, so it has to be set up first.
 */
package com.prisalin.configuration;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.configuration.bean.ConfigResponse;
import com.prisalin.configuration.util.AppUtil;
import com.prisalin.configuration.util.FileUtils;
import com.prisalin.configuration.util.SpUtils;
import com.prisalin.localconfig.YdLocalConfigManage;
import com.prisalin.log.LogUtils;
import com.prisalin.ydsimplehttp.SimpleHttpManager;
import com.prisalin.ydsimplehttp.net.SimpleNet;

import java.util.ArrayList;
import java.util.Map;

public class YdConfigManage {

    private static volatile YdConfigManage instance = null;
    /**
     * Asset file read when setDefaultConfig gets no name or an empty one.
     */
    private final String DEFAULT_CONFIG_NAME = "wt_remote_config.json";

    private YdConfigManage() {
    }

    public static YdConfigManage getInstance() {
        if (instance == null) {
            synchronized (YdConfigManage.class) {
                if (instance == null) {
                    instance = new YdConfigManage();
                }
            }
        }
        return instance;
    }

    public Application getmApp() {
        return YdLocalConfigManage.getInstance().getApplication();
    }

    /**
     * 拉取服务端配置
     *
     * @param map             配置通用参数
     * @param onPullConfigListener 回调
     */
    public void pullConfig(Map<String, Object> map, OnPullConfigListener onPullConfigListener) {
        // Without a listener the request is not sent at all.
        if(onPullConfigListener==null)return;
        // The caller's map is changed in place; a null map skips these common parameters and is
        // passed to the request as is.
        if (map != null) {
            map.put("deviceId", YdLocalConfigManage.getInstance().getDeviceId());
            map.put("appKey", YdLocalConfigManage.getInstance().getAppKey());
            map.put("globalVersion", "0");
        }
        SimpleHttpManager.getInstance()
                .post(map, Contans.SERVER_ACTION, "V1.0", ConfigResponse.class, new SimpleNet.HttpHandler<ConfigResponse>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        if (onPullConfigListener != null) {
                            onPullConfigListener.onFail(msg);
                        }
                    }

                    @Override
                    public void onSuccess(ConfigResponse response) {
                        // Each check returns after reporting because the listener is known to be
                        // non-null here; an unsuccessful response, a missing body and missing data
                        // all report the top-level message.
                        if (!response.isSuccess()) {
                            if (onPullConfigListener != null) {
                                onPullConfigListener.onFail(response.getMsg());
                                return;
                            }
                        }
                        if (response.getBody() == null) {
                            if (onPullConfigListener != null) {
                                onPullConfigListener.onFail(response.getMsg());
                                return;
                            }
                        }
                        if (response.getBody().getData() == null) {
                            if (onPullConfigListener != null) {
                                onPullConfigListener.onFail(response.getMsg());
                                return;
                            }
                        }
                        // Listed modules are deleted before the new config is saved.
                        ArrayList<String> deleteModules=response.getBody().getData().getDeleteModules();
                        if(deleteModules!=null){
                            deletConfig(deleteModules);
                        }
                        // A missing config map reports the body's message rather than the
                        // response's.
                        JSONObject mConfig = response.getBody().getData().getConfig();
                        if (mConfig == null) {
                            if (onPullConfigListener != null) {
                                onPullConfigListener.onFail(response.getBody().getMsg());
                                return;
                            }
                        }
                        if (response != null) {
                            saveConfig(mConfig, onPullConfigListener);
                        }
                    }
                });
    }

    /**
     * Each top-level key is a module name and its value, as a string, becomes that module's
     * content; because HelperOperate splits JSON objects again by inner key, the listener is
     * called once per stored inner key, e.g. {"net":{"host":"h","port":80}} gives two onSuccess
     * calls. Null values are skipped.
     */
    private void saveConfig(JSONObject mConfig, OnPullConfigListener onPullConfigListener) {
        LogUtils.getInstance().i("saveConfig: "+mConfig.toJSONString());
        for (String key : mConfig.keySet()) {
            Object value = mConfig.get(key);
            if (value == null) continue;
            ConfigCenterHelper.getInstance().saveConfig(key, value.toString(),true, new ConfigCenterHelper.ConfigListener() {
                @Override
                public void onSuccess(String msg) {
                    if (onPullConfigListener != null) {
                        onPullConfigListener.onSuccess( msg);
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (onPullConfigListener != null) {
                        onPullConfigListener.onFail(msg);
                    }
                }
            });
        }
    }

    /**
     * Removes each listed name twice: the whole module file with change events, and the same name
     * as a key of CONFIG_COMMON, where saveConfig puts values that are not JSON objects. Results
     * are only logged.
     */
    private void deletConfig(ArrayList<String> keys) {

        for (String deletkey:keys) {
            ConfigCenterHelper.getInstance().deleteConfig(deletkey, true, new ConfigCenterHelper.ConfigListener() {
                @Override
                public void onSuccess(String msg) {
                    LogUtils.getInstance().i("删除"+deletkey+" 配置成功");
                }

                @Override
                public void onFail(String msg) {
                    LogUtils.getInstance().i("删除"+deletkey+" 配置失败");
                }
            });
            ConfigCenterHelper.getInstance().deleteConfig(ConfigCenterHelper.CONFIG_COMMON,new ConfigCenterHelper.ConfigListener() {
                @Override
                public void onSuccess(String msg) {
                    LogUtils.getInstance().i("删除通用配置"+deletkey+" 成功");
                }

                @Override
                public void onFail(String msg) {
                    LogUtils.getInstance().i("删除通用配置"+deletkey+" 失败");
                }
            },deletkey);
        }

    }

    public interface OnPullConfigListener {
        void onSuccess(String data);

        void onFail(String msg);
    }

    /**
     * 设置默认配置
     */
    public void setDefaultConfig() {
        setDefaultConfig(DEFAULT_CONFIG_NAME);
    }

    /**
     * 开始预置配置
     *
     * @param configAssetsStr
     */
    public void startSetConfig(String configAssetsStr) {
        if (getmApp() == null) return;
        try {
            // Any failure reading or parsing the asset is caught and logged, leaving the stored
            // version pair unchanged so the load is tried again on a later call.
            String assetsJson = FileUtils.getAssetsFile(configAssetsStr, getmApp());
            JSONObject mConfig = JSON.parseObject(assetsJson);
            if (mConfig != null) {
                saveConfig(mConfig, new OnPullConfigListener() {
                    @Override
                    public void onSuccess(String data) {
                        // The current version is recorded on each successful key, so later
                        // setDefaultConfig calls skip the asset load once at least one entry was
                        // stored.
                        String versionName = AppUtil.getAppVersionName(getmApp());
                        String versionCode = AppUtil.getAppVersionCode(getmApp());
                        SpUtils.put(getmApp(), "versionName", versionName);
                        SpUtils.put(getmApp(), "versionCode", versionCode);
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtils.getInstance().i("预置初始化配置失败：" + msg);
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.getInstance().i("预置初始化配置失败:" + e.toString());
        }
    }

    /**
     * 设置默认配置
     *
     * @param configAssetsStr
     */
    public void setDefaultConfig(String configAssetsStr) {
        // A null application means the local config manager has not been given one; nothing is
        // loaded.
        if (getmApp() == null) {
            LogUtils.getInstance().i("配置初始化异常，请先初始化YDLocalConfig");
            return;
        }
        if (TextUtils.isEmpty(configAssetsStr)) {
            configAssetsStr = DEFAULT_CONFIG_NAME;
        }
        String versionName = AppUtil.getAppVersionName(getmApp());
        String versionCode = AppUtil.getAppVersionCode(getmApp());
        // Stored values default to "0", so on first run the asset is loaded unless the app's own
        // name and code are both "0".
        String sVersionName = (String) SpUtils.get(getmApp(), "versionName", "0");
        String sVersionCode = (String) SpUtils.get(getmApp(), "versionCode", "0");

        //版本号或者名为不满足，则更新配置
        if (!(versionName.equals(sVersionName)) || !(versionCode.equals(sVersionCode))) {
            startSetConfig(configAssetsStr);
        }
    }


}

/*
 * Loads configuration into ConfigManager from two sources: a pull request sent through
 * SimpleHttpClient, and a JSON asset bundled with the app. The asset is re-applied whenever the
 * app version name or code differs from the pair cached in PrefsUtil. Both paths end in
 * saveConfig, which stores each top-level JSON key as a versioned module holding that key's value
 * as text. Before saving, the pull deletes any modules it lists, removing both the module's own
 * config and its key under the _common_ module. The asset path does nothing until
 * LocalConfigManager supplies an Application.
 */
package com.prisalin.configuration;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.agentapp2.AppVersionUtil;
import com.prisalin.agentapp2.AssetReader;
import com.prisalin.agentapp2.HttpCallbacks;
import com.prisalin.agentapp2.PrefsUtil;
import com.prisalin.configuration.ConfigManager.ConfigCallback;
import com.prisalin.configuration.bean.ConfigResponse;
import com.prisalin.localconfig.LocalConfigManager;
import com.prisalin.log.YdLogger;
import com.prisalin.ydsimplehttp.SimpleHttpClient;

import java.util.ArrayList;
import java.util.Map;

public class RemoteConfigLoader {
    private static volatile RemoteConfigLoader instance;
    /**
     * Asset used by loadDefault and whenever loadIfVersionChanged gets an empty name.
     */
    private final String configFileName = "wt_remote_config.json";

    public interface LoadCallback {
        void onSuccess(String message);

        void onFailure(String error);
    }

    private RemoteConfigLoader() {
    }

    /**
     * Each module gets two independent remove requests whose results are only logged, so deletion
     * failures never reach the fetchConfig caller.
     */
    private void removeModules(ArrayList<String> deleteModules) {
        for (String module : deleteModules) {
            ConfigManager.getInstance().removeConfigs(module, true, new ConfigCallback() {
                @Override
                public void onSuccess(String msg) {
                    YdLogger.getInstance().logInfo("删除" + module + " 配置成功");
                }

                @Override
                public void onFailure(String error) {
                    YdLogger.getInstance().logInfo("删除" + module + " 配置失败");
                }
            });

            ConfigManager.getInstance().removeConfig("_common_", new ConfigCallback() {
                @Override
                public void onSuccess(String msg) {
                    YdLogger.getInstance().logInfo("删除通用配置" + module + " 成功");
                }

                @Override
                public void onFailure(String error) {
                    YdLogger.getInstance().logInfo("删除通用配置" + module + " 失败");
                }
            }, module);
        }
    }

    public static RemoteConfigLoader getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigLoader.class) {
                if (instance == null) {
                    instance = new RemoteConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Issues one putConfig per top-level key, so callback fires once per module. For example,
     * three modules with one failure produce two onSuccess calls and one onFailure, and an empty
     * object never calls it.
     */
    private void saveConfig(JSONObject configs, LoadCallback callback) {
        YdLogger.getInstance().logInfo("saveConfig: " + configs.toJSONString());
        for (String moduleName : configs.keySet()) {
            // The value's toString is stored, which for a nested object is its JSON text.
            ConfigManager.getInstance().putConfig(moduleName, configs.get(moduleName).toString(), true, new ConfigCallback() {
                @Override
                public void onSuccess(String msg) {
                    if (callback != null) {
                        callback.onSuccess(msg);
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
            });
        }
    }

    public Application getApplication() {
        return LocalConfigManager.getInstance().getApplication();
    }

    /**
     * Without a callback no request is sent at all.
     */
    public void fetchConfig(Map<String, Object> params, LoadCallback callback) {
        if (callback == null) {
            return;
        }
        // The caller's map is changed in place; these three entries overwrite any the caller set
        // under the same names.
        if (params != null) {
            params.put("deviceId", LocalConfigManager.getInstance().getChannel());
            params.put("appKey", LocalConfigManager.getInstance().getAppKey());
            params.put("globalVersion", "0");
        }
        SimpleHttpClient.getInstance().request(params, ConfigPaths.gwPullPath, "V1.0", ConfigResponse.class, new HttpCallbacks.ResponseCallback<ConfigResponse>() {
            @Override
            public void onSuccess(ConfigResponse response) {
                // The checks run in order and each failure reports the response's top-level
                // message.
                if (!response.isSuccess()) {
                    if (callback != null) {
                        callback.onFailure(response.getMsg());
                        return;
                    }
                }
                if (response.getBody() == null) {
                    if (callback != null) {
                        callback.onFailure(response.getMsg());
                        return;
                    }
                }
                if (response.getBody().getData() == null) {
                    if (callback != null) {
                        callback.onFailure(response.getMsg());
                        return;
                    }
                }

                // 识别需要删除的模块
                ArrayList<String> deleteModules = response.getBody().getData().getDeleteModules();
                // Deletions happen before the config is checked, so they take effect even when the
                // response then fails for a missing config.
                if (deleteModules != null) {
                    removeModules(deleteModules);
                }

                JSONObject data = response.getBody().getData().getConfig();
                if (data == null) {
                    if (callback != null) {
                        // Unlike the checks above, this failure reports the body's message.
                        callback.onFailure(response.getBody().getMsg());
                        return;
                    }
                }
                saveConfig(data, callback);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        });
    }

    public void loadDefault() {
        loadIfVersionChanged(configFileName);
    }

    public void loadIfVersionChanged(String fileName) {
        if (getApplication() == null) {
            YdLogger.getInstance().logInfo("配置初始化异常，请先初始化YDLocalConfig");
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = configFileName;
        }
        String versionName = AppVersionUtil.getVersionName(this.getApplication());
        String versionCode = AppVersionUtil.getVersionCode(this.getApplication());
        // Both cached values default to "0", so the first run on a device always applies the
        // asset.
        String cacheVersionName = (String) PrefsUtil.get(getApplication(), "versionName", "0");
        String cacheVersionCode = (String) PrefsUtil.get(getApplication(), "versionCode", "0");
        // For example, cached 1.2.0 and 12 against current 1.3.0 and 13 reloads, while an
        // identical pair skips loading.
        if (!versionName.equals(cacheVersionName) || !versionCode.equals(cacheVersionCode)) {
            loadPreset(fileName);
        }
    }

    /**
     * Applies the asset unconditionally; unlike loadIfVersionChanged, an empty name is not
     * replaced here.
     */
    public void loadPreset(String fileName) {
        if (getApplication() != null) {
            try {
                // Unreadable assets or malformed JSON land in the catch below and are only logged.
                JSONObject data = JSON.parseObject(AssetReader.readText(fileName, this.getApplication()));
                if (data != null) {
                    // This callback runs once per module. Any single success stores the current
                    // version, so later checks skip the asset even if other modules failed.
                    saveConfig(data, new LoadCallback() {
                        @Override
                        public void onSuccess(String message) {
                            // 更新version
                            String versionName = AppVersionUtil.getVersionName(getApplication());
                            String versionCode = AppVersionUtil.getVersionCode(getApplication());
                            PrefsUtil.put(getApplication(), "versionName", versionName);
                            PrefsUtil.put(getApplication(), "versionCode", versionCode);
                        }

                        @Override
                        public void onFailure(String error) {
                            // A failure leaves the cached version alone, so if no module succeeds
                            // the asset is applied again on the next check.
                            YdLogger.getInstance().logInfo("预置初始化配置失败：" + error);
                        }
                    });
                }
            } catch (Exception e) {
                YdLogger.getInstance().logInfo("预置初始化配置失败:" + e.toString());
            }
        }
    }
}

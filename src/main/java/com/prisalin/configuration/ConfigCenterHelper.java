/*
 * Singleton entry point for the configuration store: each public call is forwarded unchanged to
 * one HelperOperate created with the instance, and results come back only through ConfigListener
 * callbacks, never as return values. Overloads without a registerLib flag pass false, so only the
 * explicit overloads make HelperOperate post change events.
 */
package com.prisalin.configuration;

import com.prisalin.configuration.config.HelperOperate;
import com.prisalin.configuration.config.ICenterHandle;

public class ConfigCenterHelper implements ICenterHandle {
    //通用配置
    public final static String CONFIG_COMMON = "_common_";
    /**
     * volatile pairs with the double-checked locking in getInstance so another thread never sees a
     * half-built instance.
     */
    private static volatile ConfigCenterHelper instance;
    private HelperOperate helperOperate = null;

    private ConfigCenterHelper() {
        if (helperOperate == null) {
            helperOperate = new HelperOperate();
        }
    }

    public static ConfigCenterHelper getInstance() {
        if (instance == null) {
            synchronized (ConfigCenterHelper.class) {
                if (instance == null) {
                    instance = new ConfigCenterHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void deleteConfig(String mainKey, ConfigListener configListener, String... configKey) {
        deleteConfig(mainKey, false, configListener, configKey);
    }

    public void deleteConfig(String mainKey, boolean registerLib, ConfigListener configListener, String... configKey) {
        if (helperOperate != null) {
            helperOperate.deleteConfig(mainKey,registerLib, configListener, configKey);
        }
    }

    /**
     * Reads one top-level key from the CONFIG_COMMON module; e.g. after saveConfig("theme",
     * "dark", ...) the key theme yields dark.
     */
    public void getCommonValue(String key, ConfigListener configListener) {
        if (helperOperate != null) {
            helperOperate.getCommonValue(key,  configListener);
        }
    }
    @Override
    public void getConfig(String module, ConfigListener configListener, String... keys) {
        if (helperOperate != null) {
            helperOperate.getConfig(module, configListener, keys);
        }
    }

    public void saveConfig(String module, String value, ConfigListener configListener) {
        saveConfig(module, value, false, configListener);
    }

    public void saveConfig(String module, String value, boolean registerLib, ConfigListener configListener) {
        if (helperOperate != null) {
            helperOperate.saveConfig(module, value,registerLib, configListener);
        }
    }

    @Override
    public void setConfig(String module, String configValue, ConfigListener configListener, String... keys) {
        setConfig(module, configValue,false, configListener, keys);
    }

    public void setConfig(String module, String configValue,boolean registerLib, ConfigListener configListener, String... keys) {
        if (helperOperate != null) {
            helperOperate.setConfig(module, configValue,registerLib, configListener, keys);
        }
    }

    @Override
    public void updateConfig(String module, String configValue, ConfigListener configListener, String... keys) {
        if (helperOperate != null) {
            helperOperate.updateConfig(module, configValue, configListener, keys);
        }
    }

    /**
     * Callback pair used by every operation; onSuccess may run on a worker thread and, for some
     * calls, more than once.
     */
    public interface ConfigListener {
        void onSuccess(String configValue);

        void onFail(String msg);
    }
}

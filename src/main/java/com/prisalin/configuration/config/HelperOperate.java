/*
 * Adds change-event publishing and the module/common split on top of one ConfigOperate. Each call
 * forwards to it and wraps the caller's listener so results pass through, and when registerLib is
 * true, posts events to RegisterManager after each success. saveConfig alone reshapes its input: a
 * JSON object is stored key by key under the module, and any other value is stored as a single
 * key, named after the module, in the CONFIG_COMMON module.
 */
package com.prisalin.configuration.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.configuration.ConfigCenterHelper;
import com.prisalin.configuration.registerlibrary.RegisterManager;
import com.prisalin.log.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelperOperate {
    private ConfigOperate configCenter = null;

    public HelperOperate() {
        configCenter = new ConfigOperate();
    }

    /**
     * With registerLib, a success posts the new module content and the deleted keys; when no keys
     * are given the whole module was removed, so the key list is empty and the content is {}.
     */
    public void deleteConfig(String module, boolean registerLib,  ConfigCenterHelper.ConfigListener configListener, String... configKey) {
        if (configCenter != null) {
            configCenter.deleteConfig(module, new ConfigCenterHelper.ConfigListener() {
                @Override
                public void onSuccess(String configValue) {
                    if (configListener != null) {
                        configListener.onSuccess(configValue);
                    }
                    if(registerLib) {
                        RegisterManager.getInstance().postConfigEvent(module, configValue);
                        List<String> lists = Arrays.asList(configKey);
                        RegisterManager.getInstance().postCommonConfigEvent(module, lists,null);
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (configListener != null) {
                        configListener.onFail(msg);
                    }
                }
            },configKey);
        }
    }


    /**
     * Reads key from the CONFIG_COMMON module, the same place saveConfig puts values that are not
     * JSON objects.
     */
    public void getCommonValue(String key,ConfigCenterHelper.ConfigListener configListener) {
        if (configCenter != null) {
            configCenter.getConfig(ConfigCenterHelper.CONFIG_COMMON,configListener,key);
        }
    }

    public void getConfig(String module, ConfigCenterHelper.ConfigListener configListener, String... keys) {
        if (configCenter != null) {
            configCenter.getConfig(module, configListener,keys);
        }
    }

    public void saveConfig(String module, String value, boolean registerLib, ConfigCenterHelper.ConfigListener configListener) {
        if (TextUtils.isEmpty(module)) {
            if (configListener != null) {
                configListener.onFail("模块名不能为空");
            }
            return;
        }
        // A parse failure leaves jsonObject null, which sends the value to the CONFIG_COMMON
        // branch below.
        JSONObject jsonObject = null;
        try{
            jsonObject= JSON.parseObject(value);
        }catch (Exception e){


        }
        JSONObject finalJsonObject = jsonObject;

        if(finalJsonObject!=null) {
            // Each top-level key is written separately, so the listener and events fire once per
            // key; e.g. {"host":"h","port":80} under module net stores net/host and net/port and
            // reports twice, each time with the whole module.
            for (String key: finalJsonObject.keySet()){
                configCenter.setConfig(module,finalJsonObject.getString(key), new ConfigCenterHelper.ConfigListener() {
                    @Override
                    public void onSuccess(String configValue) {
                        if (configListener != null) {
                            configListener.onSuccess(configValue);
                        }
                        if(registerLib) {
                            RegisterManager.getInstance().postConfigEvent(module, configValue);
                            List<String> list = new ArrayList<>();
                            list.add(key);
                            // The common event carries only this key and its own value as text.
                            RegisterManager.getInstance().postCommonConfigEvent(module, list,  finalJsonObject.getString(key));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // The failure message from ConfigOperate is replaced by a fixed text.
                        if (configListener != null) {
                            configListener.onFail("存储不能为空");
                        }
                    }
                },key);
            }

        }else{
            // E.g. module theme with value dark is stored as key theme of CONFIG_COMMON, and
            // events are posted under CONFIG_COMMON with theme as the key.
            LogUtils.getInstance().i("mainKey--"+module+"   value:"+value);
            configCenter.setConfig(ConfigCenterHelper.CONFIG_COMMON,value, new ConfigCenterHelper.ConfigListener() {
                @Override
                public void onSuccess(String configValue) {
                    if (configListener != null) {
                        configListener.onSuccess(configValue);
                    }
                    if(registerLib) {
                        RegisterManager.getInstance().postConfigEvent(ConfigCenterHelper.CONFIG_COMMON, configValue);
                        List<String> list = new ArrayList<>();
                        list.add(module);
                        RegisterManager.getInstance().postCommonConfigEvent(ConfigCenterHelper.CONFIG_COMMON, list, value);
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (configListener != null) {
                        configListener.onFail("存储不能为空");
                    }
                }
            },module);
        }

    }


    public void setConfig(String module, String configValue, boolean registerLib, ConfigCenterHelper.ConfigListener configListener, String... configKey) {
        if (configCenter != null) {
            configCenter.setConfig(module, configValue, new ConfigCenterHelper.ConfigListener() {
                @Override
                public void onSuccess(String resultConfigValue) {
                    if (configListener != null) {
                        configListener.onSuccess(resultConfigValue);
                    }
                    // Unlike the other write paths, only the common event is posted, carrying the
                    // caller's value rather than the resulting module content.
                    if(registerLib) {
                        List<String> lists = new ArrayList<>(Arrays.asList(configKey));
                        RegisterManager.getInstance().postCommonConfigEvent(module, lists,configValue);
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (configListener != null) {
                        configListener.onFail(msg);
                    }
                }
            },configKey);
        }
    }


    public void updateConfig(String module, String configValue, ConfigCenterHelper.ConfigListener configListener, String... keys) {
        if (configCenter != null) {
            // Updates never post events.
            configCenter.updateConfig(module, configValue, configListener,keys);
        }
    }

}

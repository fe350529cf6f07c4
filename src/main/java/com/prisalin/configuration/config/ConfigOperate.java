/*
 * Stores each configuration module as a JSON file in the config directory, with an in-memory cache
 * of parsed JSONObjects in front. Reads take a module from the cache or else from disk, then walk
 * a list of keys down to one value. Writes and key deletions go through setOrReplace, which
 * records the request in a temporary cache and then, on a pool thread, applies it to the module's
 * JSON by walking or creating the key path, updates the cache and rewrites the file. Whole-module
 * deletion clears the cache entry and the file directly on the calling thread.
 */
package com.prisalin.configuration.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.configuration.ConfigCenterHelper.ConfigListener;
import com.prisalin.configuration.config.cache.CacheOperate;
import com.prisalin.configuration.config.cache.TempBean;
import com.prisalin.configuration.thread.ConfigFixedThreadPool;
import com.prisalin.configuration.util.FilePath;
import com.prisalin.filemanager.file.FileUtils;
import com.prisalin.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigOperate implements ICenterHandle {
    //缓存内的动作
    private CacheOperate cacheOperate = new CacheOperate(3, 200L);

    public ConfigOperate() {
    }

    /**
     * 删除数据
     *
     * @param module 文件名
     * @return
     */
    private boolean deletModule(String module){
        // The cache entry is cleared first so a later read cannot come from memory; the result
        // reflects only the file deletion.
        cacheOperate.remove(module);
        return deleteFile(module);
    }

    /**
     * 获取配置文件路径，路径必须位于配置目录内
     *
     * @param module 文件名
     * @return 文件路径
     */
    private String configFilePath(String module) throws IOException {
        // For a config directory such as /a/cfg/, module "../x" gives /a/cfg/../x.json, whose
        // canonical form /a/x.json does not start with /a/cfg/ and is rejected; "net" gives
        // /a/cfg/net.json and passes.
        String path = FilePath.config_file_path + module + ".json";
        // The directory is resolved as the canonical parent of a file name inside it, so it is
        // compared in the same resolved form as the candidate path.
        File baseDir = new File(FilePath.config_file_path + ".json").getCanonicalFile().getParentFile();
        if (baseDir == null) {
            throw new IOException("invalid config path: " + module);
        }
        String basePath = baseDir.getPath();
        // The trailing separator keeps a sibling such as /a/cfg2/ from matching the prefix /a/cfg.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!new File(path).getCanonicalPath().startsWith(basePath)) {
            throw new IOException("invalid config path: " + module);
        }
        return path;
    }
    /**
     * 删除数据
     *
     * @param configKey 文件名
     * @return
     */
    private boolean deleteFile(String configKey) {
        if (TextUtils.isEmpty(configKey)) return false;
        try {
            // Returns true unless building the path or deleting throws; an empty key is refused
            // before any file access.
            FileUtils.deleteFile(configFilePath(configKey));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取文件配置
     *
     * @param configKey 文件名
     * @return
     */
    private JSONObject getFile(String configKey) {
        // Never returns null: a missing, unreadable or unparsable file, or a path outside the
        // directory, all yield an empty object. The result is not put into the cache.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = JSON.parseObject(FileUtils.readFile(configFilePath(configKey)));
        } catch (Exception e) {
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * 获取最后一节点的结果
     *
     * @param parantObj 父节点
     * @param keys      多节点
     * @return
     */
    private String getLastValue(Object parantObj, List<String> keys) {
        // Consumes keys from the front of the mutable list and recurses; e.g. on {"a":{"b":1}},
        // keys [a,b] give "1" and [a] gives {"b":1} as JSON text. A missing key gives null, and an
        // intermediate value that is not a JSONObject throws ClassCastException, which getValue
        // reports through onFail.
        String key = keys.get(0);
        keys.remove(0);
        Object nowNode = ((JSONObject) parantObj).get(key);
        if (nowNode == null) {
            return null;
        }
        if (keys.isEmpty()) {
            if (nowNode instanceof JSON) {
                return JSON.toJSONString(nowNode);
            }
            return nowNode.toString();
        } else {
            return getLastValue(nowNode, keys);
        }
    }

    /**
     * 获取本地配置
     *
     * @param configKey 配置文件
     * @return
     */
    private JSONObject getLocalConfig(String configKey) {
        // Cached objects are returned by reference, so loopSetConfig's changes to them alter the
        // cache before the file is saved.
        JSONObject jsonObject = cacheOperate.get(configKey);
        if (jsonObject != null) {
            return jsonObject;
        }
        return getFile(configKey);
    }

    /**
     * 子线程获取文件内数据
     *
     * @param configKey      文件名
     * @param configListener 回调
     * @param keys           节点名
     */
    private void getValue(String configKey, ConfigListener configListener, String... keys) {
        Object localConfigObject = getLocalConfig(configKey);
        // With no keys the whole module is returned synchronously on the caller's thread, as {}
        // when nothing is stored; with keys the lookup runs on a pool thread. The listener must
        // not be null in either case.
        if (keys == null || keys.length == 0) {
            configListener.onSuccess(localConfigObject.toString());
        } else {
            // Copied into an ArrayList because getLastValue removes elements, which the fixed-size
            // list from Arrays.asList does not support.
            List<String> keysList = new ArrayList<>(Arrays.asList(keys));
            ConfigFixedThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String resultValue = getLastValue(localConfigObject, keysList);
                        configListener.onSuccess(resultValue);
                    } catch (Exception e) {
                        LogUtils.getInstance().e(e.toString());
                        onFail(configListener, e.toString());
                    }
                }
            });
        }

    }

    /**
     * 循环遍历节点添加数据
     *
     * @param config   文件内容
     * @param object   节点数据
     * @param callBack 回调
     * @param keys     节点名
     * @return 遍历是否完成
     */
    private boolean loopSetConfig(Object config, Object object, ConfigListener callBack, List<String> keys) {
        // Walks the key path one level per call, creating empty objects for missing keys; at the
        // last key it stores object, or removes the key when object is null. E.g. on {} with keys
        // [a,b] and value 5 the result is {"a":{"b":5}}. An empty key, or a path through a value
        // that is not a JSONObject such as an array or number, fails through callBack and returns
        // false.
        String key = keys.get(0);
        keys.remove(0);//因为引用 所以本地也生效
        if (TextUtils.isEmpty(key)) {
            onFail(callBack, "节点key不能为空");
            return false;
        }
        if (config instanceof JSONObject) {
            JSONObject configJSONObject = (JSONObject) config;
            if (!configJSONObject.containsKey(key)) {
                configJSONObject.put(key, new JSONObject());
            }
            if (keys.isEmpty()) {
                if(object!=null) {
                    configJSONObject.put(key, object);
                }else{
                    configJSONObject.remove(key);
                }
            }
            Object jsonObject = configJSONObject.get(key);
            if (keys.isEmpty()) {
                return true;
            }
            return loopSetConfig(jsonObject, object, callBack, keys);
        } else {
            onFail(callBack, "不能在非json对象中插入新节点");

        }
        return false;
    }

    /**
     * 错误回调
     *
     * @param configListener 接口
     * @param msg            信息
     */
    private void onFail(ConfigListener configListener, String msg) {
        if (configListener != null) {
            configListener.onFail(msg);
        }
    }

    private boolean save2File(String module, JSONObject json) {
        if (!TextUtils.isEmpty(module) && json != null) {
            try {
                return FileUtils.write(configFilePath(module), json.toJSONString());
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 保存文件
     * @param module
     * @param configValue 配置内容
     *
     * @return 是否完成
     */
    private boolean saveLocalConfig(String module, String configValue) {
        // Reparses the text so the cache holds a fresh object; the cache is updated before the
        // write, so it keeps the new data even when writing the file fails.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(configValue)) {
            return false;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(configValue);
        } catch (Exception e) {
            return false;
        }
        cacheOperate.put(module, jsonObject);
        if (!save2File(module, jsonObject)) {
            return false;
        }
        return true;
    }

    /**
     * 子线程添加数据
     *
     * @param module         插入的文件名
     * @param configValue    配置内容
     * @param configListener 回调
     * @param keys           所有节点
     */
    private synchronized void setOrReplace(String module, String configValue, ConfigListener configListener, String... keys) {
        // synchronized so each call records its temporary entry and submits its task without
        // another call interleaving. A key path is required, so setConfig and updateConfig without
        // keys fail here.
        if (keys == null || keys.length == 0) {
            onFail(configListener, "configKey不能为空");
            return;
        }
        List<String> keysList = new ArrayList<>(Arrays.asList(keys));
        cacheOperate.setTempCache(module, configValue, keysList);
        ConfigFixedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //因为是按顺序真正处理的到这步  所有略过的情况应该不在存在
                    TempBean fromTemp = cacheOperate.getTempCache(module, keysList);
                    if(fromTemp==null) {
                        LogUtils.getInstance().i("gx--"+"没有修改数据的缓存");
                        return;
                    }

                    // The pending value is parsed as JSON when possible and otherwise kept as
                    // plain text: {"x":1} becomes an object, 80 a number, and dark stays the
                    // string dark.
                    JSONObject localData = getLocalConfig(module);
                    Object finalData=fromTemp.getConfigStr();
                    try {
                        finalData=JSON.parse(fromTemp.getConfigStr());
                    }catch (Exception e){

                    }
                    // On success the listener receives the whole updated module, not just the
                    // changed value; every failure inside loopSetConfig has already been reported,
                    // so nothing more is sent.
                    if (loopSetConfig(localData, finalData, configListener, fromTemp.getKeyList())) {
                        if (saveLocalConfig(module, localData.toString()) && configListener != null) {
                            configListener.onSuccess(localData.toString());
                        } else {
                            onFail(configListener, "配置数据处理完成，但存储失败");
                        }
                    }
                } catch (Exception e) {
                    LogUtils.getInstance().e(e.toString());
                    onFail(configListener, e.toString());
                }

            }
        });

    }
    @Override
    public void deleteConfig(String module, ConfigListener configListener, String... keys) {
        if (TextUtils.isEmpty(module)) {
            onFail(configListener, "模块名不能为空");
        } else {
            if (keys == null || keys.length == 0) {
               // Without keys the whole module is removed at once on this thread; with keys only
               // the last key of the path is removed, by passing a null value to setOrReplace.
               deleteConfig(module, configListener);
            } else {
                setOrReplace(module, null, configListener, keys);
            }
        }
    }
    public void deleteConfig(String module, ConfigListener configListener) {
        if(deletModule(module)){
            if(configListener!=null){
                // Success reports an empty JSON object as the new content.
                configListener.onSuccess(new JSONObject().toJSONString());
            }
        }else{
            onFail(configListener, "删除配置"+module+"失败");
        }
    }

    /**
     * 获取配置通过key值
     *
     * @param module         配置文件
     * @param configListener 回调
     * @param keys           对应路径key
     */
    @Override
    public void getConfig(String module, ConfigListener configListener, String... keys) {

        if (TextUtils.isEmpty(module)) {
            onFail(configListener, "模块名不能为空");
        } else {
            getValue(module, configListener, keys);
        }
    }

    /**
     * 覆盖保存配置文件
     *
     * @param module         配置文件名
     * @param configValue    配置内容 json string
     * @param configListener 回调
     * @param keys           对应路径key
     */
    @Override
    public void setConfig(String module, String configValue, ConfigListener configListener, String... keys) {
        if (TextUtils.isEmpty(module)) {
            onFail(configListener, "模块名不能为空");
        } else if (TextUtils.isEmpty(configValue)) {
            onFail(configListener, "配置数据不能为空null");
        } else {
            setOrReplace(module, configValue, configListener, keys);
        }
    }

    /**
     * 更新配置文件
     *
     * @param module         配置文件名
     * @param configValue    配置内容 json string
     * @param configListener 回调
     * @param keys           对应路径key
     */
    @Override
    public void updateConfig(String module, String configValue, ConfigListener configListener, String... keys) {
        if (TextUtils.isEmpty(module)) {
            onFail(configListener, "模块名不能为空");
        } else if (TextUtils.isEmpty(configValue)) {
            onFail(configListener, "配置数据不能为空null");
        } else {
            // Same path as setConfig: either call replaces the value at the key path, creating
            // missing levels.
            setOrReplace(module, configValue, configListener, keys);
        }
    }
}

/*
 * Keeps per-key JSON configuration in a memory cache and in one file per key under
 * ConfigPaths.ROOT_DIR, and reads, changes or deletes nested values along a path of node keys.
 * Reads go through loadConfig, which tries the cache and then the file; a read with a node path
 * walks the tree on TaskExecutor. An update is first recorded in memoryCache as a pending change,
 * then a background task applies it to the loaded tree, writes the result to cache and file, and
 * reports through the callback.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.configuration.ConfigManager;
import com.prisalin.log.YdLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigManager2 {
    private ConfigCache memoryCache = new ConfigCache(3, 200L);

    /**
     * Clears the cached copy first; the result reflects only the file deletion, so a failed delete
     * still leaves the cache emptied.
     */
    private boolean evictConfig(String key) {
        memoryCache.remove(key);
        return deleteFile(key);
    }

    private boolean deleteFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            FileUtils.delete(ConfigPaths.ROOT_DIR + key + ".json");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A missing file, a read error, bad JSON or a parse that returns null all yield an empty
     * JSONObject, so callers never get null.
     */
    private JSONObject readConfigFile(String key) {
        JSONObject jsonObject = new JSONObject();
        try {
            String path = ConfigPaths.ROOT_DIR + key+".json";
            String json = FileUtils.readString(path);
            jsonObject = JSON.parseObject(json);
        } catch (Exception e) {
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * Consumes nodeKeys from the front, one level per call. For {"a":{"b":1}} and keys [a,b] it
     * returns "1"; for [a] it returns {"b":1} as JSON text. A missing key at any level returns
     * null, and a non-object in the middle makes the cast throw.
     */
    private String getNestedValue(Object jsonObject, List<String> nodeKeys) {
        String key = nodeKeys.get(0);
        nodeKeys.remove(0);
        JSONObject object = (JSONObject) jsonObject;
        Object object1 = object.get(key);
        if (object1 == null) {
            return null;
        }
        if (nodeKeys.isEmpty()) {
            String result = null;
            if (object1 instanceof JSON) {
                result = JSON.toJSONString(object1);
            } else {
                result = object1.toString();
            }
            return result;
        }
        return getNestedValue(object1, nodeKeys);
    }

    /**
     * A file read is not put into memoryCache here; only persistConfig adds entries.
     */
    private JSONObject loadConfig(String key) {
        JSONObject jsonObject = memoryCache.get(key);
        if (jsonObject != null) {
            return jsonObject;
        }
        return readConfigFile(key);
    }

    private void queryConfig(final String key, final ConfigManager.ConfigCallback callback, String... indexNodes) {
        final Object jsonObject = loadConfig(key);
        // Without a node path the whole tree is returned at once on the calling thread, and the
        // callback is invoked directly, so it must not be null here.
        if (indexNodes == null || indexNodes.length == 0) {
            callback.onSuccess(jsonObject.toString());
            return;
        }
        // The varargs are copied into a mutable list because getNestedValue removes keys as it
        // descends.
        final List<String> nodeKeys = new ArrayList<>(Arrays.asList(indexNodes));
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String resultJson = getNestedValue(jsonObject, nodeKeys);
                    callback.onSuccess(resultJson);
                } catch (Exception e) {
                    YdLogger.getInstance().logError(e.toString());
                    notifyError(callback, e.toString());
                }
            }
        });
    }

    /**
     * 当设置数据为空时，删除该节点，应该在上一层删除节点
     * @param jsonObject json对象
     * @param value 更新值
     * @param callback 回调
     * @param nodeKeys 节点索引
     * @return 是否更新成功
     */
    private boolean setNestedValue(Object jsonObject, Object value,
                                   ConfigManager.ConfigCallback callback, List<String> nodeKeys){
        // Each call takes the head key and removes it, so the caller's list is consumed. Writing 5
        // into {} with keys [a,b] creates a as an empty object and yields {"a":{"b":5}}.
        String key = nodeKeys.get(0);
        nodeKeys.remove(0);
        if (TextUtils.isEmpty(key)) {
            notifyError(callback, "节点key不能为空");
            return false;
        }
        if (jsonObject instanceof JSONObject){
            JSONObject object = (JSONObject) jsonObject;
            // Missing keys are created as empty objects, so removing an absent leaf adds and then
            // removes it, leaving the tree unchanged.
            if(!object.containsKey(key)){
                object.put(key, new JSONObject());
            }
            // 该节点后面没有了，更新该数据
            if (nodeKeys.isEmpty()) {
                if (value != null) {
                    object.put(key, value);
                } else {
                    object.remove(key);
                }
            }
            Object object2 = object.get(key);
            if (nodeKeys.isEmpty()) {
                return true;
            }
            return setNestedValue(object2, value, callback, nodeKeys);
        }else {
            // Reached when a path step lands on a value that is not an object, such as a number or
            // an array, so no child can be added under it.
            notifyError(callback, "不能在非json对象中插入新节点");
            return false;
        }
    }

    private void notifyError(ConfigManager.ConfigCallback callback, String e) {
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    private boolean writeConfigFile(String key, JSONObject jsonObject) {
        boolean operationState = false;
        if (!TextUtils.isEmpty(key) && jsonObject != null) {
            try {
                operationState = FileUtils.writeString(ConfigPaths.ROOT_DIR + key+".json",
                        jsonObject.toJSONString());
            } catch (Exception e) {
            }
        }
        return operationState;
    }

    /**
     * Parses the text again and caches that copy before writing the file, so when the write fails
     * the cache already holds the new tree while the method returns false.
     */
    private boolean persistConfig(String key, String jsonString) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(jsonString)) {
            return false;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(jsonString);
        } catch (Exception e) {
            return false;
        }
        memoryCache.put(key,jsonObject);
        if (!writeConfigFile(key, jsonObject)) {
            return false;
        }
        return true;
    }

    private synchronized void applyConfigUpdate(final String key, final String value,
                                                final ConfigManager.ConfigCallback callback, String... nodeKeys) {
        if (nodeKeys == null || nodeKeys.length == 0) {
            notifyError(callback, "configKey不能为空");
            return;
        }
        final List<String> keys = new ArrayList<>(Arrays.asList(nodeKeys));
        // The change is parked in memoryCache under key and path; the task fetches it back with
        // getChange and stops with a log line when none is found.
        memoryCache.putChange(key, value, keys);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigChange changeItem = memoryCache.getChange(key, keys);
                    if (changeItem == null) {
                        YdLogger.getInstance().logInfo("gx--没有修改数据的缓存");
                        return;
                    }
                    JSONObject object = loadConfig(key);
                    Object value = null;
                    try {
                        // The stored text is parsed as JSON when possible, so an object literal
                        // becomes a JSONObject and 12 becomes a number; text that fails to parse
                        // is kept as a plain string.
                        value = JSON.parse(changeItem.getValue());
                    } catch (Exception e) {
                        // 保存字符串
                        value = changeItem.getValue();
                    }
                    boolean result = setNestedValue(object, value, callback, changeItem.getKeys());
                    if (result) {
                        // Success is reported only after both cache and file hold the new tree; a
                        // false result from setNestedValue has already reported its own error.
                        boolean persistResult = persistConfig(key, object.toString());
                        if (persistResult) {
                            if (callback != null) {
                                callback.onSuccess(object.toString());
                            }
                        } else {
                            notifyError(callback, "配置数据处理完成，但存储失败");
                        }
                    }
                } catch (Exception e) {
                    YdLogger.getInstance().logError(e.toString());
                    notifyError(callback, e.toString());
                }
            }
        });
    }

    // 删除整个配置
    public void deleteConfig(String key, ConfigManager.ConfigCallback callback) {
        // On success the callback receives an empty JSON object as text; failure is reported only
        // when the file could not be deleted.
        if (evictConfig(key)) {
            if (callback != null) {
                JSONObject object = new JSONObject();
                callback.onSuccess(object.toJSONString());
            }
        }else {
            notifyError(callback, "删除配置"+key+"失败");
        }
    }

    public void removeConfigAt(String key, ConfigManager.ConfigCallback callback, String... nodeKeys) {
        if (TextUtils.isEmpty(key)) {
            notifyError(callback, "模块名不能为空");
            return;
        }
        // Without node keys the whole config for key is deleted; with keys, a null value marks the
        // leaf for removal in applyConfigUpdate.
        if(nodeKeys == null || nodeKeys.length == 0){
            deleteConfig(key,callback);
        }else {
            applyConfigUpdate(key, null, callback, nodeKeys);
        }
    }

    public void getConfig(String key, ConfigManager.ConfigCallback callback, String... nodeKeys) {
        if (TextUtils.isEmpty(key)) {
            notifyError(callback, "模块名不能为空");
            return;
        }
        queryConfig(key, callback, nodeKeys);
    }

    public void updateConfig(String key, String value,
                             ConfigManager.ConfigCallback callback, String... nodeKeys) {
        if (TextUtils.isEmpty(key)) {
            notifyError(callback, "模块名不能为空");
            return;
        }
        // Empty values are rejected here, so a null value reaches applyConfigUpdate only from
        // removeConfigAt.
        if (TextUtils.isEmpty(value)) {
            notifyError(callback, "配置数据不能为空null");
            return;
        }
        applyConfigUpdate(key, value, callback, nodeKeys);
    }
}

/*
 * Keeps one JSON object per config module in memory and mirrors it to config_center/<module>.json
 * under the app's files directory. queryConfig walks a key path through nested objects and returns
 * a string as is, or any other value as JSON text. putConfig replaces a whole module, putConfigs
 * sets one path, and removeConfigs drops a path or the whole module. Each successful change sends
 * the module's full JSON to the callback and then posts it to ConfigEventBus with the changed
 * path. All access to the module map happens under the instance lock.
 */
package com.prisalin.agentapp2;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.configuration.ConfigManager.ConfigCallback;
import com.prisalin.localconfig.LocalConfigManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The config centre's store: one JSON object a module (router, h5Config...), kept in the app's
 * files under config_center/ and read by key paths. Each change is posted to ConfigEventBus.
 */
public class ConfigStore {

    /**
     * Filled by load and save; once a module is cached it is never reread from disk, so outside
     * edits to its file go unseen.
     */
    private final Map<String, JSONObject> modules = new HashMap<>();

    public synchronized void queryConfig(String module, ConfigCallback callback, String... keys) {
        JSONObject config = load(module);
        if (config == null) {
            fail(callback, "no config module " + module);
            return;
        }
        Object value = config;
        for (String key : keys) {
            // A missing key, or a step into a value that is not an object, fails the whole query;
            // with no keys the whole module is returned.
            if (!(value instanceof JSONObject) || !((JSONObject) value).containsKey(key)) {
                fail(callback, "no config " + module + " " + Arrays.toString(keys));
                return;
            }
            value = ((JSONObject) value).get(key);
        }
        if (callback != null) {
            callback.onSuccess(value instanceof String ? (String) value : JSON.toJSONString(value));
        }
    }

    public void putConfig(String key, String value, boolean withVersion, ConfigCallback callback) {
        JSONObject config;
        synchronized (this) {
            try {
                // A parse exception or a null result fails without saving, leaving the previous
                // module in place.
                config = JSON.parseObject(value);
            } catch (RuntimeException e) {
                config = null;
            }
            if (config == null) {
                fail(callback, "config " + key + " is no JSON object");
                return;
            }
            save(key, config);
        }
        // Notification happens outside the lock so callbacks and subscribers can call back into
        // this store; the empty path marks a whole-module change.
        changed(key, new String[0], config, callback);
    }

    public void putConfigs(String module, String value, boolean withFlag, ConfigCallback callback, String... keys) {
        JSONObject config;
        synchronized (this) {
            config = load(module);
            if (config == null) {
                config = new JSONObject();
            }
            JSONObject parent = config;
            // Creates any missing intermediate objects, e.g. keys [a,b,c] on an empty module yield
            // {"a":{"b":{"c":value}}}.
            for (int i = 0; i < keys.length - 1; i++) {
                JSONObject next = parent.getJSONObject(keys[i]);
                if (next == null) {
                    next = new JSONObject();
                    parent.put(keys[i], next);
                }
                parent = next;
            }
            // Text that parses as JSON is stored as that structure (so "5" becomes a number); text
            // that does not parse is stored as a plain string.
            Object parsed = parse(value);
            // With no keys the parsed value replaces the module and must be a JSON object;
            // otherwise nothing is saved.
            if (keys.length == 0) {
                if (!(parsed instanceof JSONObject)) {
                    fail(callback, "config " + module + " is no JSON object");
                    return;
                }
                config = (JSONObject) parsed;
            } else {
                parent.put(keys[keys.length - 1], parsed);
            }
            save(module, config);
        }
        changed(module, keys, config, callback);
    }

    public void removeConfigs(String module, boolean withVersion, ConfigCallback callback, String... keys) {
        JSONObject config;
        synchronized (this) {
            config = load(module);
            if (config == null) {
                fail(callback, "no config module " + module);
                return;
            }
            // No keys removes the module from cache and disk and reports an empty object. With
            // keys, a missing intermediate object leaves the module unchanged, but it is still
            // saved and reported.
            if (keys.length == 0) {
                modules.remove(module);
                File file = file(module);
                if (file != null) {
                    file.delete();
                }
                config = new JSONObject();
            } else {
                JSONObject parent = config;
                for (int i = 0; i < keys.length - 1 && parent != null; i++) {
                    parent = parent.getJSONObject(keys[i]);
                }
                if (parent != null) {
                    parent.remove(keys[keys.length - 1]);
                }
                save(module, config);
            }
        }
        changed(module, keys, config, callback);
    }

    /**
     * Serialized under the lock because the cached JSONObject may be modified at the same time by
     * another thread's put.
     */
    private void changed(String module, String[] keys, JSONObject config, ConfigCallback callback) {
        String content;
        synchronized (this) {
            content = config.toJSONString();
        }
        if (callback != null) {
            callback.onSuccess(content);
        }
        ConfigEventBus.getInstance().post(module, Arrays.asList(keys), content);
    }

    private static Object parse(String value) {
        try {
            Object parsed = JSON.parse(value);
            // A null parse result falls back to the raw text.
            return parsed == null ? value : parsed;
        } catch (RuntimeException e) {
            return value;
        }
    }

    private static void fail(ConfigCallback callback, String message) {
        if (callback != null) {
            callback.onFailure(message);
        }
    }

    private JSONObject load(String module) {
        // Missing or unreadable files are not cached, so they are tried again on the next call.
        if (modules.containsKey(module)) {
            return modules.get(module);
        }
        File file = file(module);
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            JSONObject config = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            modules.put(module, config);
            return config;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void save(String module, JSONObject config) {
        modules.put(module, config);
        File file = file(module);
        if (file == null) {
            return;
        }
        try {
            // Creates config_center on the first write. A failed write is only logged while the
            // cached value stays changed, so memory and file differ until the next successful
            // save.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), config.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.info("config " + module + " not written: " + e);
        }
    }

    /** The module's file, or null before the app has set up the local config. */
    private static File file(String module) {
        // Until the local config has an Application, modules live only in memory and are gone when
        // the process ends.
        Application app = LocalConfigManager.getInstance().getApplication();
        if (app == null) {
            return null;
        }
        return new File(new File(app.getFilesDir(), "config_center"), module + ".json");
    }
}

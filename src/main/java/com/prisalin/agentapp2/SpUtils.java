/*
 * Gives one cached wrapper per preference file name around the app's private SharedPreferences and
 * exposes long reads and writes. Blank names fall back to the spUtils file, and instances are kept
 * in a static map keyed by the resolved name.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SpUtils {
    private static Map<String, SpUtils> INSTANCES = new HashMap<>();

    public static SpUtils getDefault() {
        return getInstance("");
    }

    public static SpUtils getInstance(String name) {

        // Null, empty or all-whitespace names, including the empty string from getDefault, resolve
        // to the spUtils file.
        if (isBlank(name)) {
            name = "spUtils";
        }
        SpUtils spUtils = INSTANCES.get(name);
        if (spUtils == null) {
            spUtils = new SpUtils(name);
            INSTANCES.put(name, spUtils);
        }
        return spUtils;
    }

    private static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        int strLen = cs.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private SharedPreferences preferences;

    private SpUtils(String spName) {
        // ContextHolder must already hold a context when the first instance for a name is created.
        preferences = ContextHolder.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * 获取SharedPreferences对象里的value
     */
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply() writes to disk asynchronously, while the new value is visible to getLong at
        // once.
        preferences.edit().putLong(key, value).apply();
    }
}

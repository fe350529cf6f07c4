/*
 * Reads and writes typed values in one private SharedPreferences file named by FILE_NAME. The
 * typed setter or getter is chosen from the runtime class of the value or of the default. Each
 * write opens a fresh editor through getEditor and commits synchronously, so the change is on disk
 * before the method returns.
 */
package com.prisalin.checkinstall.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    public static final String FILE_NAME = "check_install";

    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.edit();
    }


    /**
     * 保存key:value
     *
     * @param key     键
     * @param value   值
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor edit = getEditor(context);
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else {
            // Any other type, such as a Double, is stored as its toString text, so reading it back
            // needs a String default; a null value throws a NullPointerException here.
            edit.putString(key, value.toString());
        }
        edit.commit();
    }

    /**
     * 获取数据
     *
     * @param defValue 默认值
     */
    public static Object get(Context context, String key, Object defValue) {
        // The type read is chosen by defValue alone, so reading a key stored as a different type
        // makes SharedPreferences throw ClassCastException.
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defValue instanceof java.lang.String) {
            return sharedPreferences.getString(key, (java.lang.String) defValue);
        } else if (defValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defValue);
        }
        // A null default, or one of another class such as Double, returns null without reading the
        // file.
        return null;
    }

    /**
     * 删除
     */
    public static void remove(Context context, String key) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.remove(key);
        edit.commit();
    }

    /**
     * 清除所有
     */
    public static void clear(Context context) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.clear();
        edit.commit();
    }

    /**
     * 查询某个key是否已存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // True for a key of any stored type, including one written through the toString fallback.
        return sp.contains(key);
    }

}

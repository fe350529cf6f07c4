/*
 * Static helpers over one private SharedPreferences file named by FILE_NAME. put and get choose
 * the typed accessor from the runtime type of the value or of the default. Every write goes
 * through getEditor and is committed synchronously before the method returns.
 */
package com.prisalin.configuration.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description：SharePreference封装类
 */
public class SpUtils {
    public static final String FILE_NAME = "yd_config";

    /**
     * 保存数据
     *
     * @param context
     * @param key
     * @param object  obejct类型 可以保存任意类型
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getEditor(context);

        // Any value that is not a String, Integer, Boolean, Float or Long is stored as its
        // toString text; a Double 1.5, for example, is saved as the string "1.5". A null object
        // fails every instanceof test and throws NullPointerException at toString.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        // commit writes on the calling thread, and its boolean result is not checked.
        editor.commit();
    }

    /**
     * 获取保存的数据
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // The default's type selects the getter, so reading a value back needs a default of the
        // type it was saved with, for example get(ctx, "count", 0) for an Integer. If the stored
        // type differs, SharedPreferences throws ClassCastException. A null default, or one of any
        // other type, returns null.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(key);
        editor.commit();
    }

    /**
     * 清除所有数据
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.clear();
        editor.commit();
    }

    /**
     * 查询某个key是否存在
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }


    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Returns a new Editor on each call; its changes take effect only after commit or apply is
        // called on that same editor.
        return sp.edit();
    }


}

/*
 * Reads and writes single values in the private SharedPreferences file "yd_share_android_data",
 * choosing the typed accessor from the runtime type of the value. getValue returns the stored
 * value typed like defaultObject, or the default when the key is absent; putValue stores a value
 * by its own type and saves with apply.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述 : SharedPreferences工具类
 */
public class SharedPrefsUtil {

    public static Object getValue(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences("yd_share_android_data", Context.MODE_PRIVATE);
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
        } else {
            return null;
        }
    }

    public static void putValue(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences("yd_share_android_data", Context.MODE_PRIVATE).edit();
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
            // Other types are stored as their toString text, so reading them back needs a String
            // default; a null object throws NullPointerException here.
            editor.putString(key, object.toString());
        }
        // apply saves in the background without reporting failure, unlike commit.
        editor.apply();
    }

}

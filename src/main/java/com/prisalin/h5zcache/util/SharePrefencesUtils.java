/*
 * Wraps one private SharedPreferences file, yd_share_android_data, with typed put and get, a key
 * check, removal of one key and clearing of all keys. put picks the setter from the value's
 * runtime type and get picks the getter from the default's type, so a value must be read back with
 * a default of the type it was stored as. Each write goes through apply.
 */
package com.prisalin.h5zcache.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefencesUtils {

    public static final String FILE_NAME = "yd_share_android_data";

    private SharePrefencesUtils() {
        // do not have constructor
    }

    /**
     * 存储
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);//使用上下文传递的参数(Context 类型的参数)获取SP存储器(getSharedPreferences(上下文对象,SP存储器文件的名字, SP的模式):存储文件本质：是一个xml类型的文件)-只能由创建它的应用来访问(程序私有)
        SharedPreferences.Editor editor = sp.edit();//开启编辑模式

        if (object instanceof String) { //判断数据类型,并对该数据类型进行存储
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
            // Any other type is stored as its toString text, so 2.5d becomes "2.5" and can be read
            // back only with a String default. A null object also lands here and throws
            // NullPointerException.
            editor.putString(key, object.toString());
        }

        editor.apply(); //使用SharedPreferences.Editor 来修改SP文件中的数据,完成后 `调用commit()`或者`apply()`方法才会提交数据到文件中(真正将数据写入文件/落盘)
    }

    /**
     * 获取
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // If the stored value's type differs from the default's, SharedPreferences throws
        // ClassCastException; a key saved with an Integer and read with a Long default is one
        // case.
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
        // A null default, or a default of any other type, returns null without reading the file.
        return null;
    }

    /**
     * 判断SP文件中是否存在
     */
    public static boolean containsKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        return sp.contains(key);
    }

    /**
     * 移除
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);

        // apply updates the in-memory values at once and writes the file in the background, and it
        // reports no failure.
        editor.apply();
    }

    /**
     * 清空存储文件
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();

        editor.apply();
    }
}

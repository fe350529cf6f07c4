package com.prisalin.agentapp2;

import android.content.Context;
import android.content.SharedPreferences;

/** Text settings of the config centre (the app version its preset was loaded for). */
public final class PrefsUtil {

    private static final String FILE = "config_center";

    private PrefsUtil() {
    }

    public static Object get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}

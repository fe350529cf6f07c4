/*
 * Keeps the network channel's strings in a private SharedPreferences file called net_channel,
 * reached through one lazily made shared instance.
 */
package com.prisalin.net_channel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String store of the network channel (gateway lists, best IP), kept in its own preferences file.
 */
public class MmkvUtils {

    private static MmkvUtils instance;
    private final SharedPreferences preferences;

    private MmkvUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("net_channel", Context.MODE_PRIVATE);
    }

    public static synchronized MmkvUtils getInstance(Context context) {
        // Only the first caller's context is used; later calls ignore their argument.
        if (instance == null) {
            instance = new MmkvUtils(context);
        }
        return instance;
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setStringValue(String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}

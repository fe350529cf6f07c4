package com.prisalin.agentapp2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What a registration in progress keeps between its screens: the phone and the encoded password
 * of its first step.
 */
public class SpController {

    public static final class Keys {
        public static final String MOBILE = "register_mobile";
        public static final String PASSWORD = "register_password";
    }

    private static final SpController INSTANCE = new SpController();

    public static SpController getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences("register_info", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String get(String key) {
        return prefs().getString(key, "");
    }
}

package com.prisalin.dp.newydedcrption.Utils;

import android.content.Context;

/**
 * 3DES密钥的本地存储，按AppID保存
 */
public class NewSpUtil {
    private static final String SP_NAME = "yddp_tdes_key";

    public static void setTDESkey(Context context, String appId, String key) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(appId, key).apply();
    }

    public static String getTDESkey(Context context, String appId) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(appId, "");
    }
}

package com.prisalin.agentapp2;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Ids of this device the servers know it by: the system's Android id, and an install id (utdId)
 * made once and kept in the app's preferences.
 */
public final class DeviceIdUtil2 {

    private static final String PREFS = "device_ids";
    private static final String KEY_UTDID = "utdid";

    private DeviceIdUtil2() {
    }

    /** The Android id, or the install id where the system gives none. */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? getUtdId(context) : androidId;
    }

    public static synchronized String getUtdId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_UTDID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UTDID, id).apply();
        }
        return id;
    }
}

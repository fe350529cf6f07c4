package com.prisalin.agentapp2;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's identity.
 */
public class DeviceUtils {

    /** The Android id of this device (per app signing key and user), or "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

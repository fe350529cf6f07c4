package com.prisalin.agentapp2;

import android.content.Context;

/** The installed app's version name and code as text. */
public final class AppVersionUtil {

    private AppVersionUtil() {
    }

    public static String getVersionName(Context context) {
        return AppVersionUtils.getVersionName(context);
    }

    public static String getVersionCode(Context context) {
        return String.valueOf(AppVersionUtils.getVersionCode(context));
    }
}

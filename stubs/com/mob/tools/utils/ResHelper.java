// Stand-in for ShareSDK / MobSDK (not served): screen size from the display metrics.
package com.mob.tools.utils;

import android.content.Context;

public final class ResHelper {
    private ResHelper() {}

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

package com.prisalin.modulemarketbase.utils;

import android.app.Activity;
import android.content.res.Configuration;

import com.prisalin.agentapp2.function.main.bean.ScreenSize;

/** Screen sizes and dp conversion under the name the intake screens use. */
public class ScreenUtil extends ScreenSize {
    public static boolean isScreenLand(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

package com.prisalin.agentapp2;

import android.util.Log;

/**
 * The data-check log of the in-warehouse flows: written only while the setting has switched it
 * on (logStatus 1).
 */
public class LogConfig2 {

    private static final String TAG = "check_data";

    public static int logStatus = 0;

    public static void log(String msg) {
        if (logStatus == 1) {
            Log.i(TAG, msg);
        }
    }
}

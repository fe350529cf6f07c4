package com.prisalin.agentapp2;

import android.os.Environment;

/**
 * Device state checks.
 */
public class SystemUtils {

    /**
     * True when shared storage is mounted for reading and writing.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

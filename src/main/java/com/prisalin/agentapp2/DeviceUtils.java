package com.prisalin.agentapp2;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;

import com.prisalin.modulemarketbase.BaseApplication;

import java.io.File;

/**
 * The device's identity, model and free storage.
 */
public class DeviceUtils {

    /** The Android id of this device (per app signing key and user), or "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取可用存储空间
     *
     * @return 大小，单位 byte；不可用时为 -1
     */
    public static long getAvailableStorage() {
        // Returns -1 when external storage is unavailable or on any exception, including a null
        // external cache dir.
        if (SystemUtils.isExternalStorageAvailable()) {
            try {
                File externalCacheDir = BaseApplication.getApplication().getExternalCacheDir();
                String path = externalCacheDir.getPath();
                StatFs stat = new StatFs(path);
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // Both factors are long, so the product does not overflow int. For example 4096 ×
                // 1,000,000 = 4,096,000,000.
                return blockSize * availableBlocks;
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return -1;
    }
}

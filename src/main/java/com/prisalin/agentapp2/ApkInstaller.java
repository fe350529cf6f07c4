package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.modulemarketbase.utils.InstallApkUtils;

/**
 * Hands a downloaded update package to the system installer (see InstallApkUtils).
 */
public class ApkInstaller extends InstallApkUtils {

    public void install(Context context, String apkPath) {
        installAPK(context, apkPath);
    }

    public void installApk(Context context, String apkPath) {
        installAPK(context, apkPath);
    }
}

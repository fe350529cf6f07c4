/*
 * Opens the system installer for an APK file on disk by sharing it through a FileProvider content
 * URI. The app's own package name is used to build the provider authority.
 */
package com.prisalin.modulemarketbase.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class InstallApkUtils {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * Does nothing when the file is missing.
     */
    public void installAPK(Context context, String apkPath) {
        File file = new File(apkPath);
        if (!file.exists()) return;
        // The authority must match a provider declared in the manifest; a file outside that
        // provider's paths makes getUriForFile throw IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".download.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        // NEW_TASK lets a non-Activity context start the installer; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

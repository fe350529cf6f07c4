/*
 * Builds the cache path from the app's package name and creates the directory if it is missing.
 * Returns the path, or null when the directory cannot be created.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import java.io.File;

public class CacheDirectory
{
    public static String getAppCacheDir(final Context context) {
        final StringBuilder sb = new StringBuilder();
        sb.append("data/data/");
        sb.append(context.getPackageName());
        sb.append("/cache/");
        return ensureDirectory(sb.toString());
    }
    
    public static String ensureDirectory(final String filePath) {
        final File file = new File(filePath);
        // mkdirs runs only when nothing exists at the path. An existing entry is accepted as is.
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return filePath;
    }
}

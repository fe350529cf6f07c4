/*
 * Resolves a per-app cache directory under the app's data folder, creating it with any missing
 * parents, and returns the path only if the directory then exists, otherwise null.
 */
package com.prisalin.download.util;

import android.content.Context;

import java.io.File;

public class FileManager {

    public static final String DOWN_LOAD = "cache";

    /**
     * 下载目录路径，不存在时创建，创建失败返回null
     */
    public static String getDownloadPath(Context context) {
        return getPath("data/data/"+context.getPackageName() +"/"+DOWN_LOAD+"/");
    }

    public static String getPath(String path) {
        File dir = new File(path);
        if (dir.exists()) {
            return path;
        } else if (dir.mkdirs()) {
            return path;
        }
        return null;
    }

}

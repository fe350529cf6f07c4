/*
 * Keeps the path of the app's private files directory, worked out once by init; getInstance
 * returns null until init has run.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import java.io.File;

/**
 * 应用本地文件目录，Application 启动时初始化
 */
public class AppStorage {
    private static AppStorage instance;

    /** 以路径分隔符结尾的应用私有文件目录 */
    public final String storagePath;

    private AppStorage(Context context) {
        // The trailing separator lets callers append a file name directly.
        storagePath = context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static void init(Context context) {
        instance = new AppStorage(context.getApplicationContext());
    }

    public static AppStorage getInstance() {
        return instance;
    }
}

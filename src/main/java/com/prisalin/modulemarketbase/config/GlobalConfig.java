/*
 * Lazily builds the one process-wide holder of the database directory path; the first call needs
 * BaseApplication already set up.
 */
package com.prisalin.modulemarketbase.config;

import com.prisalin.modulemarketbase.BaseApplication;

import java.io.File;

/**
 * Process-wide paths. databasePath is the app's database directory and ends with a separator.
 */
public class GlobalConfig {

    private static GlobalConfig instance;

    public final String databasePath;

    private GlobalConfig() {
        // The file name only locates the directory; no database is opened.
        File dir = BaseApplication.getApplication().getDatabasePath("users.db").getParentFile();
        // Creates the directory if it is missing; the result is not checked.
        dir.mkdirs();
        databasePath = dir.getAbsolutePath() + File.separator;
    }

    /**
     * Synchronized, so threads racing on the first call still get one instance.
     */
    public static synchronized GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }
}

/*
 * Creates the file and its parent directories when they are absent, then hands the file's absolute
 * path to a com.mob.tools.utils.d instance. When that instance's a(true) returns true, the task
 * runs with it. Every Throwable is caught and passed to com.mob.tools.c.b().w.
 */
package com.prisalin.agentapp2;

import java.io.File;

public class FileLockHelper {

    public final static void createFileLocked(File file, FileLockTask runnable) {
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            com.mob.tools.utils.d fileLock = new com.mob.tools.utils.d();
            fileLock.c(file.getAbsolutePath());
            if (fileLock.a(true)) {
                // b() is called on the instance only when the task returns false.
                if (!runnable.onLocked(fileLock)) {
                    fileLock.b();
                }
            }
        }
        catch (Throwable t) {
            com.mob.tools.c.b().w(t);
        }
    }
}

/*
 * Deletes a file or a whole directory tree, depth first, and reports whether the given path itself
 * was removed.
 */
package com.prisalin.checkinstall.utils;

import java.io.File;

public class FileUtil {
    /**
     * 删除文件，可以是文件或文件夹
     *
     * @param delFile 要删除的文件夹或文件名
     * @return 删除成功返回true，否则返回false
     */
    public static boolean deleteFile(File delFile) {
        return deleteFile(delFile, true);
    }

    /**
     * With removeDir false the directory is only emptied and kept, and the method then returns
     * false even though its contents were deleted.
     */
    public static boolean deleteFile(File delFile, boolean removeDir) {
        if (delFile != null && delFile.exists()) {
            if (delFile.isDirectory()) {
                try {
                    // listFiles returns null on an I/O error, so reading files.length throws the
                    // NullPointerException caught below, and only the final delete is still
                    // attempted.
                    File[] files = delFile.listFiles();
                    int len = files.length;

                    for (int i = 0; i < len; ++i) {
                        File f = files[i];
                        if (f.isDirectory()) {
                            // Results for nested entries are ignored, so a child that fails
                            // silently makes the later delete of this directory fail.
                            deleteFile(f, true);
                        } else {
                            try {
                                f.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            if (removeDir) {
                try {
                    return delFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached for a null or missing path, for removeDir false, or when delete threw.
        return false;
    }
}

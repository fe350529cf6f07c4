package com.prisalin.agentapp2;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the photo pickers and the offline web packages. */
public final class FileUtils {

    private FileUtils() {
    }

    /** The file path that a picked content or file uri stands for. */
    public static String getFilePath(Context context, Uri uri) {
        return com.prisalin.modulemarketbase.utils.FileUtils.getRealFilePath(context, uri);
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file or a directory with all it holds. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Copies an asset of the app to dest; false when the asset cannot be read or written. */
    public static boolean copyAssetFile(Context context, String assetName, String dest) {
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The app's root folder, ending in a separator: external storage while it is mounted, else the cache. */
    public static String getRootDir() {
        return com.prisalin.modulemarketbase.utils.FileUtils.isSDCardAvailable()
                ? com.prisalin.modulemarketbase.utils.FileUtils.getExternalStoragePath()
                : com.prisalin.modulemarketbase.utils.FileUtils.getCachePath();
    }
}

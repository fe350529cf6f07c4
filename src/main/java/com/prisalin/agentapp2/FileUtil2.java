package com.prisalin.agentapp2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.prisalin.modulemarketbase.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * Another name for the base module's FileUtils: paths, the pending upload photos and base64.
 */
public class FileUtil2 {

    /** Result of saveImage. */
    public interface ImageSaveCallback {
        void onFailure();

        void onSuccess(String path);
    }

    public static boolean deleteFile(String path) {
        return FileUtils.DeleteFile(path);
    }

    public static String getPath(Context context, Uri uri) {
        return FileUtils.getRealFilePath(context, uri);
    }

    public static String getRealPath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /** Directory for the user's pictures, ending with a separator. */
    public static String getImageDir() {
        return FileUtils.getIconDir();
    }

    public static boolean prepareDir(File dir) {
        return FileUtils.createDirs(dir.getPath());
    }

    public static void copyFile(String srcPath, String destPath) {
        FileUtils.copyFile(srcPath, destPath);
    }

    /** Writes the bitmap to the capture temp file that saveImage reads. */
    public static Boolean saveBitmap(Bitmap bitmap) {
        return FileUtils.saveBitmapToFile(bitmap);
    }

    /** Writes the picture at uri, scaled to at most 1080x1920, to path. */
    public static boolean copyToFile(Uri uri, String path) {
        return FileUtils.saveImage(uri, path);
    }

    /**
     * Compresses the capture temp file into the pending upload photos, named after company and
     * shipId; the callback gets the saved path.
     */
    public static void saveImage(String shipId, String company, Context context,
                                 final ImageSaveCallback callback) {
        boolean started = FileUtils.savePhoneExWarehouseBitmap(shipId, company, context,
                new FileUtils.SaveFileListener() {
                    @Override
                    public void error() {
                        callback.onFailure();
                    }

                    @Override
                    public void success(String filePath) {
                        callback.onSuccess(filePath);
                    }
                });
        if (!started) {
            callback.onFailure();
        }
    }

    /** Full paths of the photos waiting for upload. */
    public static List<String> getPendingPhotos() {
        return FileUtils.getExHousePhotoList();
    }

    public static List<String> getPendingImages() {
        return getPendingPhotos();
    }

    /** The file's content in base64, "" when there is none. */
    public static String fileToBase64(String path) {
        return FileUtils.fileToBase64(path);
    }

    public static String encodeFileToBase64(String path) {
        return fileToBase64(path);
    }

    public static String encodeFileToString(String path) {
        return fileToBase64(path);
    }

    public static String toImageStream(String path) {
        return fileToBase64(path);
    }

    /** An intent that opens the file with an app for its type. */
    public static Intent getOpenIntent(Context context, String path) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".download.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type != null ? type : "*/*");
        return intent;
    }
}

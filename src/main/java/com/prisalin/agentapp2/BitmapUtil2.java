package com.prisalin.agentapp2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.prisalin.modulemarketbase.utils.DrawableUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照地址、图片解码、压缩、旋转与保存
 */
public class BitmapUtil2 {

    /** 相机写入的新图片地址（系统相册中的一项） */
    public static Uri createImageUri(Context context, String prefix) {
        return DrawableUtils.createImageUri(context, prefix);
    }

    public static Uri createCameraUri(Context context, String prefix) {
        return createImageUri(context, prefix);
    }

    public static Uri getImageUri(Context context, String prefix) {
        return createImageUri(context, prefix);
    }

    public static Uri createImageFile(Context context, String prefix) {
        return createImageUri(context, prefix);
    }

    /** 裁剪结果写入的文件地址；inCache 为 true 时放在应用缓存目录，否则放在应用图片目录 */
    public static Uri createCropUri(Context context, boolean inCache) {
        File dir = inCache ? context.getCacheDir() : context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    /** 按宽高采样解码，失败返回 null */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        return DrawableUtils.getBitmapFromPath(path, width, height);
    }

    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        return decodeBitmap(path, width, height);
    }

    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        return decodeBitmap(path, width, height);
    }

    /** 压缩到 maxKb 以内 */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        return DrawableUtils.compressImage(bitmap, maxKb);
    }

    /** 照片 Exif 中记录的旋转角度 */
    public static int getRotateDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 以 JPEG 保存，recycle 为 true 时保存后回收图片 */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, boolean recycle) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}

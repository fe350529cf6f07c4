/*
 * Static picture helpers. Most methods forward to BitmapUtils or DrawableUtils, and several names
 * lead to the same code: scale and scaleBitmap, the four Uri creators, and the three path
 * decoders. The Uri creators insert a new JPEG entry into the external images collection through
 * the content resolver, while createCropUri only names a file-scheme Uri in an app directory.
 * getRotateDegree, rotateBitmap and saveBitmap make up the photo path: read the Exif orientation,
 * turn the bitmap upright, then write it as JPEG.
 */
package com.prisalin.agentapp2;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.Result;
import com.prisalin.modulemarketbase.utils.BitmapUtils;
import com.prisalin.modulemarketbase.utils.DrawableUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The printer classes' and camera screens' name for {@link BitmapUtils}, plus the output Uri of
 * a camera shot; decoding, compressing, rotating and saving of pictures.
 */
public class BitmapUtil {

    public static Bitmap decodeResource(Resources resources, int id) {
        return BitmapUtils.decodeResource(resources, id);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return BitmapUtils.createBitmapThumbnail(bitmap, width, height);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return BitmapUtils.createBitmapThumbnail(bitmap, width, height);
    }

    public static Result decodeQrCode(Bitmap bitmap) {
        return BitmapUtils.decodeQR(bitmap);
    }

    /**
     * Turns an NV21 frame of width by height into a bitmap through BitmapUtils.
     */
    public static Bitmap decodeBitmap(byte[] nv21, int width, int height, Context context) {
        return BitmapUtils.nv21ToBitmap(nv21, width, height, context);
    }

    /** A new picture entry named prefix + time for the camera to write to. */
    public static Uri createImageUri(Context context, String prefix) {
        ContentValues values = new ContentValues();
        // The millisecond time gives each shot a different name of the form prefix_<millis>.jpg.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, prefix + "_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Returns the resolver's insert result, which is null when the entry could not be created.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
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
        // getExternalFilesDir gives null when external storage is not available, and the check
        // below then falls back to the cache directory.
        File dir = inCache ? context.getCacheDir() : context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Only names the file; nothing is created until something writes to it.
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    /** 按宽高采样解码，失败返回 null */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        // An empty path gives null without calling DrawableUtils.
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
            // Orientations other than the three plain rotations, such as the mirrored ones, fall
            // to 0 below.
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
            // A file whose Exif data cannot be read counts as upright.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // A null bitmap or a degree of 0 returns the input object itself; otherwise a new
        // filtered, rotated bitmap is made and the input is left to the caller.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Width and height swap for 90 and 270; for example, 400x300 rotated by 90 gives 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 以 JPEG 保存，recycle 为 true 时保存后回收图片 */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, boolean recycle) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        // mkdirs' result is ignored, so a folder that could not be made shows up as the
        // IOException below.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // quality is Bitmap.compress's 0 to 100 scale.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The recycle runs in finally, so with recycle true the bitmap is unusable afterwards
            // even when saving failed.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}

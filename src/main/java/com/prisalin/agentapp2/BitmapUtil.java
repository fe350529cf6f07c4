package com.prisalin.agentapp2;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.Result;
import com.prisalin.modulemarketbase.utils.BitmapUtils;

/**
 * The printer classes' and camera screens' name for {@link BitmapUtils}, plus the output Uri of
 * a camera shot.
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

    public static Bitmap decodeBitmap(byte[] nv21, int width, int height, Context context) {
        return BitmapUtils.nv21ToBitmap(nv21, width, height, context);
    }

    /** A new picture entry named prefix + time for the camera to write to. */
    public static Uri createImageUri(Context context, String prefix) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, prefix + "_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}

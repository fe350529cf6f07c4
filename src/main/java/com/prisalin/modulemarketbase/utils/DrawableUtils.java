package com.prisalin.modulemarketbase.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisalin.agentapp2.ResourceUtils;

import java.io.ByteArrayOutputStream;

/**
 * Drawable ids of typed arrays (see ResourceUtils), and bitmap loading and compression.
 */
public class DrawableUtils {

    public static int[] getDrawablesFromXml(Context context, int arrayResId) {
        return ResourceUtils.getResourceIds(context, arrayResId);
    }

    /** The icon of an express company code; see ResourceUtils.getResourceId. */
    public static int getDrawableByCompanyPinyin(String company, int iconArrayResId) {
        return ResourceUtils.getResourceId(company, iconArrayResId);
    }

    /** A new JPEG entry in the shared pictures, named after prefix and the time, for the camera to fill. */
    public static Uri createImageUri(Context context, String prefix) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, prefix + "_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Decodes the file, sampled down by powers of two while both sides stay at least width x height. */
    public static Bitmap getBitmapFromPath(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Re-encodes as JPEG, lowering the quality until it takes at most maxKb kilobytes (or quality 10). */
    public static Bitmap compressImage(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}

/*
 * Reads the text of a barcode or QR code from an image file. load() decodes the file at a reduced
 * size, so the longer side is at most MAX_SIDE pixels. decodeImage() then passes the pixel array
 * to ZXing's MultiFormatReader. An unreadable file or an image with no code found gives null,
 * never an exception.
 */
package com.example.modulemarketcommon.scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/** Reads a barcode or QR code from a picture file (album scan). */
public class ScanImageUtil {

    /**
     * Upper limit for the longer side of the decoded bitmap. For example, a 4000 px side gives
     * sample 4, because 4000/2 = 2000 is still too large and 4000/4 = 1000 fits.
     */
    private static final int MAX_SIDE = 1280;

    /** The text of the code in the picture at path, or null when none is found. */
    public static String decodeImage(String path) {
        Bitmap bitmap = load(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, stored row by row with a stride equal to width, which is the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader spend more time searching the single image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as decodeImage.
     */
    public static String decode(String path) {
        return decodeImage(path);
    }

    private static Bitmap load(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills in only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubling keeps the sample size a power of two. For an unreadable file, outWidth and
        // outHeight are -1, so sample stays 1 and the second decodeFile returns null.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

/*
 * Builds a square black-on-transparent QR code bitmap from a string using ZXing. The text is
 * encoded as UTF-8 at the requested pixel width, and the BitMatrix is copied into a row-major ARGB
 * pixel array. The array is then written into a Bitmap of the matrix's own size. WriterException
 * from encoding is passed to the caller.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 二维码生成辅助类
 */
public class QRCodeUtil {
    /**
     * Opaque black in ARGB. Pixels that are never set stay 0, which is fully transparent.
     */
    private static final int BLACK = 0xff000000;

    public static Bitmap createQRCode(String str, int width) throws WriterException {
        //生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // UTF-8 is needed so that non-ASCII text such as Chinese is encoded correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width, width, hints);

        // The size is read back from the matrix instead of assuming it equals the requested width,
        // so the pixel array and bitmap always match the matrix.
        width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Row-major index: with width 200, the module at x 3 and y 2 lands at 2 * 200
                    // + 3 = 403.
                    pixels[y * width + x] = BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the rows are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}

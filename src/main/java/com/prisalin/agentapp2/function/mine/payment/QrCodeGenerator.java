/*
 * Renders text into a QR code Bitmap with ZXing, in two ways. createQrCodeBitmap uses UTF-8, the
 * highest error correction and a margin of 1. It crops the matrix to its dark area with
 * cropBitMatrix, paints opaque black and white pixels, and returns null on any exception.
 * createSimpleQrCodeBitmap sets only the charset, skips cropping, paints only dark modules, and
 * lets WriterException reach the caller.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Map;

/**
 * 二维码生成类
 */
public class QrCodeGenerator {

    public static Bitmap createQrCodeBitmap(String params, int widthPix, int heightPix) {
        try {
            // 配置参数
            Map<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 容器边距（最小是1，越大二维码容器边框越大）
            hints.put(EncodeHintType.MARGIN, 1);

            //QRCodeWriter是ZXing提供的二维码实现类
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(params, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            // 去除多余白边
            bitMatrix = cropBitMatrix(bitMatrix);
            // Dimensions come from the cropped matrix, so the bitmap is usually smaller than the
            // requested widthPix by heightPix.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row by row. With width 200, module (5, 2) lands at
                        // index 2 * 200 + 5 = 405, which matches the stride passed to setPixels.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
        }
        // This is reached only when encoding, cropping or bitmap creation threw, so callers must
        // handle a null bitmap.
        return null;
    }

    /**
     * @param content
     * @param size
     * @return
     * @throws WriterException
     */
    public static Bitmap createSimpleQrCodeBitmap(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new Hashtable<>();
        // 设置字符集编码类型
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        MultiFormatWriter writer = new MultiFormatWriter();
        // Without a MARGIN hint ZXing keeps its default quiet zone, and nothing is cropped here.
        // The code therefore sits inside a wider border than the cropped variant's.
        BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();

        int[] pixels = new int[width * height];

        // 下面这里按照二维码的算法，逐个生成二维码的图片，
        // 两个for循环是图片横列扫描的结果
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    // Light modules are never written and keep the array default 0, which in
                    // ARGB_8888 is fully transparent, so whatever lies behind the bitmap shows
                    // through.
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }

        // 生成二维码图片的格式，使用ARGB_8888
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 去除二维码多余边框
     *
     * @param matrix
     * @return
     */
    private static BitMatrix cropBitMatrix(BitMatrix matrix) {
        // The rectangle holds the left, top, width and height of the dark area. With {10, 10, 180,
        // 180}, the result is 181 by 181 and cell (0, 0) is copied from (10, 10).
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

}

/*
 * Keeps one ZXing MultiFormatReader, given its formats and the try-harder hint once, and decodes a
 * crop of each camera frame with it; decode is synchronized because that single reader is shared.
 */
package com.prisalin.agentapp2;

import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 预览帧条码解码：在扫描框区域内识别一维码和二维码
 */
public class PhotoCache {
    private final MultiFormatReader reader = new MultiFormatReader();

    public PhotoCache() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
                BarcodeFormat.UPC_A, BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /**
     * Decodes the luminance (Y) plane of an NV21 frame of width x height inside rect, clipped to
     * the frame. Returns null when no code is found or the rect lies outside the frame.
     */
    public synchronized ScanResult decode(byte[] data, int width, int height, Rect rect) {
        // Copies rect, because intersect below changes the Rect it is called on; a null rect means
        // the whole frame.
        Rect crop = rect == null ? new Rect(0, 0, width, height) : new Rect(rect);
        // The Y plane alone takes width*height bytes; intersect clips crop to the frame and fails
        // when they don't overlap, e.g. in a 640x480 frame the rect (600,400,700,500) becomes
        // (600,400,640,480), a 40x40 area.
        if (data == null || data.length < width * height || !crop.intersect(0, 0, width, height)) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                crop.left, crop.top, crop.width(), crop.height(), false);
        try {
            // decodeWithState keeps the hints set in the constructor, whereas decode(BinaryBitmap)
            // would reset them.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return new ScanResult(result.getText());
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on success and on failure alike, so no state from this frame carries into the
            // next.
            reader.reset();
        }
    }
}

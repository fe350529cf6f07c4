// Stand-in for the ZBar barcode decoder (not served, a native library): hands on to ZXing core, which reads
// the same 1D codes and QR codes from the luminance (Y) plane of a camera frame.
package com.dtr.zbar.build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ZBarDecoder {

    private final MultiFormatReader reader = new MultiFormatReader();

    public ZBarDecoder() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /** Returns the text of a code found in the crop of the Y plane of a camera frame, or null. */
    public synchronized String decodeCrop(byte[] data, int width, int height, int x, int y, int cropWidth, int cropHeight) {
        if (data == null || cropWidth <= 0 || cropHeight <= 0 || x < 0 || y < 0
                || x + cropWidth > width || y + cropHeight > height || data.length < width * height) {
            return null;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, x, y, cropWidth, cropHeight, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}

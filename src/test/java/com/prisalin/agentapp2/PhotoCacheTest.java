/*
 * Draws a CODE_128 barcode into the luminance plane of a synthetic NV21 camera frame. It then
 * checks that PhotoCache.decode reads the code inside the given scan rectangle, even when that
 * rectangle overhangs the frame. When the rectangle holds no code or lies wholly outside the
 * frame, decode must return null.
 */
package com.prisalin.agentapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoCacheTest {
    private static final int WIDTH = 480;
    private static final int HEIGHT = 640;

    /** An NV21 frame whose Y plane shows a CODE_128 waybill number at rows 200..300. */
    private static byte[] frameWithBarcode(String text) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 400, 100);
        // The NV21 size is the Y plane plus half as many chroma bytes: 480 * 640 * 3 / 2 = 460800.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        // Only the Y plane is set to white; the chroma bytes stay zero.
        java.util.Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 0xFF);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // Dark modules are placed at column 40 + x and row 200 + y. The 400x100 code
                    // therefore spans columns 40..439 and rows 200..299, inside the 480-pixel
                    // width.
                    frame[(200 + y) * WIDTH + 40 + x] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void decodesWaybillInsideScanBoxClippedToFrame() throws Exception {
        byte[] frame = frameWithBarcode("YD1234567890123");
        PhotoCache cache = new PhotoCache();

        // Rows 150..350 fully contain the barcode's rows 200..299.
        assertEquals("YD1234567890123", cache.decode(frame, WIDTH, HEIGHT, new Rect(0, 150, WIDTH, 350)).value);
        // a box reaching past the frame edge is clipped, not rejected
        assertEquals("YD1234567890123", cache.decode(frame, WIDTH, HEIGHT, new Rect(-50, 150, WIDTH + 50, 350)).value);
    }

    @Test
    public void noCodeInBoxOrBoxOutsideFrameGivesNull() throws Exception {
        byte[] frame = frameWithBarcode("YD1234567890123");
        PhotoCache cache = new PhotoCache();

        // Rows 400..600 lie below the barcode, so nothing is decoded there.
        assertNull(cache.decode(frame, WIDTH, HEIGHT, new Rect(0, 400, WIDTH, 600)));
        // The box starts at row 650, past the 640-row frame, so none of it overlaps the frame.
        assertNull(cache.decode(frame, WIDTH, HEIGHT, new Rect(0, HEIGHT + 10, WIDTH, HEIGHT + 100)));
    }
}

/*
 * Runs the scan screen under Robolectric with native graphics, so real PNG pictures drawn with
 * ZXing are decoded. One test checks that a found code comes back as the activity result, and the
 * other that a blank picture leaves the screen open with a toast.
 */
package com.example.modulemarketcommon.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The scan screen reads a code from a picture picked in the album and hands it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumScanTest {

    /**
     * Draws a 300×300 QR code at offset 50 on a white 400×400 bitmap, leaving a 50-pixel white
     * border; a null text gives a blank picture.
     */
    private static File picture(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(50 + x, 50 + y, Color.BLACK);
                    }
                }
            }
        }
        // The PNG goes to a temp file, so the activity reads it through a file Uri as it would an
        // album pick.
        File file = File.createTempFile("album", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static CaptureActivity pick(File file) throws InterruptedException {
        // The activity is resumed before the fake album result is delivered with request code 12.
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).create().start().resume().get();
        ((BaseScannerActivity) activity).onActivityResult(12, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The wait lasts up to 10 seconds, sleeping 20 ms and running the main looper's pending
        // tasks each round, until the activity finishes or a toast appears.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void codeInPickedPictureIsReturned() throws Exception {
        CaptureActivity activity = pick(picture("YD8801234567890"));
        assertTrue(activity.isFinishing());
        // A successful scan finishes with result code 11 and the decoded text under scan_result.
        assertEquals(11, Shadows.shadowOf(activity).getResultCode());
        assertEquals("YD8801234567890", Shadows.shadowOf(activity).getResultIntent().getStringExtra("scan_result"));
    }

    @Test
    public void pictureWithoutCodeKeepsScreenOpen() throws Exception {
        CaptureActivity activity = pick(picture(null));
        // A failed decode keeps the screen open and shows this toast instead.
        assertFalse(activity.isFinishing());
        assertEquals("未识别到二维码/条码", ShadowToast.getTextOfLatestToast());
    }
}

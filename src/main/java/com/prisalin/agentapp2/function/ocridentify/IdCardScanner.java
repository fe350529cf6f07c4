/*
 * Turns a camera preview frame into an ID number. The NV21 frame is compressed to JPEG, decoded to
 * a bitmap, cropped to the card window and handed to IdcardOCR. The crop starts at the left and
 * top offsets given to the constructor and keeps the 856 by 540 ratio that PreviewBorderView also
 * uses for its border. Each call stores its result on a fresh Person. A MediaScannerConnection is
 * also prepared to scan photoFile as a JPEG once connected.
 */
package com.prisalin.agentapp2.function.ocridentify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.bonree.agent.android.engine.external.Instrumented;
import com.yd.ocr.idcard.IdcardOCR;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.function.ocridentify.bean.Person;

import java.io.ByteArrayOutputStream;
import java.io.File;

@Instrumented
public class IdCardScanner implements ActivityCompat.OnRequestPermissionsResultCallback {

    private Context context;
    private Person person;
    private String deviceModel;
    private float left, top;
    private String savePath;
    File photoFile = null;
    final MediaScannerConnection scannerConnection;


    public IdCardScanner(Context context, float left, float top, String fileName) {
        // Once connected, the client scans photoFile as image/jpeg, and it disconnects after that
        // scan completes.
        scannerConnection = new MediaScannerConnection(this.context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                IdCardScanner.this.scannerConnection.scanFile(IdCardScanner.this.photoFile.getPath(), "image/jpeg");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                IdCardScanner.this.scannerConnection.disconnect();
            }
        });
        this.savePath = fileName;
        this.context = context;
        this.left = left;
        this.top = top;
        deviceModel = Build.MODEL;
    }

    /**
     * Turns an NV21 preview frame into JPEG, decodes it, crops the frame region and runs OCR. It
     * returns the detected id, "" when OCR throws, or null when the preview size cannot be read
     * or JPEG compression fails.
     */
    public String recognizeIdCard(byte[] data, Camera camera) {
        person = new Person();
        Bitmap bitmap;
        Camera.Size size = null;
        try {
            // Reading the camera parameters can throw; that case is logged and returns null
            // without touching the frame.
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            LogUtils.error(e.toString());
            return null;
        }
        int w = size.width;
        int h = size.height;
        Log.e("w-h", w + "+++" + h);
        YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream(data.length);
        // The whole frame is compressed at quality 100; if that fails, null is returned before any
        // bitmap exists.
        if (!image.compressToJpeg(new Rect(0, 0, w, h), 100, os)) {
            return null;
        }
        byte[] tmp = os.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactoryInstrumentation.decodeByteArray(tmp, 0, tmp.length, options);
        // The crop is h - 2 * top high and 856/540 times that wide, using integer division: h =
        // 1080 and top = 100 give 880 by 880 * 856 / 540 = 1394. left plus that width must fit
        // within w, or createBitmap throws out of this method.
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, (int) left, (int) top, (int) (h - 2 * top) * 856 / 540, (int) (h - 2 * top));
        String result = "";
        try {
            result= IdcardOCR.of(bitmap1).detectId();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("result", e.toString() + "....");
            // OCR failures fall back to the empty string, which callers can tell apart from the
            // null returned for an unreadable frame.
            result = "";
        }
        // Both bitmaps are recycled once OCR is done; only the returned string outlives the call.
        bitmap.recycle();
        bitmap1.recycle();
        System.gc();
        person.setId(result);
        String page = person.getId().toString() + ".....";
        return result;
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}

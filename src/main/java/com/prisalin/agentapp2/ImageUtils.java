package com.prisalin.agentapp2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.View;

import com.prisalin.modulemarketbase.widget.ScanBaseView;

import java.io.ByteArrayOutputStream;

/**
 * Maps the scan view's boxes onto camera preview frames. The preview is shown turned 90 degrees,
 * so a portrait view maps onto a frame of previewHeight x previewWidth.
 */
public class ImageUtils {

    /** The waybill box in the turned frame, for a preview of frameWidth x frameHeight. */
    public static Rect getScanRect(ScanBaseView view, int frameWidth, int frameHeight) {
        return toFrame(view.getWaybillRect(), view, frameHeight, frameWidth);
    }

    /** The phone box of the preview frame, cut out and turned upright; null if it cannot be read. */
    public static Bitmap getBitmap2(ScanBaseView view, Camera camera, byte[] data) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size size = params.getPreviewSize();
        Rect box = toFrame(view.getPhoneRect(), view, size.height, size.width);
        // A box in the turned frame maps back by turning it 90 degrees the other way.
        Rect frameRect = new Rect(box.top, size.height - box.right, box.bottom, size.height - box.left);
        if (frameRect.isEmpty()) {
            return null;
        }
        YuvImage image = new YuvImage(data, params.getPreviewFormat(), size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compressToJpeg(frameRect, 85, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        Bitmap crop = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (crop == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        return Bitmap.createBitmap(crop, 0, 0, crop.getWidth(), crop.getHeight(), matrix, true);
    }

    private static Rect toFrame(RectF box, View view, int width, int height) {
        if (box == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return new Rect(0, 0, width, height);
        }
        float scaleX = width / (float) view.getWidth();
        float scaleY = height / (float) view.getHeight();
        Rect rect = new Rect((int) (box.left * scaleX), (int) (box.top * scaleY),
                (int) (box.right * scaleX), (int) (box.bottom * scaleY));
        if (!rect.intersect(0, 0, width, height)) {
            rect.setEmpty();
        }
        return rect;
    }
}

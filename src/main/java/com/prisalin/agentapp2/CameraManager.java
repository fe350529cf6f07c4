/*
 * Holds at most one open Camera in a static field and wraps the calls on it in static synchronized
 * methods that do nothing while no camera is open. openCamera sets the preview size, frame-rate
 * range and auto focus. The size choice uses viewWidth and viewHeight, so they need to be set
 * before the call. A screen then sets the preview display, starts the preview, may focus, and
 * finishes with closeCamera. closeCamera clears the callback, stops the preview, releases the
 * camera and nulls the field, so the next openCamera opens a fresh camera.
 */
package com.prisalin.agentapp2;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码预览用的相机（竖屏），全局只打开一个
 */
public class CameraManager {
    private static final String TAG = "CameraManager";

    /** 预览控件的宽高，用来选择比例最接近的预览尺寸 */
    public static int viewWidth;
    public static int viewHeight;

    /**
     * Shared by all callers; null means no camera is open.
     */
    private static Camera camera;

    public static synchronized Camera getCamera() {
        return camera;
    }

    /**
     * Opens camera cameraId for portrait preview at about fps frames per second and hands preview
     * frames to callback. An already open camera is kept. Failures are logged and leave no camera.
     */
    public static synchronized void openCamera(int cameraId, int fps, Camera.PreviewCallback callback) {
        // A second open keeps the existing camera and its settings, and the new cameraId, fps and
        // callback are ignored.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes(), viewWidth, viewHeight);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            // Ranges are in thousandths of a frame per second, so fps 30 looks for 30000.
            int[] range = chooseFpsRange(parameters.getSupportedPreviewFpsRange(), fps * 1000);
            if (range != null) {
                parameters.setPreviewFpsRange(range[0], range[1]);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            // Turns the preview 90 degrees for a portrait screen.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            // Releases a camera that opened but could not be set up; if Camera.open itself threw,
            // camera is still null and closeCamera returns at once.
            closeCamera();
        }
    }

    /**
     * The preview size whose landscape ratio is closest to the portrait view's height / width,
     * the larger one on a tie; the first size when the view size is unknown.
     */
    static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int viewWidth, int viewHeight) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        if (viewWidth <= 0 || viewHeight <= 0) {
            return sizes.get(0);
        }
        // Preview sizes are landscape, so the view's long side over its short side is compared.
        // For example, a 1080x1920 view gives 1.78, so 1920x1080 (difference 0) beats 1280x960
        // (1.33).
        float target = Math.max(viewWidth, viewHeight) / (float) Math.min(viewWidth, viewHeight);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs(size.width / (float) size.height - target);
            // Differences within 0.001 count as a tie, and a tie goes to the larger area; the
            // first size passes the first clause, so best is set before the second clause is
            // reached.
            if (diff < bestDiff - 0.001f
                    || (Math.abs(diff - bestDiff) <= 0.001f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** The narrowest supported range that contains fps (in 1/1000 fps), else the last range. */
    static int[] chooseFpsRange(List<int[]> ranges, int fps) {
        if (ranges == null || ranges.isEmpty()) {
            return null;
        }
        int[] best = null;
        for (int[] range : ranges) {
            // For example, fps 30000 with ranges [15000,30000], [30000,30000] and [7000,30000]
            // picks [30000,30000], whose width is 0; on equal widths the earlier range is kept.
            if (range[0] <= fps && fps <= range[1]
                    && (best == null || range[1] - range[0] < best[1] - best[0])) {
                best = range;
            }
        }
        return best != null ? best : ranges.get(ranges.size() - 1);
    }

    public static synchronized void setPreviewDisplay(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "set preview display failed", e);
        }
    }

    public static synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public static synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public static synchronized void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** 对焦一次，预览未开始时忽略 */
    public static synchronized void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera == null) {
            return;
        }
        try {
            // Camera.autoFocus throws a RuntimeException when the preview has not started, and
            // that is only logged.
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "auto focus failed", e);
        }
    }

    /** 停止预览并释放相机 */
    public static synchronized void closeCamera() {
        if (camera == null) {
            return;
        }
        // The callback is cleared first, so no frame is delivered while the camera is stopped and
        // released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public static void releaseCamera() {
        closeCamera();
    }
}

/*
 * Configures an android.hardware.Camera preview. initFromCamera must run first: it records the
 * screen size with the longer side as x and picks the supported preview size that is closest in
 * shape, then in pixel count. applyCameraParameters then writes the focus mode, that preview size
 * and a 90-degree display rotation back to the camera. getCameraResolution returns the chosen
 * size, which is null until initFromCamera has run.
 */
package com.example.modulemarketcommon.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/** Chooses the preview size closest to the screen and applies it, with continuous focus where offered. */
public class CameraConfig {

    private final Context context;
    /**
     * The longer side is always x; for example, a 1080x2340 portrait screen is stored as (2340,
     * 1080).
     */
    private Point screenResolution;
    /**
     * Null until initFromCamera runs; in that case applyCameraParameters leaves the preview size
     * as it is.
     */
    private Point cameraResolution;

    public CameraConfig(Context context) {
        this.context = context;
    }

    /** Reads the screen size and picks the camera's best preview size for it. */
    public void initFromCamera(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // the preview runs in landscape: the long side is the width
        screenResolution = new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
        cameraResolution = bestPreviewSize(camera.getParameters(), screenResolution);
    }

    public void applyCameraParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        // Safe mode skips focus setup entirely. Otherwise continuous-picture focus is chosen if
        // supported, then auto, and if neither is listed the current mode is kept.
        if (!safeMode) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        camera.setParameters(parameters);
        // Turns the landscape sensor preview to suit a portrait display.
        camera.setDisplayOrientation(90);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    private static Point bestPreviewSize(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters == null ? null : parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            // With no list of supported sizes, this falls back to the current preview size, and
            // then to the screen size itself.
            Camera.Size size = parameters == null ? null : parameters.getPreviewSize();
            return size == null ? new Point(screen) : new Point(size.width, size.height);
        }
        double screenRatio = (double) screen.x / screen.y;
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Long side over short side, so portrait and landscape sizes compare the same way.
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            // prefer the same shape, then the size nearest the screen's
            double score = Math.abs(ratio - screenRatio) * 10000
                    + Math.abs(size.width * size.height - screen.x * screen.y) / 1000.0;
            // Example for a 2340x1080 screen (ratio 2.167): 1920x1080 scores 3889 + 453.6 =
            // 4342.6, while 2160x1080 scores 1667 + 194.4 = 1861.4 and wins. With strict
            // less-than, the first of two tied sizes is kept.
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return new Point(best.width, best.height);
    }
}

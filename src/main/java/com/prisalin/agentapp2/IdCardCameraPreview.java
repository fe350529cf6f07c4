/*
 * Drives the legacy Camera API for a capture screen. openDriver opens the default camera once,
 * picks the supported preview size closest to the screen, asks for auto focus when offered and
 * binds the surface, but does not start preview. The previewing flag guards startPreview and
 * stopPreview, so repeated calls do nothing, and the torch helpers change the flash only when the
 * camera lists the mode. closeCamera stops preview and releases the camera, after which openDriver
 * opens it afresh.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Back camera behind the ID-card frame: opens it on a surface, switches the torch, and hands one
 * preview frame to the activity (a Camera.PreviewCallback) when a picture is asked for.
 */
public class IdCardCameraPreview {

    private final Activity activity;
    private final int screenWidth;
    private final int screenHeight;
    private Camera camera;
    /**
     * True between startPreview and stopPreview, so neither call reaches the camera twice in a
     * row.
     */
    private boolean previewing;

    public IdCardCameraPreview(Activity activity, int screenWidth, int screenHeight, float startX, float startY) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public boolean isOpened() {
        return camera != null;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() gives null when the device has no back-facing camera; that case
            // becomes an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        // All settings go out in one setParameters call before the surface is bound; startPreview
        // must still be called afterwards.
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = closestPreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        camera.setPreviewDisplay(holder);
    }

    /** The preview size nearest the screen, long side against long side. */
    private Camera.Size closestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        // Preview sizes are landscape, so width is compared with the long side. For a 1080x1920
        // screen, 1920x1080 scores 0 and 1280x720 scores 640+360=1000, so 1920x1080 wins. The
        // longs keep the sums from overflowing. Strict < keeps the first of equal scores.
        int longSide = Math.max(screenWidth, screenHeight);
        int shortSide = Math.min(screenWidth, screenHeight);
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width - longSide) + Math.abs((long) size.height - shortSide);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void turnOnLight() {
        setFlash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOffLight() {
        setFlash(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlash(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Focuses, then passes the next preview frame to the activity. */
    public void requestPictureFrame() {
        // Returns silently when the camera is closed, preview is off, or the activity cannot
        // receive frames.
        if (camera == null || !previewing || !(activity instanceof Camera.PreviewCallback)) {
            return;
        }
        final Camera.PreviewCallback callback = (Camera.PreviewCallback) activity;
        try {
            // The one-shot callback is set whatever the focus outcome, so the activity gets
            // exactly the next frame after focusing ends.
            camera.autoFocus((success, cam) -> cam.setOneShotPreviewCallback(callback));
        } catch (RuntimeException e) {
            // focusing is not offered: take the frame as it is
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public void closeCamera() {
        if (camera != null) {
            // Preview is stopped before release, and the field is nulled so isOpened reports
            // false.
            stopPreview();
            camera.release();
            camera = null;
        }
    }
}

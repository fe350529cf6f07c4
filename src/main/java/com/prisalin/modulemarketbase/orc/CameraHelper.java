/*
 * Wraps the android.hardware.Camera API for a back-facing camera. The constructor opens the first
 * back camera found, and the other methods skip their work when there is no camera and otherwise
 * forward the preview display, size, format and callback to it. The preview callback is stored so
 * that resume can reapply it, together with the display orientation, after reopening. release
 * frees the camera and clears the context and callback, and resume reopens the camera by its
 * remembered id.
 */
package com.prisalin.modulemarketbase.orc;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public class CameraHelper {
    private Context context;
    private Camera.PreviewCallback previewCallback;
    /**
     * Index of the first back-facing camera; it stays 0 if none is found.
     */
    private int cameraId;

    private Camera camera;

    public CameraHelper(Context pContext) {
        this.context = pContext;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            // Only the first back-facing camera is opened; with none, camera stays null and the
            // guarded methods do nothing.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                camera = Camera.open(cameraId);
                break;
            }
        }
    }

    /**
     * Handling orientation between device and Camera
     *
     * @param mContext context
     */
    private void applyDisplayOrientation(Context mContext) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // The context must be an Activity, because the display rotation is read from its window
        // manager.
        int rotation = ((Activity) mContext).getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // Example: a camera mounted at 90 degrees on a device at ROTATION_0 gives (90 - 0 + 360) %
        // 360 = 90, and at ROTATION_90 it gives 0; adding 360 keeps the value non-negative before
        // the modulo.
        int result = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);
    }

    public void autoFocus() {
        if (camera == null) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        try {
                            // The callback's camera parameter hides the field; after a successful
                            // focus, focusing is cancelled and any failure is only logged.
                            camera.cancelAutoFocus();
                        } catch (RuntimeException ex) {
                            Log.e("TAG", "Unexpected exception while cancelling focusing", ex);
                        }
                    }

                }
            });
        } catch (Exception e) {
            Log.e("camera", "focus failed", e);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public List<Camera.Size> getPreviewSizes() {
        if (camera == null) {
            return null;
        }
        return camera.getParameters().getSupportedPreviewSizes();
    }

    /**
     * 释放相机资源
     */
    public void release() {
        // The camera is released only when one is open; the nulling below always runs.
        if (camera != null) {
            camera.release();
        }
        context = null;
        camera = null;
        previewCallback = null;
    }

    public void stopPreviewCallback() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallbackWithBuffer(null);
    }

    public void resume() {
        try {
            if (camera == null) {
                camera = Camera.open(cameraId);
            }
            applyDisplayOrientation(context);
            camera.setPreviewCallbackWithBuffer(previewCallback);
        } catch (Exception e) {
            Log.e("camera", "resume failed", e);
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback cb) {
        // Stored even without a camera, so that resume can apply it once one is opened.
        previewCallback = cb;
        if (camera == null) {
            return;
        }
        camera.setPreviewCallbackWithBuffer(cb);
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e("camera", "set preview display failed", e);
        }
    }

    public void configureAndStartPreview(Camera.Size previewSize, int previewFormat) {
        if (camera != null && previewSize != null) {
            Camera.Parameters cameraParameters = camera.getParameters();

            // setRotation sets the rotation recorded for captured pictures, not for the preview;
            // the preview starts only when both the camera and the size are present.
            cameraParameters.setRotation(0);
            cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
            cameraParameters.setPreviewFormat(previewFormat);
            camera.setParameters(cameraParameters);
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera == null) {
            return;
        }
        // The callback is detached first, so no more frames reach it while the preview stops.
        camera.setPreviewCallbackWithBuffer(null);
        camera.stopPreview();
    }
}

/*
 * Ties a camera's preview to this view's surface: the preview starts only once both a camera is
 * set and the surface exists, whichever comes second. A change of surface size restarts it, and
 * losing the surface or swapping cameras stops it; the view never opens or releases a camera.
 */
package com.prisalin.agentapp2.common.ui.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the preview of the camera handed in by setCamera; setCamera(null) stops showing it (the
 * owner releases the camera).
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean surfaceReady;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        // Setting the same camera again is ignored, so a running preview isn't restarted.
        if (this.camera == camera) {
            return;
        }
        if (this.camera != null) {
            this.camera.stopPreview();
        }
        this.camera = camera;
        if (camera != null && surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // The preview is turned a fixed 90 degrees, whatever the device's current rotation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            // The preview is stopped before the display is set again for the new size.
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}

// Stand-in for Google CameraView (not served; a camera device): a blank view that reports itself opened and closed; with no camera behind it, takePicture delivers no picture.
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {}

        public void onCameraClosed(CameraView cameraView) {}

        public void onPictureTaken(CameraView cameraView, byte[] data) {}
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private boolean opened;
    private int flash;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        if (!opened) {
            opened = true;
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onCameraOpened(this);
            }
        }
    }

    public void stop() {
        if (opened) {
            opened = false;
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onCameraClosed(this);
            }
        }
    }


    /** No camera is attached, so no picture is taken. */
    public void takePicture() {}

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }
}

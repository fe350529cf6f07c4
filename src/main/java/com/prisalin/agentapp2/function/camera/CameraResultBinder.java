package com.prisalin.agentapp2.function.camera;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * Carries a taken picture back to the caller in a result's extras (Bundle.putBinder), which spares
 * the size limit of a parcelled bitmap.
 */
public class CameraResultBinder extends Binder {

    private final Bitmap bitmap;

    public CameraResultBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

/*
 * Puts the bitmap on the target unchanged and returns it; the load source is ignored.
 */
package com.prisalin.agentapp2;

import android.graphics.Bitmap;

public final class ImageViewDisplayer implements BitmapDisplayer {
    @Override
    public Bitmap display(Bitmap bitmap, SizedTarget imageAware, ImageSource loadedFrom) {
        imageAware.setImageBitmap(bitmap);
        return bitmap;
    }
}

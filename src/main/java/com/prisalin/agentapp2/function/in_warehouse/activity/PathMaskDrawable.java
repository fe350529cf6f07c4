package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

/**
 * Draws the wrapped drawable with the area of the path cut out, leaving that area transparent.
 */
public class PathMaskDrawable extends Drawable {
    private Paint paint;
    private Drawable drawable;
    private Path path = new Path();

    public PathMaskDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Default mask path
        path.addRect(100, 100, 200, 200, Path.Direction.CW);

        // Create Paint for masking
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
    }

    /**
     * Passing null or an empty path makes draw show the wrapped drawable unmasked.
     */
    public void setPath(Path path) {
        this.path = path;
    }

    @Override
    public void draw(Canvas canvas) {
        // Match the wrapped drawable's bounds
        drawable.setBounds(getBounds());

        // Use path if we have one
        if (path == null || path.isEmpty()) {
            drawable.draw(canvas);
        } else {
            // Create new off-screen layer
            int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            // draw the wrapped drawable
            drawable.draw(canvas);

            // Set transfer mode to CLEAR for mask
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            // Draw the path
            canvas.drawPath(path, paint);

            // Finally reset Xfer Mode
            paint.setXfermode(null);

            // Now blit it back
            canvas.restoreToCount(count);
        }
    }

    @Override
    public int getOpacity() {
        if (path == null || path.isEmpty()) {
            return drawable.getOpacity();
        }
        return Drawable.resolveOpacity(drawable.getOpacity(), PixelFormat.TRANSLUCENT);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        drawable.setColorFilter(cf);
    }

}

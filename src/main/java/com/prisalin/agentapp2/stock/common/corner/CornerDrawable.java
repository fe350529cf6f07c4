/*
 * Paints a background drawable, then tints it with a solid colour inside a rounded rectangle that
 * is kept separate from the drawable's own bounds and moved with resetRect. Alpha and colour
 * filter reach only the tint paint, never the background.
 */
package com.prisalin.agentapp2.stock.common.corner;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class CornerDrawable extends Drawable {
    private final float radius;
    private final Drawable bgDrawable;
    private final int color;
    private RectF roundRect;
    private Paint mPaint;
    /**
     * The Rect is copied into a RectF, so later changes to the caller's Rect do not move the tint.
     */
    public CornerDrawable(Rect bounds, float radius, Drawable bgDrawable, int color) {
        this.radius = radius;
        this.bgDrawable = bgDrawable;
        this.color = color;
        roundRect = new RectF(bounds);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
    }
    @Override
    public void draw(Canvas canvas) {
        if (bgDrawable != null) {
            // The offscreen layer makes SRC_IN keep the tint only where the background has pixels,
            // not where earlier canvas content does; with no background nothing is drawn at all.
            int saveCount = canvas.saveLayer(null,null, Canvas.ALL_SAVE_FLAG);
            bgDrawable.setBounds(getBounds());
            bgDrawable.draw(canvas);
            if (!roundRect.isEmpty()) {
                mPaint.setColor(color);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawRoundRect(roundRect, radius, radius, mPaint);
                // Cleared so the shared paint is not left in SRC_IN mode.
                mPaint.setXfermode(null);
            }
            canvas.restoreToCount(saveCount);
        }
    }
    public final int getColor() {
        return color;
    }
    public final void resetRect(Rect bounds) {
        roundRect.set(bounds);
        invalidateSelf();
    }
    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }
    @SuppressWarnings("deprecation")
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

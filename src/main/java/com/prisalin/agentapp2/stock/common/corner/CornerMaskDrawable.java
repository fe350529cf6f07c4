/*
 * Drawable that draws a wrapped background and then recolors a rounded rectangle of it with a fill
 * color, only where the background has pixels. All drawing happens in one offscreen layer, so the
 * SRC_IN blend sees only the background's pixels.
 */
package com.prisalin.agentapp2.stock.common.corner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 在原背景上，用填充色按 SRC_IN 覆盖一块圆角矩形区域
 */
public final class CornerMaskDrawable extends Drawable {
    private final float cornerRadius;
    private final Drawable content;
    private final int fillColor;
    private RectF rectF;
    private Paint paint;
    private int alpha = 255;

    public CornerMaskDrawable(Rect rect, float cornerRadius2, Drawable drawable, int fillColor2) {
        this.cornerRadius = cornerRadius2;
        this.content = drawable;
        this.fillColor = fillColor2;
        this.rectF = new RectF(rect);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAntiAlias(true);
    }

    public final void setCornerBounds(Rect rect) {
        this.rectF.set(rect);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        /**
         * 在此方法中绘制 drawable 的内容。在调用绘制之前，系统会确保在 Canvas 对象上应用正确的转换矩阵，并将剪辑裁长方形界。此 Drawable 绘制的所有内容都必须包含在这些边界内，而且 Drawable 必须正确处理 Alpha 和 Color 滤镜设置。
         */
        if (content != null) {
            // The separate layer makes SRC_IN blend against the background alone rather than
            // whatever the canvas already holds; restoreToCount composites it back.
            int saveLayer = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
            content.setBounds(getBounds());
            content.draw(canvas);
            if (!this.rectF.isEmpty()) {
                this.paint.setColor(this.fillColor);
                // Fill alpha is scaled by the drawable's alpha. A fill alpha of 128 with
                // setAlpha(128) gives 128*128/255 = 64 after integer division.
                this.paint.setAlpha(Color.alpha(this.fillColor) * this.alpha / 255);
                this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawRoundRect(this.rectF, this.cornerRadius, this.cornerRadius, this.paint);
                this.paint.setXfermode(null);
            }
            canvas.restoreToCount(saveLayer);
        }
    }

    @Override
    public void setAlpha(int i) {
        // Stored only for the fill paint's alpha. It does not invalidate and does not change how
        // the wrapped content is drawn.
        this.alpha = i;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the content and the rounded fill may leave pixels
        // partly transparent.
        return -3;
    }
}

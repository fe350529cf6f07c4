/*
 * Gives a RelativeLayout rounded corners by masking its whole drawing, children included. draw()
 * saves a layer holding a white rounded rectangle as the mask, then a second layer whose paint
 * uses SRC_IN, and lets the layout draw into that second layer. It then restores both, so only
 * pixels inside the rounded shape reach the screen. onLayout refreshes the shared bounds to the
 * view's width and height.
 */
package com.prisalin.agentapp2.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角RelativeLayout
 */
class RoundRelativeLayout extends RelativeLayout {

    private final RectF bounds = new RectF();
    private final Paint xferPaint = new Paint();
    private final Paint maskPaint = new Paint();
    /**
     * In pixels, as drawRoundRect takes it; it stays at 20 since nothing here sets it.
     */
    private float cornerRadius = 20;
    private Context context;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void drawRoundMask(Canvas canvas) {
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
        // Opened after the mask is drawn so that, on restore, SRC_IN keeps the content only where
        // the mask has pixels.
        canvas.saveLayer(bounds, xferPaint, Canvas.ALL_SAVE_FLAG);
    }

    private void initPaints(Context context) {
        this.context = context;
        xferPaint.setAntiAlias(true);
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);
    }

    private void updateBounds(int w, int h) {
        this.bounds.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        drawRoundMask(canvas);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBounds(getWidth(), getHeight());
    }
}

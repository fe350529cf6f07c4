/*
 * Dims everything outside a centred scan box with a translucent mask and marks the box's four
 * corners with short bars in the corner colour. init reads the display density and sets the
 * default box size, so it must run before the first draw; the two setters change the size and
 * redraw. computeBoxRect rebuilds one shared box from the current view size on each call, and
 * getScanBoxAreaRect copies that box and scales it into preview-frame coordinates.
 */
package com.prisalin.modulemarketbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码遮罩：框外区域着色，画出扫描框的四角；扫描框水平垂直居中
 */
public class ScanBoxView extends View {
    /**
     * An alpha of 0x80 makes the mask about half opaque, so the camera preview shows through
     * dimmed.
     */
    private static final int MASK_COLOR = 0x80000000;
    private static final int CORNER_COLOR = 0xFFFF8A00;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every computeBoxRect call so drawing allocates no Rect; a caller that keeps the
     * box must copy it, as getScanBoxAreaRect does.
     */
    private final Rect boxRect = new Rect();
    /**
     * Stays 0 until init runs; until then the corner bars in onDraw have zero size.
     */
    private float density;
    private int rectWidth;
    private int barcodeRectHeight;

    public ScanBoxView(Context context) {
        super(context);
    }

    /**
     * Sets up the paint and the default box (screen width less 60 dp, 120 dp tall). attrs are the
     * host view's XML attributes; the box keeps its defaults.
     */
    public void init(AttributeSet attrs) {
        // Example: density 3 on a 1080 px wide screen gives rectWidth 1080 - 180 = 900 px and
        // barcodeRectHeight 360 px.
        density = getResources().getDisplayMetrics().density;
        rectWidth = getResources().getDisplayMetrics().widthPixels - (int) (60 * density);
        barcodeRectHeight = (int) (120 * density);
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }

    public void setBarcodeRectHeight(int barcodeRectHeight) {
        this.barcodeRectHeight = barcodeRectHeight;
        invalidate();
    }

    private Rect computeBoxRect() {
        // The box is capped at the view size, so it never overflows the view; centring uses
        // integer halving, e.g. view width 1080 and box width 900 give left 90.
        int width = Math.min(rectWidth, getWidth());
        int height = Math.min(barcodeRectHeight, getHeight());
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        boxRect.set(left, top, left + width, top + height);
        return boxRect;
    }

    /**
     * The box in the coordinates of a preview frame turned upright (90 degrees clockwise), whose
     * height is previewWidth: the view's height is scaled to previewWidth. Before layout the box
     * is returned unscaled.
     */
    public Rect getScanBoxAreaRect(int previewWidth) {
        // Copied because computeBoxRect returns the shared boxRect, which the next draw would
        // overwrite.
        Rect box = new Rect(computeBoxRect());
        if (getHeight() > 0) {
            // Example: view height 2000 and previewWidth 1080 give ratio 0.54, so a box top of 820
            // becomes 442; both axes use this same ratio.
            float ratio = previewWidth / (float) getHeight();
            box.set((int) (box.left * ratio), (int) (box.top * ratio),
                    (int) (box.right * ratio), (int) (box.bottom * ratio));
        }
        return box;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect box = computeBoxRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Top and bottom strips span the full width, while the side strips only span the box's
        // height, so no strip overlaps another and the mask keeps one even shade.
        canvas.drawRect(0, 0, width, box.top, paint);
        canvas.drawRect(0, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, width, box.bottom, paint);
        canvas.drawRect(0, box.bottom, width, height, paint);

        // Each corner is drawn inside the box as one horizontal and one vertical bar, each 20 dp
        // long and 4 dp thick.
        float corner = 20 * density;
        float stroke = 4 * density;
        paint.setColor(CORNER_COLOR);
        // 四角：每个角一横一竖
        canvas.drawRect(box.left, box.top, box.left + corner, box.top + stroke, paint);
        canvas.drawRect(box.left, box.top, box.left + stroke, box.top + corner, paint);
        canvas.drawRect(box.right - corner, box.top, box.right, box.top + stroke, paint);
        canvas.drawRect(box.right - stroke, box.top, box.right, box.top + corner, paint);
        canvas.drawRect(box.left, box.bottom - stroke, box.left + corner, box.bottom, paint);
        canvas.drawRect(box.left, box.bottom - corner, box.left + stroke, box.bottom, paint);
        canvas.drawRect(box.right - corner, box.bottom - stroke, box.right, box.bottom, paint);
        canvas.drawRect(box.right - stroke, box.bottom - corner, box.right, box.bottom, paint);
    }
}

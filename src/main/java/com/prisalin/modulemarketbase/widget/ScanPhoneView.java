/*
 * Draws the scan overlay that sits over the camera preview in ScanBaseView. Each onDraw first lays
 * out a horizontal band from the view width. It then dims everything outside that band, draws a
 * short bracket at each of the band's four corners and a thin line across the band's middle.
 * getPhoneRect exposes the same band rectangle to the host view.
 */
package com.prisalin.modulemarketbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.View;

import com.prisalin.modulemarketbase.R;

public class ScanPhoneView extends View {
    private int[] border = null;
    private Path clipPath;
    private RectF clipRect;

    private Paint paint;

    private Context context;

    private float density;
    /**
     * Length of each corner bracket arm in pixels.
     */
    private float cornerSize = 40;                              //四角的尺寸
    /**
     * Reset to 4 * density on every draw by updateClip, so this initial 8 is never used when
     * drawing.
     */
    private float cornerStrokeWidth = 8;                        //四角的画笔宽度
    private RectF rectF = new RectF();                          //手机位置框
    /**
     * The band is 0.618 of the width wide and 0.139 of the width tall, and its bottom edge sits at
     * 0.3 of the width.
     */
    float borderWidthRate = 0.618f;
    float borderHeightRate = 0.139f;
    float borderPosition = 0.3f;       //不居中
    /**
     * Forced to 0 by updateClip before any drawing, so the band has square corners.
     */
    private float radius = 12;                                   //圆角
    private int previewWidth;
    private int previewHeight;

    public ScanPhoneView(Context context) {
        super(context);
        this.context = context;
        clipPath = new Path();
        clipRect = new RectF();
        this.density = getResources().getDisplayMetrics().density;
        paint = new Paint();
        // onDraw sets this colour again before the brackets, because the mid-line step leaves a
        // different colour on the paint.
        paint.setColor(0x66000000);
    }

    public int dp2px(float dpValue, float scale) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 40 dp at scale 3 gives
        // 120.5, so 120.
        return (int) (dpValue * scale + 0.5f);
    }

    public RectF getPhoneRect() {
        return rectF;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Divides the view width by the preview height because the preview frame lies sideways to
        // the portrait view; 1080 / 1080 gives 1.
        float scale = (float) getWidth() / (float) previewHeight;
        float p_h = getHeight();

        float cornerWidth = cornerSize;
        // Recomputes the band from the current size before clipping, so the overlay follows size
        // changes.
        updateClip();
        canvas.save();
        //挖空框内区域，只给框外区域着色
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);   //clipPath为需要挖空区域的path
        // Only the area outside the band is filled, which leaves the band clear over the preview.
        canvas.drawColor(0x80000000);
        canvas.drawRoundRect(clipRect, radius, radius, paint);
        // restore removes the clip so the brackets and mid-line can be drawn over the band edge.
        canvas.restore();
        paint.setColor(0x66000000);
        paint.setStrokeWidth(cornerStrokeWidth);
        //左上角
        canvas.drawLine(clipRect.left, clipRect.top + cornerStrokeWidth / 2, clipRect.left + cornerWidth + cornerStrokeWidth / 2,
                clipRect.top + cornerStrokeWidth / 2, paint);
        // Each bracket line is inset by half the stroke width, so the stroke stays inside the band
        // edge instead of straddling it.
        canvas.drawLine(clipRect.left + cornerStrokeWidth / 2, clipRect.top + cornerStrokeWidth / 2, clipRect.left + cornerStrokeWidth / 2,
                clipRect.top + cornerWidth + cornerStrokeWidth / 2, paint);
        //右上角
        canvas.drawLine(clipRect.right - cornerWidth - cornerStrokeWidth / 2, clipRect.top + cornerStrokeWidth / 2, clipRect.right,
                clipRect.top + cornerStrokeWidth / 2, paint);
        canvas.drawLine(clipRect.right - cornerStrokeWidth / 2, clipRect.top + cornerStrokeWidth / 2, clipRect.right - cornerStrokeWidth / 2,
                clipRect.top + cornerWidth + cornerStrokeWidth / 2, paint);
        //右下角
        canvas.drawLine(clipRect.right - cornerWidth - cornerStrokeWidth / 2, clipRect.bottom - cornerStrokeWidth / 2, clipRect.right,
                clipRect.bottom - cornerStrokeWidth / 2, paint);
        canvas.drawLine(clipRect.right - cornerStrokeWidth / 2, clipRect.bottom - cornerWidth - cornerStrokeWidth / 2, clipRect.right - cornerStrokeWidth / 2,
                clipRect.bottom - cornerStrokeWidth / 2, paint);
        //左下角
        canvas.drawLine(clipRect.left, clipRect.bottom - cornerStrokeWidth / 2, clipRect.left + cornerWidth + cornerStrokeWidth / 2,
                clipRect.bottom - cornerStrokeWidth / 2, paint);
        canvas.drawLine(clipRect.left + cornerStrokeWidth / 2, clipRect.bottom - cornerWidth - cornerStrokeWidth / 2, clipRect.left + cornerStrokeWidth / 2,
                clipRect.bottom - cornerStrokeWidth / 2, paint);
        if (border != null) {
            paint.setStrokeWidth(3);
            canvas.drawLine(border[0] * scale, border[1] * scale, border[2] * scale, border[3] * scale, paint);
            canvas.drawLine(border[2] * scale, border[3] * scale, border[4] * scale, border[5] * scale, paint);
            canvas.drawLine(border[4] * scale, border[5] * scale, border[6] * scale, border[7] * scale, paint);
            canvas.drawLine(border[6] * scale, border[7] * scale, border[0] * scale, border[1] * scale, paint);
        }

        setPosition(getWidth(), getHeight());
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        paint.setColor(context.getResources().getColor(R.color.back_line_3));
        paint.setStrokeWidth(1);
        // Line across the vertical middle of the band, e.g. y = 249 for a band from 174 to 324.
        canvas.drawLine(left, top + (bottom - top) / 2, right, top + (bottom - top) / 2, paint);
    }

    public void setPosition(int w, int h) {
        // Only the width is used. For w = 1080: height 150.12, bottom 324, top 173.88, left (int)
        // 206.28 = 206, right 874.
        float width, height, top;       //不居中
        width = w;
        height = w * borderHeightRate;
        top = w * borderPosition;
        rectF.left = (int) ((1.0f - borderWidthRate) * width * 0.5);
        rectF.right = width - rectF.left;
        rectF.top = top - height;
        rectF.bottom = top;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void updateClip() {
        radius = 0;                                     //不使用圆角
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Canvas.clipPath is not supported by hardware-accelerated drawing on older platform
            // versions, so this view draws in software.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        cornerStrokeWidth = 4 * density;

        // Keeps rectF, which getPhoneRect returns, in step with the area that is cut out.
        setPosition(getWidth(), getHeight());

        clipPath.reset();
        clipRect.set(rectF.left, rectF.top, rectF.right, rectF.bottom);
        clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
    }
}

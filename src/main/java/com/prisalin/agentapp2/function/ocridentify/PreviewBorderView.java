/*
 * Draws the ID card framing overlay on a transparent SurfaceView kept on top of the camera
 * preview. Once the surface exists, a background thread draws a single frame: the whole surface
 * dimmed, a card-shaped window cleared to full transparency, 50-pixel marks at each corner, and a
 * hint text centred above the window. setBorderPosition must run before the surface is created,
 * because the border size and position are set only there. The frame is not redrawn until the
 * surface is created again.
 */
package com.prisalin.agentapp2.function.ocridentify;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prisalin.agentapp2.R;

public class PreviewBorderView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private Paint borderPaint, linePaint;
    private SurfaceHolder holder;
    private Canvas canvas;
    private Thread drawThread;
    private String hintText;
    private float textSize;
    private int textColor;
    private float screenWidth, screenHeight;
    private DisplayMetrics displayMetrics;

    private float borderHeight;
    private float borderWidth;
    private float left;
    private float top;

    public PreviewBorderView(Context context) {
        this(context, null);
    }

    public PreviewBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before the paints are built because linePaint takes its color from
        // textColor.
        readAttributes(context, attrs);
        initPaints(context);
    }


    private int width, height;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        width = getWidth();
        height = getHeight();
        // Each surface creation starts a new thread that draws one frame and ends; surfaceChanged
        // does not redraw.
        drawThread = new Thread(this);
        drawThread.start();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // The thread is interrupted and dropped, and a later surfaceCreated starts a fresh
            // one.
            drawThread.interrupt();
            drawThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawBorder() {
        try {
            // lockCanvas can return null when the surface is not ready; the exception that follows
            // is caught and the unlock is skipped.
            canvas = holder.lockCanvas();
            // An alpha of 100 out of 255 darkens the whole surface to about 39 percent black.
            canvas.drawARGB(100, 0, 0, 0);
            Log.e("框尺寸", "宽度" + borderWidth + "====高度" + borderHeight + "screenwidth=" + screenWidth + "screenheight=" + screenHeight);
            // borderPaint uses the CLEAR mode, so this rectangle erases the dimming and leaves a
            // fully see-through card window.
            canvas.drawRect(new RectF(left, top, left + borderWidth, top + borderHeight), borderPaint);
            // Each corner gets two 50-pixel strokes running inward along its two edges, drawn with
            // the 6-pixel line paint.
            canvas.drawLine(left, top, left, top + 50, linePaint);
            canvas.drawLine(left, top, left + 50, top, linePaint);
            canvas.drawLine(left + borderWidth, top, left + borderWidth - 50, top, linePaint);
            canvas.drawLine(left + borderWidth, top, left + borderWidth, top + 50, linePaint);
            canvas.drawLine(left + borderWidth, top + borderHeight, left + borderWidth, top + borderHeight - 50, linePaint);
            canvas.drawLine(left + borderWidth, top + borderHeight, left + borderWidth - 50, top + borderHeight, linePaint);
            canvas.drawLine(left, top + borderHeight, left + 50, top + borderHeight, linePaint);
            canvas.drawLine(left, top + borderHeight, left, top + borderHeight - 50, linePaint);
            linePaint.setTextSize(textSize);
            linePaint.setAntiAlias(true);
            linePaint.setDither(true);
            float hintTextWidth = linePaint.measureText(hintText);
            // The hint is centred over the window, with its baseline one text size above the top
            // edge. With left 100, borderWidth 1394 and a 400-pixel text, x is 100 + 697 - 200 =
            // 597.
            canvas.drawText(hintText, left + borderWidth / 2 - hintTextWidth / 2, top - textSize, linePaint);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void initPaints(Context context) {
        holder = getHolder();
        holder.addCallback(this);
        // The transparent format plus placing the surface on top lets the preview underneath show
        // through both the cleared window and the dimmed area.
        holder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        linePaint = new Paint();
        linePaint.setColor(textColor);
        linePaint.setStrokeWidth(6f);
        setKeepScreenOn(true);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PreviewBorderView);
        try {
            // Defaults are 16dp converted to pixels, green text and a built-in hint string when
            // the attribute is absent; the TypedArray is recycled even if reading fails.
            float defTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            textSize = ta.getDimension(R.styleable.PreviewBorderView_borderHintTextSize, defTextSize);
            textColor = ta.getColor(R.styleable.PreviewBorderView_borderHintTextColor, Color.GREEN);
            hintText = ta.getString(R.styleable.PreviewBorderView_borderHintText);
            if (hintText == null) {
                hintText = "请将身份证正面正着放在框内,并对齐边框";
            }
        } finally {
            ta.recycle();
        }
    }

    /**
     * The border height is the screen height minus top twice, and the width keeps the 856 by 540
     * ratio: a 1080-pixel screen with top 100 gives 880 by about 1394.96. IdCardScanner crops with
     * the same formula on the preview height, so the two match only when those heights and offsets
     * agree.
     */
    public void setBorderPosition(float left, float top) {
        this.left = left;
        this.top = top;
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        borderHeight = screenHeight - 2 * top;
        borderWidth = borderHeight * 856 / 540;
    }

    @Override
    public void run() {
        drawBorder();
    }
}

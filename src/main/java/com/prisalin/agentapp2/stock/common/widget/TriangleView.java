/*
 * Draws a filled triangle that spans the view's measured box and points toward the side named by
 * the trv_gravity attribute. onMeasure rebuilds the cached path only when the measured size
 * changes. onDraw then paints that path in the configured colour.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.prisalin.agentapp2.R;

public class TriangleView extends View {

    /**
     * Defaults to transparent, so nothing is visible unless trv_color is set.
     */
    private int color;
    private final int gravity;
    private Paint paint;
    private Path path;
    private int width;
    private int height;
    private final Context context;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        color = array.getColor(R.styleable.TriangleView_trv_color, Color.TRANSPARENT);
        // Matched by exact value in buildPath. Combined values, or others such as CENTER, match no
        // case and leave the path empty.
        gravity = array.getInt(R.styleable.TriangleView_trv_gravity, Gravity.TOP);
        array.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    // 按 gravity 指向的方向构建三角形路径
    private void buildPath() {
        path.reset();
        switch (gravity) {
            case Gravity.LEFT:
                // Integer division: with a height of 25, the tip lands at y 12 rather than 12.5.
                path.moveTo(0, height / 2);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
            case Gravity.RIGHT:
                path.moveTo(width, height / 2);
                path.lineTo(0, 0);
                path.lineTo(0, height);
                break;
            case Gravity.TOP:
                path.moveTo(width / 2, 0);
                path.lineTo(0, height);
                path.lineTo(width, height);
                break;
            case Gravity.BOTTOM:
                path.moveTo(width / 2, height);
                path.lineTo(width, 0);
                path.lineTo(0, 0);
                break;
        }
        // Closes the shape by drawing the last edge back to the tip.
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        // Paints the path from the last size change; before the first measure the path is empty.
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Skips the rebuild on repeated passes at the same size, for example 40 by 20 twice.
        if ((width == getMeasuredWidth()) && (height == getMeasuredHeight())) return;
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        buildPath();
    }
}

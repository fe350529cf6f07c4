/*
 * Paints the view as a capsule filled with a two-colour linear gradient that runs along its longer
 * side. Colours and the rounding flag are read from XML once. Each measure pass recomputes the
 * corner radius, gradient and bounds, and drawing is skipped while either side is zero.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisalin.agentapp2.R;

public class GradientView extends View {
    private RectF bounds = new RectF();
    private int startColor;
    private int endColor;
    private final Context context;
    private LinearGradient gradient;
    private Paint paint;
    private int cornerRadius;
    private int viewWidth;
    private int viewHeight;
    private int[] colors;
    private final boolean roundCorners;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray chosenStyle = context.obtainStyledAttributes(attrs, R.styleable.GradientView);
        startColor = chosenStyle.getColor(R.styleable.GradientView_gv_startColor, 0);
        // An unset end colour repeats the start colour, giving a flat fill.
        endColor = chosenStyle.getColor(R.styleable.GradientView_gv_endColor, startColor);
        roundCorners = chosenStyle.getBoolean(R.styleable.GradientView_gv_roundCorners, true);
        chosenStyle.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Built once from the constructor's colours and not changed afterwards, so the gradient
        // uses the XML values.
        colors = new int[]{startColor, endColor};
    }

    private void updateShader() {
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // A 200 by 40 view gets a horizontal gradient and radius 20, half the shorter side, which
        // makes fully round ends. A 40 by 200 view gets a vertical gradient with the same radius,
        // and a square view takes the vertical branch.
        if (viewWidth > viewHeight) {
            cornerRadius = viewHeight / 2;
            gradient = new LinearGradient(0, 0, viewWidth, 0, colors, null, Shader.TileMode.CLAMP);
        } else {
            cornerRadius = viewWidth / 2;
            gradient = new LinearGradient(0, 0, 0, viewHeight, colors, null, Shader.TileMode.CLAMP);
        }
        // Turning rounding off keeps the gradient but draws square corners.
        if (!roundCorners) cornerRadius = 0;
        bounds.set(0, 0, viewWidth, viewHeight);
        paint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        updateShader();
    }
}

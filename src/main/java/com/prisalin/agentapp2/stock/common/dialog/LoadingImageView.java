/*
 * Image view that spins itself while spinning is true. Each draw adds 6 degrees of rotation and
 * requests another draw, so it turns a full circle every 60 frames. Detaching stops the loop, and
 * setSpinning(true) starts it again.
 */
package com.prisalin.agentapp2.stock.common.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LoadingImageView extends AppCompatImageView {
    private final Context context;
    private boolean spinning = true;//默认为true

    private final int rotationStep = 6;

    /**
     * 是否开启旋转动画
     */
    public LoadingImageView setSpinning(boolean spinning) {
        this.spinning = spinning;
        if (!spinning)
            setRotation(0.0F);
        postInvalidate();
        return this;
    }

    //界面关闭后有可能还在执行onDraw方法
    @Override
    protected void onDetachedFromWindow() {
        spinning = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rotation value keeps growing rather than wrapping at 360.
        if (spinning) {
            setRotation(getRotation() + rotationStep);
            invalidate();
        }
    }

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}

/*
 * Gives a text view a background drawable with a left-to-right gradient, rounded corners and an
 * optional stroke, all taken from XML attributes. The constructor reads the colours and sizes, and
 * applyGradient builds or clears the drawable and sets it as the background. setCornerRadius
 * changes the radius later, and onMeasure keeps the drawable's bounds matching the view's size.
 */
package com.example.modulemarketcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.modulemarketcommon.R;

public class GradientTextView2 extends AppCompatTextView {

    private final Context context;
    protected float radius;
    protected int solidColor;
    protected int startColor;
    protected int endColor;
    protected int strokeColor;
    protected GradientDrawable gradientDrawable;
    protected int strokeWidth;

    public GradientTextView2(Context context) {
        this(context, null);
    }

    public GradientTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView2);
        // Missing colours fall back in a chain: start uses solid, end uses start, and stroke uses
        // solid. With only solidColor set to red, start, end and stroke are all red, giving a
        // plain red fill. With nothing set, every colour is transparent.
        solidColor = typedArray.getColor(R.styleable.GradientTextView2_solidColor, Color.TRANSPARENT);
        startColor = typedArray.getColor(R.styleable.GradientTextView2_android_startColor, solidColor);
        endColor = typedArray.getColor(R.styleable.GradientTextView2_android_endColor, startColor);
        strokeColor = typedArray.getColor(R.styleable.GradientTextView2_strokeColor, solidColor);
        // Radius and stroke width are read in pixels, with the stroke width rounded to whole
        // pixels.
        radius = typedArray.getDimension(R.styleable.GradientTextView2_android_radius, 0);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.GradientTextView2_strokeWidth, 0);
        typedArray.recycle();
        applyGradient();
    }

    private void applyGradient() {
        // A drawable is built if either gradient colour is not transparent, or if there is a
        // stroke with both a colour and a nonzero width.
        boolean noColors = startColor == Color.TRANSPARENT && endColor == Color.TRANSPARENT;
        boolean invalidStroke = strokeColor == Color.TRANSPARENT || strokeWidth == 0;

        if (!noColors || !invalidStroke) {
            if (gradientDrawable == null) {
                gradientDrawable = new GradientDrawable();
            }
            //渐变色方向
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            //起始色 和 结束色
            gradientDrawable.setColors(new int[]{startColor, endColor});
            //圆角半径
            gradientDrawable.setCornerRadius(radius);
            //描边宽度和颜色
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        } else {
            // With no fill and no stroke the background becomes null, which also removes any
            // background given by the XML attributes.
            gradientDrawable = null;
        }
        //当做一个background 对待
        setBackground(gradientDrawable);
        //消除Font padding
        setIncludeFontPadding(false);
    }

    /**
     * 动态改变圆角属性的
     */
    public GradientTextView2 setCornerRadius(float radius) {
        // The radius is stored even when there is no drawable, but none is created here, so in
        // that case it has no visible effect. Returns this for chaining.
        this.radius = radius;
        if (gradientDrawable != null) {
            //圆角半径
            gradientDrawable.setCornerRadius(radius);
            //带圆角效果，直接重新刷新背景
            setBackground(gradientDrawable);
        }
        invalidate();
        return this;
    }

    /**
     * 重写onMeasure方法，把绘制区域设置为全部的尺寸
     *
     * @param widthMeasureSpec  父传递过来的限制宽度
     * @param heightMeasureSpec 父传递过来的限制高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (gradientDrawable != null) {
            gradientDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

}

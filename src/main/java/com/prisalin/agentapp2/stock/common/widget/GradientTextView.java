/*
 * Gives a text view a left-to-right gradient background with optional rounded corners and border,
 * read from XML attributes. The setters only store values; apply() rebuilds the GradientDrawable
 * and sets it as the background, reusing the existing drawable when there is one.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.prisalin.agentapp2.R;

public class GradientTextView extends AppCompatTextView {
    private final Context context;
    protected int startColor; // 起始颜色
    protected int color; // 纯色背景
    protected int endColor; // 结束颜色
    protected int strokeColor; // 边框颜色，默认与color一致
    protected float cornerRadius; // 背景圆角半径
    protected int strokeWidth; // 边框宽度
    protected GradientDrawable drawable; // 渐变背景

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray chosenStyle = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        color = chosenStyle.getColor(R.styleable.GradientTextView_gtv_color, 0);
        // Defaults chain: an unset start colour takes the solid colour and an unset end colour
        // takes the start colour, so a single gtv_color gives a flat fill.
        startColor = chosenStyle.getColor(R.styleable.GradientTextView_gtv_startColor, color);
        endColor = chosenStyle.getColor(R.styleable.GradientTextView_gtv_endColor, startColor);
        // The border colour defaults to the solid colour, not to the gradient colours.
        strokeColor = chosenStyle.getColor(R.styleable.GradientTextView_gtv_strokeColor, color);

        cornerRadius = chosenStyle.getDimension(R.styleable.GradientTextView_gtv_cornerRadius, 0);
        strokeWidth = chosenStyle.getDimensionPixelSize(R.styleable.GradientTextView_gtv_strokeWidth, 0);
        chosenStyle.recycle();

        updateBackground();
    }

    // 更新背景样式
    private void updateBackground() {
        // No drawable is made when both gradient colours are 0 and there is no visible border;
        // setBackground(null) then clears any earlier background.
        if (startColor == 0 && endColor == 0 && (strokeColor == 0 || strokeWidth == 0)) {
            drawable = null;
        } else {
            if (drawable == null) {
                drawable = new GradientDrawable();
            }
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(new int[]{startColor, endColor});
            drawable.setCornerRadius(cornerRadius);
            drawable.setStroke(strokeWidth,strokeColor);
        }

        setBackground(drawable);
        setIncludeFontPadding(false);
    }

    /**
     * Must follow the setters below, which change fields only; without it the background keeps its
     * old colours.
     */
    public GradientTextView apply() {
        updateBackground();
        return this;
    }

    public GradientTextView setEndColor(int endColor) {
        this.endColor = endColor;
        return this;
    }

    /**
     * Sets start and end to the same colour for a flat fill; the stroke colour is left unchanged.
     */
    public GradientTextView setColor(int color) {
        this.color = color;
        setStartColor(color).setEndColor(color);
        return this;
    }

    public GradientTextView setStartColor(int startColor) {
        this.startColor = startColor;
        return this;
    }

    public GradientTextView setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (drawable != null) {
            drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }
}

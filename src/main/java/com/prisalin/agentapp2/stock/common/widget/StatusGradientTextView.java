/*
 * Gives a GradientTextView two flat, stroked, rounded backgrounds, one for the selected state and
 * one for the normal state. Both are built once in the constructor from styled colours that fall
 * back along a chain, and setSelected and setPressed then swap which one is the background.
 * Construction throws if the superclass has already built its own drawable.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.prisalin.agentapp2.R;

public class StatusGradientTextView extends GradientTextView {

    /**
     * Both stay null when no colour would be visible; the background is then left untouched.
     */
    private GradientDrawable selectedDrawable;
    private GradientDrawable normalDrawable;
    protected final int defaultColor;
    protected final int pressedColor;
    protected final int selectedFillColor;
    protected final int normalFillColor;
    private final int selectedStrokeColor;
    private final int normalStrokeColor;
    private final Context context;

    public StatusGradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StatusGradientTextView);
        defaultColor = array.getColor(R.styleable.StatusGradientTextView_sgt_defaultColor, getCurrentTextColor());
        pressedColor = array.getColor(R.styleable.StatusGradientTextView_sgt_pressedColor, defaultColor);
        selectedFillColor = array.getColor(R.styleable.StatusGradientTextView_sgt_selectedFillColor, color);
        // Each missing colour copies an earlier one. With only sgt_selectedFillColor set, the
        // normal fill, selected stroke and normal stroke all take that same colour.
        normalFillColor = array.getColor(R.styleable.StatusGradientTextView_sgt_normalFillColor, selectedFillColor);
        selectedStrokeColor = array.getColor(R.styleable.StatusGradientTextView_sgt_selectedStrokeColor, selectedFillColor);
        normalStrokeColor = array.getColor(R.styleable.StatusGradientTextView_sgt_normalStrokeColor, normalFillColor);
        array.recycle();
        updateBackground();
    }

    private void updateBackground() {

        if (null != drawable) {
            // The inherited drawable and these state drawables would both set the background, so
            // only one source is accepted.
            throw new IllegalArgumentException("背景不能重复设置");
        }
        // Builds only when something would be visible. For example, if every fill is 0 and strokes
        // are coloured but strokeWidth is 0, nothing is built.
        if (selectedFillColor != 0 || (selectedStrokeColor != 0 && strokeWidth != 0) || normalFillColor != 0 || (normalStrokeColor != 0 && strokeWidth != 0)) {

            // A two-stop gradient with equal colours paints a flat fill.
            selectedDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{selectedFillColor, selectedFillColor});
            selectedDrawable.setStroke(strokeWidth, selectedStrokeColor);
            selectedDrawable.setCornerRadius(cornerRadius);

            normalDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{normalFillColor, normalFillColor});
            normalDrawable.setStroke(strokeWidth, normalStrokeColor);
            normalDrawable.setCornerRadius(cornerRadius);
            // Apply Status background drawable
            setSelected(isSelected());
        }

    }


    private void updateBackground(boolean isSelected) {
        // Guards calls that arrive when the drawables were never built.
        if (null != selectedDrawable && null != normalDrawable) {
            setBackground(isSelected ? selectedDrawable : normalDrawable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != selectedDrawable) {

            // Bounds are reset to the measured size on every measure pass.
            selectedDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());

        }

        if (null != normalDrawable) {
            normalDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }

    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Pressing shows the selected look; releasing returns to normal only if the view is not
        // selected.
        updateBackground(isSelected() || pressed);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateBackground(selected);
    }
}

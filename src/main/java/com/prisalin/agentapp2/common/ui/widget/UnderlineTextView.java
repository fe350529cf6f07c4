/*
 * Draws a TextView with a short bar under its text, covering the middle third of the width. The
 * two-argument constructor chains to the three-argument one, then reads color and thickness from
 * the UnderlineTextView attributes. onDraw fills the bar at the bottom edge after the text, and
 * setPadding adds the thickness to the bottom padding.
 */
package com.prisalin.agentapp2.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;

public class UnderlineTextView extends TextView {
    private final Paint paint;

    private int underlineHeight = 0;  //下划线粗细（像素）

    private int underlineWidth = 0;

    private int underlineColor;  // 下划线颜色

    public UnderlineTextView(Context context) {
        // Goes through the two-argument constructor, so attributes are read here too, falling back
        // to 2dp and bg_main_white.
        this(context, null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Used directly, this leaves thickness and color at 0, so nothing visible is drawn until
        // they are set.
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }

    public void setUnderLineColorAndInvalidate(int color){
        underlineColor = color;
        invalidate();
    }

    public int getUnderLineColor() {
        return underlineColor;
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }


    public int getUnderlineWidht() {
        return underlineWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(underlineColor);
        // The paint keeps its default fill style; with width 90 the bar spans x 30 to 60, and its
        // height is underlineHeight.
        canvas.drawRect(getWidth() / 3, getHeight() - underlineHeight, getWidth() * 2 / 3, getHeight(), paint);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom + underlineHeight);
    }

    public void setUnderLineColor(int underLineColor) {
        this.underlineColor = underLineColor;
    }

    public void setUnderlineHeight(int underlineHeght) {
        this.underlineHeight = underlineHeght;
    }

    public void setUnderlineWidht(int underlineWidht){
        this.underlineWidth = underlineWidht;
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UnderlineTextView);
        underlineColor = ta.getColor(R.styleable.UnderlineTextView_utv_underlineColor, ContextCompat.getColor(getContext(), R.color.bg_main_white));
        // The cast drops the fraction, e.g. 2dp at density 1.75 is 3.5, so 3 px.
        underlineHeight = (int) ta.getDimension(R.styleable.UnderlineTextView_utv_underlineHeight, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        ta.recycle();
    }
}

/*
 * Draws a TextView with a line along its bottom edge, its thickness and color read from the
 * UnderLineTextView style attributes. The constructor reads both once and sets the paint's stroke
 * width. onDraw paints the line after the text, and setPadding reserves room for it by adding the
 * thickness to the bottom padding.
 */
package com.prisalin.agentapp2.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.prisalin.agentapp2.R;

public class UnderLineView extends TextView{
    private final Paint paint;

    private int lineHeight = 1;                  //下划线粗细（像素），属性缺省时为1dp
    private int underlineColor;                 //下划线颜色
    private Rect bounds;


    public UnderLineView(Context context) {
        this(context, null);
    }

    public UnderLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //init
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UnderLineTextView, defStyleAttr, 0);
        // The cast truncates the thickness, e.g. 1dp at density 1.5 gives 1.5, so 1
        // px.
        lineHeight = (int) ta.getDimension(R.styleable.UnderLineTextView_ultv_underlineHeight, dipToPx(1));
        // When the color is absent it stays 0, which is fully transparent.
        underlineColor = ta.getColor(R.styleable.UnderLineTextView_ultv_underlineColor, underlineColor);
        ta.recycle();

        bounds = new Rect();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // Only here does the stroke width follow lineHeight; setUnderLineHeight later moves the
        // rect's top edge but leaves the stroke as it was.
        paint.setStrokeWidth(lineHeight);
    }

    private float dipToPx(int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    public int getUnderLineHeight() {
        return lineHeight;
    }

    public int getmUnderlineColor() {
        return underlineColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(underlineColor);
        // With height 48 and lineHeight 2 the rect spans y 46 to 48, flush with the bottom edge.
        canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), paint);
    }

    @Override

    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom + lineHeight);
    }

    public void setUnderLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        // Redraws so the new thickness shows at once, unlike setmUnderlineColor, which waits for
        // the next redraw.
        invalidate();
    }

    public void setmUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
    }
}

/*
 * Shifts the canvas before the normal drawing, so the left drawable, its padding and the
 * single-line text width are centred as one block.
 */
package com.prisalin.agentapp2.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with its left drawable, the two drawn as one block in the middle of the view (the
 * filter buttons).
 */
public class DrawableLeftCenterTextView extends AppCompatTextView {

    public DrawableLeftCenterTextView(Context context) {
        super(context);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float blockWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
            // TextView draws the drawable at paddingLeft, so the shift moves the block's start to
            // (width - block) / 2. With width 300, block 148 and padding 10, the shift is 66 and
            // the block starts at 76.
            canvas.translate((getWidth() - blockWidth) / 2 - getPaddingLeft(), 0);
        }
        super.onDraw(canvas);
    }
}

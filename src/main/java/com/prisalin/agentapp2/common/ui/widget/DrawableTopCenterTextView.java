package com.prisalin.agentapp2.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with its top drawable, the two drawn as one block in the middle of the view (the empty
 * notice of a list).
 */
public class DrawableTopCenterTextView extends AppCompatTextView {

    public DrawableTopCenterTextView(Context context) {
        super(context);
    }

    public DrawableTopCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTopCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable top = getCompoundDrawables()[1];
        if (top != null) {
            float textHeight = getLineCount() * getLineHeight();
            float blockHeight = top.getIntrinsicHeight() + getCompoundDrawablePadding() + textHeight;
            canvas.translate(0, (getHeight() - blockHeight) / 2 - getPaddingTop());
        }
        super.onDraw(canvas);
    }
}

/*
 * Draws the radio button as usual and then, when the flag is set, paints a red dot over it.
 * setShowSmallDot redraws only when the flag actually changes.
 */
package com.prisalin.agentapp2.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A bottom-tab radio button that can show a small red dot at its top right (news on that tab).
 */
public class AppRadioButton extends AppCompatRadioButton {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showSmallDot;

    public AppRadioButton(Context context) {
        this(context, null);
    }

    public AppRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public AppRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(Color.RED);
    }

    public void setShowSmallDot(boolean show) {
        if (showSmallDot != show) {
            showSmallDot = show;
            invalidate();
        }
    }

    public boolean isShowSmallDot() {
        return showSmallDot;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot is drawn after super.onDraw so it lies on top. Its radius is 4dp and its centre
        // is 16dp right of the middle and 8dp from the top, so at density 2 it is an 8px dot
        // centred at (width/2 + 32, 16).
        if (showSmallDot) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() / 2f + 4 * radius, 2 * radius, radius, dotPaint);
        }
    }
}

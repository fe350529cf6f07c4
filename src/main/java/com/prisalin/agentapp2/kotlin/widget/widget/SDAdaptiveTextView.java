/*
 * Rewrites a text view's string so it breaks at whichever character would overflow the width
 * inside the padding. setAdaptiveText sets the raw text, wrapTextToWidth measures it character by
 * character with the view's paint, and the result with inserted newlines is set again.
 */
package com.prisalin.agentapp2.kotlin.widget.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class SDAdaptiveTextView extends TextView {

    public SDAdaptiveTextView(Context context) {
        super(context);
    }

    public SDAdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDAdaptiveTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdaptiveText(String text) {
        setText(text);
        // Reads the current width, so the view must already be laid out. With width 0 the
        // available width is at most 0, and every character lands on its own line.
        text = wrapTextToWidth(this);
        setText(text);
    }

    private String wrapTextToWidth(TextView ptv) {
        String text = ptv.getText().toString();
        Paint textPaint = ptv.getPaint();
        // View size
        float viewWidth = ptv.getWidth();
        // Padding
        float paddingLeft = ptv.getPaddingLeft();
        float paddingRight = ptv.getPaddingRight();
        // Available width
        float availWidth = viewWidth - paddingLeft - paddingRight;
        // Apply new breaks
        String[] lines = text.replaceAll("\r", "").split("\n");
        StringBuilder builder = new StringBuilder();
        boolean firstLine = true;
        for (String line : lines) {
            // Keep the original line breaks
            if (!firstLine) builder.append("\n");
            firstLine = false;
            // Measured width
            float measuredWidth = textPaint.measureText(line);
            // A line that fits as a whole is copied unchanged.
            if (measuredWidth <= availWidth) {
                // The whole line fits
                builder.append(line);
            } else {
                float widthPerLine = 0;
                for (int i = 0; i != line.length(); ++i) {
                    char letter = line.charAt(i);
                    float letterWidth = textPaint.measureText(String.valueOf(letter));
                    widthPerLine += letterWidth;
                    // A letter wider than the whole line still goes on its own line
                    if (widthPerLine <= availWidth || widthPerLine == letterWidth) {
                        builder.append(letter);
                    } else {
                        builder.append("\n");
                        // Stepping back re-runs the same character on the new line. Example: with
                        // 100 available and characters 30 wide, three fit (90) and the fourth
                        // reaches 120. A newline goes in, and that character starts the next line
                        // at 30.
                        --i;
                        widthPerLine = 0;
                    }
                }
            }
        }
        return builder.toString();
    }
}

/*
 * Stretches a single line of text so its characters spread across the view's full measured width,
 * and draws that text itself in place of TextView's own drawing. onDraw measures the text and
 * turns the leftover width into spacing for each gap. On API 21 and later it applies that spacing
 * as paint letter spacing; on older versions it passes it to drawCharsSpaced, which places the
 * characters one at a time.
 */
package com.example.modulemarketcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlignedTextView extends TextView {
    public AlignedTextView(Context context) {
        super(context);
    }

    public AlignedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Draws each character separately, shifting the canvas by the glyph width plus the extra spacing
    private int drawCharsSpaced(Canvas canvas, String name, float srcX,
                                float srcY, Paint paint, float extra) {
        // Every glyph is drawn at the same srcX. The canvas translation moves the origin instead,
        // first by the glyph's width and then by extra times the text size, which turns the
        // em-based spacing back into pixels. The method always returns 0.
        for (int arrayLength = 0; arrayLength < name.length(); ++arrayLength) {
            if (canvas != null) {
                String n = String.valueOf(name.charAt(arrayLength));
                canvas.drawText(n, srcX, srcY, paint);
                canvas.translate(paint.measureText(n), 0.0F);
                canvas.translate(this.getTextSize() * extra, 0.0F);
            }
        }

        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String utf8_str = this.getText().toString();
        char startPointX = 0;
        int paint_w_x = this.getMeasuredWidth();
        // super.onDraw is never called, so only this paint draws the text, and it copies just the
        // text size and the current colour.
        Paint paint = new Paint();
        paint.setTextSize(this.getTextSize());
        paint.setColor(this.getCurrentTextColor());
        paint.setAntiAlias(true);
        // Centres the text vertically, since ascent is negative. For a height of 100, ascent -40
        // and descent 10, the baseline is 50 - (-30)/2 = 65.
        int baseline = (int) ((float) (canvas.getHeight() / 2) - (paint.descent() + paint.ascent()) / 2.0F);
        float textlength = paint.measureText(utf8_str);
        float kerning = 0.0F;
        float kern;
        if (!TextUtils.isEmpty(this.getText()) && this.getText().length() > 1) {
            // Spreads the spare width over the gaps between characters. Width 300, text 200 and
            // five characters give 25 px per gap; with a 50 px text size, kerning becomes 0.5 in
            // the em units letter spacing expects. Empty or one-character text keeps zero spacing.
            kern = ((float) paint_w_x - textlength) / (float) (utf8_str.length() - 1);
            kerning = kern / paint.getTextSize();
        } else {
            kern = 0.0F;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shifts the starting point half a gap to the left before drawing with letter spacing.
            float startPointX1 = -kern;
            canvas.translate(startPointX1 / 2.0F, 0.0F);
            paint.setLetterSpacing(kerning);
            canvas.drawText(utf8_str, (float) startPointX, (float) baseline, paint);
        } else {
            this.drawCharsSpaced(canvas, utf8_str, (float) startPointX, (float) baseline, paint, kerning);
        }

    }
}

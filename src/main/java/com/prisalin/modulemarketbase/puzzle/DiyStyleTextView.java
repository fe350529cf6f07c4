/*
 * Shows text in which every match of the regex field becomes a clickable span painted in the color
 * field. The setText override routes incoming text through applyHighlights, which copies it into a
 * SpannableStringBuilder. It first collects each match's start and text into two parallel lists,
 * then attaches the spans. With an empty regex the text is only copied. A click on a span is only
 * reported to the analytics helper.
 */
package com.prisalin.modulemarketbase.puzzle;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiyStyleTextView extends AppCompatTextView {
    public DiyStyleTextView(Context context) {
        super(context);
    }


    /**
     * When empty, applyHighlights skips matching entirely and returns an unstyled spannable copy.
     */
    private String regex = "";
    /**
     * Read by ColorClickableSpan each time a span is drawn, so the current value applies at draw
     * time.
     */
    private int color = Color.TRANSPARENT;
    /**
     * Parallel to matchTexts: index i in both lists describes the same match; both are cleared
     * before each scan so earlier text leaves no entries.
     */
    private ArrayList<Integer> matchStarts = new ArrayList();
    private ArrayList<String> matchTexts = new ArrayList();

    /**
     * Null or empty input is returned as is. When reset is true the result is also pushed to
     * super.setText here; the setText override passes false because it calls super.setText itself
     * with the buffer type.
     */
    private CharSequence applyHighlights(@Nullable CharSequence raw, Boolean reset) {
        // If a superclass constructor calls the setText override, the field initializers have not
        // run yet and regex is still null; TextUtils.isEmpty treats null as empty, so the
        // uninitialised lists are never touched.
        if (TextUtils.isEmpty(raw)) {
            if (reset) {
                super.setText(raw);
            }
            return raw;
        } else {
            SpannableStringBuilder ss = new SpannableStringBuilder(raw);
            if (!TextUtils.isEmpty(this.regex)) {
                this.matchStarts.clear();
                this.matchTexts.clear();
                Pattern pattern = Pattern.compile(this.regex);
                Matcher matcher = pattern.matcher(raw);

                while (matcher.find()) {
                    this.matchTexts.add(matcher.group());
                    this.matchStarts.add(matcher.start());
                }

                // Example: regex "\\d+" on "a12b3" records starts 1 and 4 with texts "12" and "3",
                // so spans cover [1,3) and [4,5).
                for (int i = 0; i < this.matchStarts.size(); ++i) {
                    int start = this.matchStarts.get(i);
                    String text = (String) this.matchTexts.get(i);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match
                    // outside the span.
                    ss.setSpan(new DiyStyleTextView.ColorClickableSpan(text), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            if (reset) {
                super.setText(ss);
            }

            return ss;
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(this.applyHighlights(text, false), type);
    }

    private class ColorClickableSpan extends ClickableSpan {
        public ColorClickableSpan(String text) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the link color and underline; only the color is then replaced, so the
            // underline stays.
            super.updateDrawState(ds);
            ds.setColor(DiyStyleTextView.this.color);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            // The click does nothing beyond the analytics report.
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }
    }

    public DiyStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Builds one timeline row in code: a narrow left axis column holds a dot over a thin vertical
 * line, and a text column holds the description over the time. setTimeStatus fills the texts and
 * restyles the row by status, so a list can reuse rows. Only status 0 is highlighted, and only
 * status 2 hides the line.
 */
package com.prisalin.agentapp2.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One step of a logistics timeline: a dot, the description and its time. status 0 is the newest
 * step (highlighted), 1 a middle one and 2 the last one (no line below its dot).
 */
public class TimeStatusTextView extends LinearLayout {

    private final View dot;
    private final View line;
    private final TextView descriptionText;
    private final TextView timeText;

    public TimeStatusTextView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int pad = dp(12);
        setPadding(pad, 0, pad, 0);

        LinearLayout axis = new LinearLayout(context);
        axis.setOrientation(VERTICAL);
        dot = new View(context);
        axis.addView(dot, new LayoutParams(dp(10), dp(10)));
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The line fills the axis height, which matches the row, so it runs down to the next row.
        // The 4dp margin sets it under the middle of the 10dp dot.
        LayoutParams lineParams = new LayoutParams(dp(1), LayoutParams.MATCH_PARENT);
        lineParams.leftMargin = dp(4);
        axis.addView(line, lineParams);
        addView(axis, new LayoutParams(dp(10), LayoutParams.MATCH_PARENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // The bottom padding gives each row its height below the time, and so sets the length of
        // the line.
        texts.setPadding(pad, 0, 0, pad);
        descriptionText = new TextView(context);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        timeText = new TextView(context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeText.setTextColor(Color.parseColor("#999999"));
        texts.addView(descriptionText);
        texts.addView(timeText);
        // Width 0 with weight 1 gives the texts all the width left after the axis and the
        // paddings.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTimeStatus(String time, String description, int status) {
        timeText.setText(time);
        descriptionText.setText(description);
        boolean newest = status == 0;
        dot.setBackgroundColor(Color.parseColor(newest ? "#FD7F19" : "#BDBDBD"));
        descriptionText.setTextColor(Color.parseColor(newest ? "#222222" : "#666666"));
        // INVISIBLE rather than GONE keeps the axis layout the same for the last row.
        line.setVisibility(status == 2 ? INVISIBLE : VISIBLE);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

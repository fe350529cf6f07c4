package com.prisalin.loginmodule.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The line under an input field: grey with an optional default note, red with the error message
 * after setErrorMsg until clearError, clearErrorMsg or refreshView.
 */
public class MidLineView extends LinearLayout {

    private static final int COLOR_DEFAULT = Color.parseColor("#FFE0E0E0");
    private static final int COLOR_ERROR = Color.parseColor("#FFE53935");
    private static final int COLOR_NOTE = Color.parseColor("#FF9E9E9E");

    private final View line;
    private final TextView messageView;
    private String defaultText;
    private boolean error;

    public MidLineView(Context context) {
        this(context, null);
    }

    public MidLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        line = new View(context);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())));
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        refreshView();
    }

    public void setErrorMsg(String msg) {
        error = true;
        line.setBackgroundColor(COLOR_ERROR);
        messageView.setTextColor(COLOR_ERROR);
        messageView.setText(msg);
        messageView.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
    }

    public boolean isError() {
        return error;
    }

    public void setTextDefault(String text) {
        defaultText = text;
        if (!error) {
            refreshView();
        }
    }

    /** Back to the default state: grey line and the default note, if any. */
    public void refreshView() {
        error = false;
        line.setBackgroundColor(COLOR_DEFAULT);
        messageView.setTextColor(COLOR_NOTE);
        messageView.setText(defaultText);
        messageView.setVisibility(TextUtils.isEmpty(defaultText) ? GONE : VISIBLE);
    }

    public void clearError() {
        refreshView();
    }

    public void clearErrorMsg() {
        refreshView();
    }
}

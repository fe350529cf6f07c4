package com.prisalin.loginmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;

/**
 * The line under an input field, with a message below it: grey with an optional hint, or red with
 * an error message that the form checks before it submits.
 */
public class MidLineView extends LinearLayout {
    private final View line;
    private final TextView messageText;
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
        messageText = new TextView(context);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(messageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        show(false, "");
    }

    public void setErrorMsg(String message) {
        show(true, message);
    }

    public void clearErrorMsg() {
        show(false, "");
    }

    public void clearError() {
        clearErrorMsg();
    }

    /**
     * Back to the plain line, before the field is checked again.
     */
    public void refreshView() {
        clearErrorMsg();
    }

    /**
     * A grey hint under the line; an empty text shows none.
     */
    public void setTextDefault(String text) {
        show(false, text);
    }

    public boolean isError() {
        return error;
    }

    private void show(boolean error, String message) {
        this.error = error;
        int color = ContextCompat.getColor(getContext(), error ? R.color.line_error : R.color.back_line_3);
        line.setBackgroundColor(color);
        messageText.setTextColor(ContextCompat.getColor(getContext(), error ? R.color.line_error : R.color.color_959595));
        messageText.setText(message);
        messageText.setVisibility(message == null || message.isEmpty() ? GONE : VISIBLE);
    }
}

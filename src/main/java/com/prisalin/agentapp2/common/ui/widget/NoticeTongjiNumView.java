package com.prisalin.agentapp2.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One count of the notice home (sent, succeeded, sending, failed); an empty count shows 0.
 */
public class NoticeTongjiNumView extends AppCompatTextView {

    public NoticeTongjiNumView(Context context) {
        this(context, null);
    }

    public NoticeTongjiNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setNum(String num) {
        setText(num == null || num.isEmpty() ? "0" : num);
    }
}

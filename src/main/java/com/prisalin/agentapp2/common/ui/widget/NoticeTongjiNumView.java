package com.prisalin.agentapp2.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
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

    /**
     * channel 0 SMS, 1 voice, 2 WeChat; status 0 all, 1 failed, 2 sending, 3 succeeded: the count
     * takes its status's colour.
     */
    public void setType(int channel, int status) {
        setTextColor(status == 1 ? Color.RED : status == 2 ? 0xFFFF8800 : status == 3 ? 0xFF2BA245 : Color.BLACK);
    }

    public void setNum(String num) {
        setText(num == null || num.isEmpty() ? "0" : num);
    }
}

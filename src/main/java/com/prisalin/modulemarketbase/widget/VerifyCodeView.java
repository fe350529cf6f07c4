/*
 * A text button for requesting a verification code. A click asks the listener to send a code, and
 * startToCountDown, called once sending succeeds, disables the button and shows the remaining
 * seconds until the timer ends. reset stops the timer and restores the text captured at
 * construction; it also runs when the view leaves its window.
 */
package com.prisalin.modulemarketbase.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.prisalin.modulemarketbase.R;

/**
 * 获取验证码按钮：点击时通知发送验证码，发送成功后倒计时，倒计时结束前不可再次点击
 */
public class VerifyCodeView extends AppCompatTextView implements View.OnClickListener {

    public interface OnSendCodeListener {
        void onStartSend();
    }

    /**
     * While null, clicks do nothing.
     */
    private OnSendCodeListener sendCodeListener;
    private int maxTime = 60;
    private String preMessageText = "";
    private String sufMessageText = "s";
    private CharSequence normalText;
    /**
     * Non-null only while a countdown runs; onClick checks it to ignore clicks during the
     * countdown.
     */
    private CountDownTimer timer;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText(R.string.base_get_verify_code);
        }
        // Captured once, after the default text is applied, so the countdown texts written later
        // never change what reset restores.
        normalText = getText();
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setSendCodeListener(OnSendCodeListener listener) {
        this.sendCodeListener = listener;
    }

    /** 倒计时秒数 */
    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    /** 倒计时文字：前缀 + 剩余秒数 + 后缀 */
    public void setPreMessageText(String text) {
        this.preMessageText = text;
    }

    public void setSufMessageText(String text) {
        this.sufMessageText = text;
    }

    @Override
    public void onClick(View v) {
        if (timer == null && isClickable() && sendCodeListener != null) {
            sendCodeListener.onStartSend();
        }
    }

    /** 验证码发送成功后开始倒计时 */
    public void startToCountDown() {
        // A running timer is cancelled first so that two timers never write the text at the same
        // time.
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        setText(preMessageText + maxTime + sufMessageText);
        timer = new CountDownTimer(maxTime * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 58,010 ms left shows 59, and the display never reads
                // 0 before onFinish restores the normal text.
                setText(preMessageText + ((millisUntilFinished + 999) / 1000) + sufMessageText);
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer before detaching, so it no longer ticks and keeps a reference to this
        // view once the view is gone.
        reset();
        super.onDetachedFromWindow();
    }

    /** 停止倒计时，恢复为可获取验证码 */
    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setEnabled(true);
        setText(normalText);
    }
}

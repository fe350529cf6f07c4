/*
 * A TextView that counts whole seconds down once per second by posting itself as a Runnable.
 * setCountdown (mode 0) and setOrderTime (mode 1) work out remainingSeconds from parsed date
 * strings and the current time, then call start, which ticks once at once. Each run decrements the
 * count, shows it formatted, notifies OnTimeTickListener and reposts itself after 1000 ms. When
 * the count reaches zero, tick calls stop and OnTimeFinishListener; the run already scheduled then
 * finds running false and does nothing further.
 */
package com.example.modulemarketcommon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.modulemarketcommon.R;
import com.prisalin.agentapp2.DateUtils;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.StringUtils;

@SuppressLint("AppCompatCustomView")
public class TimeRunTextView extends TextView implements Runnable {
    /**
     * Gates run. It is cleared by stop, including when the count ends.
     */
    private boolean running = false;
    private long remainingSeconds;
    private TimeRunTextView.OnTimeTickListener tickListener;
    private TimeRunTextView.OnTimeFinishListener finishListener;
    /**
     * Chooses the text run shows: 0 for a plain duration, 1 for the order-closing sentence.
     */
    private int mode = 0; //0 倒计时  1 关闭时间

    /**
     * The count is decremented before it is shown. The finish callback fires once the count
     * reaches 0 or below after the decrement.
     */
    private void tick() {
        remainingSeconds--;
        LogUtils.debug("time = " + remainingSeconds);
        if (remainingSeconds <= 0) {
            stop();
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    /**
     * Calls run directly, so the first decrement and display happen right away. Example: 900 shows
     * as 899 immediately.
     */
    public void start() {
        running = true;
        run();
    }

    public void setDrawableWithPadding(Drawable drawable, int padding) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        setCompoundDrawablePadding(padding);
    }

    /**
     * 设置时间
     *
     * @param flag  0 接单、 1收件
     * @param startText 开始时间
     * @param endText   结束时间
     */
    public void setCountdown(int flag, String startText, String endText) {
        // Resets to plain-duration display, even if setOrderTime was used on this view earlier.
        mode = 0;
        // If either time is missing, the text is cleared and any running countdown halts.
        if (StringUtils.isEmpty(endText) || StringUtils.isEmpty(startText)) {
            setText("");
            stop();
        } else {

            long startTime = DateUtils.parseDateTime(startText);
            long endTime = DateUtils.parseDateTime(endText);
            long currentTime = System.currentTimeMillis();
            Drawable drawable = getResources().getDrawable(R.drawable.common_miaobiaoicon);
            // Any flag other than 0 or 1 leaves the text and the timer as they were.
            switch (flag) {
                case 0:
                    // Flag 0 uses a 15-minute window from startTime; endTime is only logged.
                    // Example: started 5 minutes ago gives (900000 − 300000) / 1000 = 600 seconds.
                    if (currentTime >= startTime && currentTime - startTime <= (15 * 60 * 1000)) {
                        LogUtils.info("xyz---接单：" + currentTime + "---" + endTime);
                        remainingSeconds = ((15 * 60 * 1000) - (currentTime - startTime)) / 1000;
                        setTextSize(14);
                        setDrawableWithPadding(drawable, 5);
                        start();
                    } else if ((currentTime - startTime) > (15 * 60 * 1000)) { //接单超时标志
                        LogUtils.info("xyz---接单超时：" + currentTime + "---" + endTime);
                        remainingSeconds = 0;
                        setText("已超时");
                        setTextSize(14);
                        setDrawableWithPadding(drawable, 5);
                        stop();
                    } else {
                        // Reached only when startTime is still in the future: no text and no icon.
                        remainingSeconds = 0;
                        setText("");
                        setDrawableWithPadding(null, 5);
                        stop();
                    }
                    break;
                case 1:
                    // Flag 1 counts down to endTime, but only between startTime and endTime and
                    // with under one hour left. Example: endTime 20 minutes away gives 1200
                    // seconds.
                    if (currentTime >= startTime && currentTime <= endTime && (endTime - currentTime) < (60 * 60 * 1000)) {
                        LogUtils.info("xyz---收件：" + currentTime + "---" + endTime);
                        remainingSeconds = (endTime - currentTime) / 1000;
                        setTextSize(14);
                        setDrawableWithPadding(drawable, 5);
                        start();
                    } else if (currentTime > endTime) {
                        LogUtils.info("xyz---收件超时：" + currentTime + "---" + endTime);
                        remainingSeconds = 0;
                        setText("已超时");
                        setTextSize(14);
                        setDrawableWithPadding(drawable, 5);
                        stop();
                    } else {
                        // Reached before startTime, or when an hour or more remains: no text and
                        // no icon.
                        remainingSeconds = 0;
                        setText("");
                        setDrawableWithPadding(null, 5);
                        stop();
                    }
                    break;
            }
        }
    }

    /**
     * 结束定时器
     */
    public void stop() {
        running = false;
        // Drops any pending post, so no further run fires.
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (running) {
            // Removing the pending post first means that calling start while already running still
            // leaves only one repost loop.
            removeCallbacks(this);
            tick();
            if (mode == 0) {
                setText(DateUtils.formatDuration(remainingSeconds));
            } else if (mode == 1) {
                setText("订单" + DateUtils.formatDuration(remainingSeconds) + "后即将关闭");
            }
            if (tickListener != null) tickListener.onTick(remainingSeconds);
            // Reposts itself one second later, and keeps doing so until run sees running false.
            postDelayed(this, 1000);
        } else {
            removeCallbacks(this);
        }
    }


    /**
     * 订单倒计时：从创建订单时间开始算，30分钟后关闭
     */
    public void setOrderTime(String time) {
        // Switches run to the order-closing sentence.
        mode = 1;
        if (StringUtils.isEmpty(time)) {
            setText("");
            stop();
        } else {
            long startTime = DateUtils.parseDateTime(time);
            long currentTime = System.currentTimeMillis();
            getResources().getDrawable(R.drawable.common_miaobiaoicon);
            // A 30-minute window from the order time. Example: an order 10 minutes old gives
            // (1800000 − 600000) / 1000 = 1200 seconds.
            if (currentTime >= startTime && currentTime - startTime <= (30 * 60 * 1000)) {
                LogUtils.info("xyz---订单：" + currentTime);
                remainingSeconds = ((30 * 60 * 1000) - (currentTime - startTime)) / 1000;
                // This raw-seconds text is replaced at once, because start ticks synchronously and
                // run sets the formatted text.
                setText("订单" + remainingSeconds + "后即将关闭");
                setTextSize(14);
                setDrawableWithPadding(null, 5);
                start();
            } else if ((currentTime - startTime) > (30 * 60 * 1000)) {
                LogUtils.info("xyz---订单超时：" + currentTime);
                remainingSeconds = 0;
                setText("");
                setTextSize(14);
                setDrawableWithPadding(null, 5);
                stop();
            } else {
                remainingSeconds = 0;
                setText("");
                setDrawableWithPadding(null, 5);
                stop();
            }
        }
    }


    public interface OnTimeTickListener {
        void onTick(long remainingSeconds);
    }

    public interface OnTimeFinishListener {
        void onFinish();
    }

    /**
     * 计时监听器
     */
    public void setTimeChangeListener(TimeRunTextView.OnTimeTickListener listener) {
        this.tickListener = listener;
    }

    /**
     * 计时结束监听器
     */
    public void setTimeViewListener(TimeRunTextView.OnTimeFinishListener listener) {
        this.finishListener = listener;
    }

    public TimeRunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRunTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimeRunTextView(Context context) {
        super(context);
    }

}

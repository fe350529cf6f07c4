/*
 * Rotates an array of strings through a TextSwitcher, animating each new line in and the old one
 * out. A Timer runs SwitchTask on its own thread at a fixed rate. SwitchTask only sends message 1
 * to the Handler created with the view. The Handler advances currentIndex with wraparound and sets
 * the text. setResources must be called before setTextStillTime. stopSwitching cancels the timer,
 * and a later setTextStillTime creates a new one.
 */
package com.prisalin.agentapp2.function.main.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.prisalin.agentapp2.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>描述：消息轮询组件</p>
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    //轮询的内容
    private String[] resources;
    // 当前显示的是在数组中的位置索引
    private int currentIndex = -1;
    /**
     * Kept for makeView and for loading the animations, both of which need a context after
     * construction.
     */
    private Context context;
    /**
     * Set to null by stopSwitching, which is why setupViews and setTextStillTime both check for
     * null before use.
     */
    private Timer timer;

    public TextSwitchView(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        if (timer == null){
            this.timer = new Timer();
        }
        // setFactory calls makeView right away to create the two TextViews the switcher alternates
        // between, so the factory must be in place before any setText.
        setFactory(this);
        Animation in = AnimationUtils.loadAnimation(context, R.anim.in_animation);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.out_animation);
        setInAnimation(in);
        setOutAnimation(out);
    }

    private int nextIndex() {
        int result = currentIndex + 1;
        // From -1 the first call gives 0. With three strings, index 2 gives 3, which is past the
        // last index 2, so it wraps to 3 - 3 = 0.
        return result > resources.length - 1 ? result - resources.length : result;
    }

    /**
     * 停止自动切换
     */
    public void stopSwitching() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private void updateText() {
        setText(resources[currentIndex]);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        // The dimension is already in pixels, so the size is applied in pixel units to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
        textView.setTextColor(getResources().getColor(R.color.color_black_33));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public void setResources(String[] resources) {
        this.resources = resources;
        // Resetting to -1 makes the next tick show the first string of the new array.
        currentIndex = -1;
    }

    public void setTextStillTime(long textStillTime) {
        if (timer == null){
            this.timer = new Timer();
        }
        // The first switch comes after 1 ms, then one switch every textStillTime ms.
        this.timer.scheduleAtFixedRate(new SwitchTask(),
                1, textStillTime);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    currentIndex = nextIndex();
                    updateText();
                    break;
            }
        }
    };

    private class SwitchTask extends TimerTask {
        @Override
        public void run() {
            // The timer thread only sends a message; setText runs later in handleMessage on the
            // handler's thread.
            handler.sendEmptyMessage(1);
        }
    }
}

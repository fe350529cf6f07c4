/*
 * Turns a text view into a seconds countdown. setCountDown stores an end time, and while time
 * remains a one-second Rx interval on the main thread writes the seconds left and keeps the view
 * disabled. When time runs out the view is re-enabled, the timer disposed and the inflated text
 * restored. Attaching resumes from the stored end time, and detaching disposes the timer.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.prisalin.modulemarketbase.http.BaseObserver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CountDownTextView extends AppCompatTextView {
    private final Context context;
    private long endTime = 0;
    private boolean counting = false;
    private String defaultText;
    private CompositeDisposable subscription;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSubscription();
    }

    // 初始化倒计时器
    private void initSubscription() {
        subscription = new CompositeDisposable();
        setEnabled(true);
    }

    // 启动倒计时
    private void startCountDown() {
        setEnabled(false);
        // Disposes any earlier interval first, so repeated starts do not leave two timers writing
        // the text.
        subscription.clear();
        // The first tick comes after one second, so the text keeps its current value until then.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        subscription.add(d);
                        counting = true;
                    }

                    @Override
                    public void onNext(Long value) {
                        super.onNext(value);
                        updateCountDown();
                    }
                });
    }

    // 更新倒计时状态
    private void updateCountDown() {
        // Whole seconds by truncation: 59,400 ms left shows 59, and 400 ms left counts as 0 and
        // ends the countdown.
        long duration = (endTime - System.currentTimeMillis()) / 1000;
        if (duration <= 0) {
            counting = false;
            setEnabled(true);
            subscription.clear();
            setText(defaultText);
        } else {
            counting = true;
            setEnabled(false);
            setText(duration + "");
        }
    }

    private void stopCountDown() {
        subscription.clear();
    }

    // 根据剩余时间启用或关闭倒计时
    private void refresh() {
        // With one second or less left no timer starts, and updateCountDown runs once instead.
        if (endTime - System.currentTimeMillis() > 1000) {
            startCountDown();
        } else {
            updateCountDown();
        }
    }

    // 修改倒计时截止时间
    public CountDownTextView setCountDown(int duration) {
        // The duration is in seconds.
        endTime = System.currentTimeMillis() + duration * 1000;
        refresh();
        return this;
    }

    // 跟随View附着和分离窗口启动和关闭倒计时
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountDown();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Captures the XML text so it can be restored when the countdown ends.
        defaultText = getText().toString();
    }
}

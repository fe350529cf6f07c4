/*
 * Static helpers for linear membership search over String and int varargs, a check for any
 * non-empty string, and two RxJava timers. Both timers run work on the main thread after a delay:
 * one is tied to a CompositeDisposable, and the other re-enables a view to block rapid repeated
 * clicks.
 */
package com.prisalin.agentapp2.stock.common.util;

import android.view.View;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.concurrent.TimeUnit;

public class CommonUtils {

    /**
     * True when value equals some element. It follows indexOf's rules, so a value StringUtils
     * treats as empty never matches.
     */
    public static boolean contain(String value, String... values) {
        return indexOf(value, values) >= 0;
    }

    public static int indexOf(String value, String... values) {

        // A null or empty array, or a value StringUtils treats as empty, gives -1 even if that
        // value appears in values.
        if (values == null || values.length == 0 || StringUtils.isEmpty(value)) {
            return -1;
        }

        for (int i = 0; i < values.length; i++) {
            String d = values[i];
            // equals is called on value, which is non-null here, so null elements are simply
            // skipped. The first match wins: indexOf("b", "a", "b", "b") returns 1.
            if (value.equals(d)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean contain(int value, int... array) {
        return indexOf(value, array) >= 0;
    }
    public static int indexOf(int value, int... array) {

        // Precondition: array must be non-null. Calling with no varargs passes an empty array and
        // returns -1.
        for (int i = 0; i < array.length; i++) {
            if (value == array[i]) {
                return i;
            }
        }
        return -1;
    }

    public static boolean notEmpty(String... values) {

        // Returns true at the first non-empty element. All-empty input or no arguments give false.
        for (String value : values) {
            if (!StringUtils.isEmpty(value)) {
                return true;
            }
        }

        return false;
    }


    public static void postDelay(Runnable runnable, long delay, CompositeDisposable baseView) {
        // The timer emits once after delay milliseconds. Observing on the main thread lets
        // runnable touch views. baseView is handed to BaseObserver.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(baseView) {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
    }
    /**
     * 防止view点击过快
     * @param v             需要设置的view
     * @param millis        调用后的过久过期
     */
    public static void preventViewClick(final View v, long millis) {
        // Disabled at once so further taps are ignored until the timer fires after millis.
        v.setEnabled(false);
        Observable.timer(millis,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        // The view is re-enabled only while it still has a parent and a context,
                        // which skips views removed from the hierarchy in the meantime.
                        if (v != null && v.getParent() != null && v.getContext() != null) {
                            v.setEnabled(true);
                        }
                    }
                });

    }
    public static void preventViewClick(final View v) {
        // Default lock of 1000 ms.
        preventViewClick(v, 1000);
    }
}

/*
 * A drawer-style filter panel that slides down from above its own top edge. When hidden it is
 * translated up by its full measured height, and when shown it animates to translation 0.
 * Subclasses supply the filter content and the onExpand/onCollapse hooks, and a full-size shade
 * view added after inflation hides the panel when tapped. The open flag and hiddenTranslationY are
 * shared by the show/hide methods and by the layout pass, which recomputes the hidden offset on
 * every layout. A static helper checks a from/to date range on a StockFilter2 and can toast why it
 * failed.
 */
package com.prisalin.agentapp2.stock.common.widget.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewUtils;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterable;

import java.util.Calendar;

/**
 * 筛选抽屉顶部显示
 */
public abstract class BaseFilterLayout extends LinearLayout {
    public final Context context;
    /**
     * Only stored here through setOnFilterChangeListener; it is public so subclasses can call it.
     */
    public OnFilterChangeListener listener;
    private View shadeView;

    public BaseFilterLayout(Context context) {
        this(context, null);
    }

    public BaseFilterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFilterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The shade is added after the inflated children at match-parent size, so in this vertical
        // layout it fills the space below the filter content and catches taps outside it.
        addView(shadeView = new View(context), -1, -1);
        shadeView.setOnClickListener(this::onShadeClick);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // 避免触摸事件被上层窗口捕获，导致其他层的一些复杂的触摸操作失效
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            // 避免触摸事件被上层窗口捕获，导致其他层的一些复杂的触摸操作失效
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consuming every touch stops taps and drags on the panel from falling through to views
        // underneath.
        return true;
    }

    protected void setShade(boolean shade) {
        // A color of 0 is fully transparent, which removes the shade; showing only sets the shade
        // color once its slide-in animation has ended.
        setBackgroundColor(shade ? ContextCompat.getColor(context, R.color.color_smm_stock_shade_bg_color) : 0);
    }

    @SensorsDataInstrumented
    private void onShadeClick(View view) {
        // A shade tap collapses with fromUser false, so onCollapse sees it the same as a
        // programmatic hide.
        hide();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout so the hidden offset follows size changes, for example when the
        // keyboard resizes the window.
        this.changeHiddenPosition();
    }

    /**
     * Translation used while hidden: minus the latest measured height, and 0 until the first
     * layout.
     */
    private int hiddenTranslationY = 0;
    /**
     * True while the panel is hidden or hiding and false while it is shown or showing; isOpen
     * returns the negation.
     */
    private boolean open = true;

    private void changeHiddenPosition() {
        int measuredHeight = getMeasuredHeight();
        // Re-pins only while hidden and only when the panel has grown. For example, hidden at -400
        // and remeasured to 600 gives -400 > -600, so the panel moves to -600; shrinking from 600
        // to 400 leaves it at -600, still off-screen.
        if (open) {
            if (hiddenTranslationY > -measuredHeight) {
                firstLayout = true;
            }
        }
        hiddenTranslationY = -measuredHeight;
        // A height of 0, meaning not measured yet, leaves firstLayout set so the pin happens on a
        // later pass.
        if (measuredHeight > 0 && firstLayout) {
            firstLayout = false;
            // 显示键盘会改变View大小，导致隐藏的位置出错，如果当前还在隐藏状态，则重新进行隐藏
            setShade(false);
            setTranslationY(hiddenTranslationY);
            open = true;
        }
    }

    /**
     * Starts true so the first measured layout moves the panel to its hidden position.
     */
    private boolean firstLayout = true;

    /**
     * 展开前调用
     */
    protected abstract void onExpand();

    /**
     * 收起后调用
     */
    protected abstract void onCollapse(boolean fromUser);

    /**
     * Calls onExpand before any animation so a subclass can prepare its content first;
     * showAnimated is the same slide without this hook.
     */
    public BaseFilterLayout show() {
        onExpand();
        // The listener is cleared before cancel because onAnimationEnd also fires on cancel;
        // without this, an older hide or show callback could re-pin the panel or apply the shade.
        animate().setListener(null).cancel();
        open = false;
        // If the panel is already fully shown, this returns without changing the shade.
        if (getTranslationY() == 0) {
            return this;
        }
        animate().translationY(0)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The shade appears only after the slide completes.
                        setShade(true);
                    }
                })
                .start();
        return this;
    }

    /**
     * Same slide as show, but onExpand is not called.
     */
    public BaseFilterLayout showAnimated() {
        animate().setListener(null).cancel();
        open = false;
        if (getTranslationY() == 0) {
            return this;
        }
        animate().translationY(0)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setShade(true);
                    }
                })
                .start();
        return this;
    }

    public BaseFilterLayout hide() {
        return hideAndNotify(false);
    }

    public BaseFilterLayout hideAndNotify(boolean fromUser) {
        // The shade is removed at once, before the slide-up starts.
        setShade(false);
        animate().setListener(null).cancel();
        open = true;
        if (getTranslationY() == hiddenTranslationY) {
            return this;
        }
        animate().translationY(hiddenTranslationY)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Snaps to the latest hidden offset in case the height changed during the
                        // 300 ms slide, unless a show has taken over since (open false).
                        if (open && getTranslationY() != hiddenTranslationY) {
                            setTranslationY(hiddenTranslationY);
                        }
                    }
                }).start();
        // onCollapse runs just after the animation starts, not when it ends, and is skipped when
        // the panel was already at the hidden offset.
        onCollapse(fromUser);
        return this;
    }

    public BaseFilterLayout hideAnimated() {
        return hideAnimatedAndNotify(false);
    }

    /**
     * Same slide-up as hideAndNotify, but onCollapse is not called.
     */
    public BaseFilterLayout hideAnimatedAndNotify(boolean fromUser) {
        setShade(false);
        animate().setListener(null).cancel();
        open = true;
        if (getTranslationY() == hiddenTranslationY) {
            return this;
        }
        animate().translationY(hiddenTranslationY)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (open && getTranslationY() != hiddenTranslationY) {
                            setTranslationY(hiddenTranslationY);
                        }
                    }
                }).start();
        return this;
    }

    /**
     * 根据当前打开状态进行切换打开和收起
     */
    public BaseFilterLayout toggle() {
        // Because open is true while hidden, true here leads to show.
        if (open) {
            show();
        } else {
            hide();
        }
        return this;
    }

    /**
     * 根据当前打开状态进行切换打开和收起
     */
    public BaseFilterLayout toggleAnimated() {
        if (open) {
            showAnimated();
        } else {
            hideAnimated();
        }
        return this;
    }

    /**
     * 无动画，回到初始位置，即隐藏状态
     */
    public BaseFilterLayout resetPosition() {
        // Jumps straight to the hidden offset; onCollapse(false) runs only if the panel actually
        // moved.
        setShade(false);
        animate().setListener(null).cancel();
        open = true;
        if (getTranslationY() == hiddenTranslationY) {
            return this;
        }
        setTranslationY(hiddenTranslationY);
        onCollapse(false);
        return this;
    }

    public boolean isOpen() {
        return !open;
    }

    public BaseFilterLayout setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Alpha is set before the slide, so hiding makes the panel invisible at once while it still
     * animates up.
     */
    public void setShow(boolean show) {
        if (show) {
            ViewUtils.setViewAlpha(this, 1f);
            show();
        } else {
            ViewUtils.setViewAlpha(this, 0f);
            hide();
        }
    }

    /**
     * Checks in this order: both dates empty passes; exactly one empty fails; from after to fails;
     * from earlier than offsetMonth months before now fails when offsetMonth > 0 and minMsg is a
     * non-zero string resource; to after now fails. Each failure shows a toast only when toast is
     * true.
     */
    protected static boolean validateDateRange(StockFilter2 filter, boolean toast, int offsetMonth, int minMsg) {
        // 两个日期都未选择时视为有效
        if (filter.fromDateBean.isClear() && filter.toDateBean.isClear()) {
            return true;
        }
        if (filter.fromDateBean.isClear()) {
            if (toast) {
                ToastUtils.showToast(R.string.smm_stock_please_choose_from_date);
            }
            return false;
        }
        if (filter.toDateBean.isClear()) {
            if (toast) {
                ToastUtils.showToast(R.string.smm_stock_please_choose_to_date);
            }
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        Calendar calendar3 = Calendar.getInstance();
        StockFilter2.DateValue fromDateBean = filter.fromDateBean;
        StockFilter2.DateValue toDateBean = filter.toDateBean;
        // Both dates get the same +1 day shift, so their comparison is unchanged. Calendar's
        // lenient set rolls a day past month end into the next month, and the time-of-day fields
        // keep the current time from getInstance.
        calendar3.set(fromDateBean.year, fromDateBean.month, fromDateBean.day + 1);
        calendar2.set(toDateBean.year, toDateBean.month, toDateBean.day + 1);
        if (calendar3.after(calendar2)) {
            if (toast) {
                ToastUtils.showToast(R.string.smm_stock_date_to_earlier_from);
            }
            return false;
        }
        if (offsetMonth > 0 && minMsg != 0) {
            // For example, offsetMonth 3 on 15 June gives 15 March, so a from date of 10 March
            // fails with minMsg.
            calendar.add(Calendar.MONTH, -offsetMonth);
            if (calendar3.before(calendar)) {
                if (toast) {
                    ToastUtils.showToast(minMsg);
                }
                return false;
            }
        }
        // The to date is compared with the current moment from a fresh Calendar.
        if (toDateBean.after(Calendar.getInstance())) {
            if (toast) {
                ToastUtils.showToast(R.string.smm_stock_choose_to_date_after_today);
            }
            return false;
        }
        return true;
    }

    /**
     * 筛选改变
     */
    public interface OnFilterChangeListener {
        public void onFilterChanged(StockFilterable filter, boolean reset);
    }
}

package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * A full-screen popup whose inner panel slides in. Subclasses give the content view, the panel to
 * animate, the shaded area that closes the popup and the show animation; each under one of the
 * names the subclasses use.
 */
public abstract class BasePopupWindow {

    protected final Context mContext;
    private final PopupWindow popupWindow;
    private final View contentView;
    private final View animaView;
    private final Animation showAnimation;
    private boolean outsideDismiss = true;

    public BasePopupWindow(Context context) {
        mContext = context;
        contentView = firstOf(createView(), createContentView());
        animaView = firstOf(getAnimaView(), firstOf(getPopupAnimaView(), getAnimationView()));
        View dismissView = firstOf(getClickToDismissView(), firstOf(getOutsideView(), getDismissView()));
        Animation animation = createAnimation();
        showAnimation = animation != null ? animation : getShowAnimation();

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        if (dismissView != null) {
            dismissView.setOnClickListener(v -> {
                if (outsideDismiss) {
                    dismiss();
                }
            });
        }
    }

    private static <T> T firstOf(T first, T second) {
        return first != null ? first : second;
    }

    // The content view, under either name.
    public View createView() {
        return null;
    }

    public View createContentView() {
        return null;
    }

    // The panel that slides in, under any of its names.
    public View getAnimaView() {
        return null;
    }

    public View getPopupAnimaView() {
        return null;
    }

    public View getAnimationView() {
        return null;
    }

    // The shaded area whose tap closes the popup, under any of its names.
    public View getClickToDismissView() {
        return null;
    }

    public View getOutsideView() {
        return null;
    }

    public View getDismissView() {
        return null;
    }

    // The show animation, under either name.
    protected Animation createAnimation() {
        return null;
    }

    protected Animation getShowAnimation() {
        return null;
    }

    /** A slide of the panel from y = start to y = end, in milliseconds. */
    protected Animation getTranslateAnimation(int start, int end, int durationMillis) {
        Animation animation = new TranslateAnimation(0, 0, start, end);
        animation.setDuration(durationMillis);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    protected Animation buildAnimation(int start, int end, int durationMillis) {
        return getTranslateAnimation(start, end, durationMillis);
    }

    protected Animation createAnimation(int start, int end, int durationMillis) {
        return getTranslateAnimation(start, end, durationMillis);
    }

    protected View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public void showPopupWindow() {
        View anchor = mContext instanceof Activity ? ((Activity) mContext).getWindow().getDecorView() : contentView;
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        if (animaView != null && showAnimation != null) {
            animaView.startAnimation(showAnimation);
        }
    }

    public void showPopup() {
        showPopupWindow();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void dismissPopup() {
        dismiss();
    }

    /** Whether a tap on the shaded area closes the popup. */
    public void setOutsideDismiss(boolean dismiss) {
        outsideDismiss = dismiss;
    }

    public void setOutSideDismiss(boolean dismiss) {
        setOutsideDismiss(dismiss);
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        setOutsideDismiss(dismiss);
    }

    public void setOutsideTouchable(boolean dismiss) {
        setOutsideDismiss(dismiss);
    }

    /** Whether the back key closes the popup. */
    public void setBackDismiss(boolean dismiss) {
        popupWindow.setFocusable(dismiss);
    }

    public void setBackPressEnable(boolean dismiss) {
        setBackDismiss(dismiss);
    }

    public void setDismissOnBackPress(boolean dismiss) {
        setBackDismiss(dismiss);
    }

    public void setFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
    }
}

/*
 * Builds a focusable PopupWindow around the view the subclass supplies, backs it with
 * half-transparent black and wires the subclass's dismiss area to close it. Showing anchors it to
 * the activity's decor view at the top-left corner and then runs the subclass's entrance animation
 * on the view it names.
 */
package com.prisalin.agentapp2.common.ui.popwindow;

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
 * A full-window popup over the current screen: the subclass makes its view in onCreatePopupView
 * (called from the constructor), names the area whose tap closes it and the panel that slides in
 * with initShowAnimation.
 */
public abstract class BasePopupWindow {

    private final Context popupContext;
    private final View popupView;
    private final PopupWindow popupWindow;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        popupContext = context;
        // onCreatePopupView runs inside this constructor, before the subclass's field initializers
        // and constructor body, so it must not rely on subclass fields set there.
        popupView = onCreatePopupView();
        // The last argument makes the popup focusable, so it receives key input while shown.
        popupWindow = new PopupWindow(popupView, width, height, true);
        // An ARGB color: black at alpha 0x80, about half opaque, covering the screen behind the
        // panel.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(v -> dismiss());
        }
    }

    public abstract View onCreatePopupView();

    public abstract View getClickToDismissView();

    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    public View findViewById(int id) {
        return popupView.findViewById(id);
    }

    public void showPopupWindow() {
        // Showing needs an Activity window to anchor to; with any other context the call does
        // nothing.
        if (!(popupContext instanceof Activity)) {
            return;
        }
        popupWindow.showAtLocation(((Activity) popupContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        View animaView = initAnimaView();
        Animation animation = initShowAnimation();
        // Either hook may return null to skip the animation.
        if (animaView != null && animation != null) {
            animaView.startAnimation(animation);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** Slides vertically from start to end pixels over duration milliseconds. */
    protected Animation getTranslateAnimation(int start, int end, int duration) {
        // Only y moves, since both x deltas are 0: getTranslateAnimation(800, 0, 300) slides the
        // panel up from 800 pixels below into place over 300 ms.
        Animation animation = new TranslateAnimation(0, 0, start, end);
        animation.setDuration(duration);
        return animation;
    }
}

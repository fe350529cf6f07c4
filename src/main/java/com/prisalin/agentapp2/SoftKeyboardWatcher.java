/*
 * Infers soft keyboard show and hide from changes in the window's visible height. Every global
 * layout pass measures the decor view's visible frame and compares it with the last height
 * accepted. Only jumps larger than limit are reported, and only they move that baseline. attach
 * creates a watcher and sets its listener; the layout listener registered in the constructor keeps
 * a reference to the watcher.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {

    private View decorView;

    int lastVisibleHeight;

    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyboardWatcher(Activity activity) {
        // The change threshold in pixels, as returned by DisplayUtil.dipToPx for 70.
        final int limit = DisplayUtil.dipToPx(activity, 70);
        decorView = activity.getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        // 获取窗口中的可见区域
                        decorView.getWindowVisibleDisplayFrame(r);
                        // 可见区域的高度
                        int visibleHeight = r.height();
                        System.out.println("" + visibleHeight);

                        // 第一次回调时只记录高度
                        if (lastVisibleHeight == 0) {
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        if (lastVisibleHeight == visibleHeight) return;
                        // Example with limit 200: a baseline of 1800 and a new height of 1000
                        // reports shown with 800 and moves the baseline to 1000. Going back from
                        // 1000 to 1800 reports hidden with 800. A change from 1800 to 1700 reports
                        // nothing and keeps 1800. The baseline moves even when no listener is set.
                        if (lastVisibleHeight - visibleHeight > limit) {
                            if (listener != null) {
                                listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        if (visibleHeight - lastVisibleHeight > limit) {
                            if (listener != null) {
                                listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                        }
                    }
                });
    }

    public static void attach(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyboardWatcher(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }

}

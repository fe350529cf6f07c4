/*
 * Adapts SoftKeyboardWatcher's height-carrying callbacks to a two-method listener for one
 * activity. Each call to setKeyboardVisibilityListener attaches another watcher listener to that
 * activity.
 */
package com.prisalin.agentapp2.common.ui.view;

import android.app.Activity;

import com.prisalin.agentapp2.SoftKeyboardWatcher;

/**
 * Tells a screen when the soft keyboard comes up and goes down, through SoftKeyboardWatcher.
 */
public class KeyboardListenerHelper {

    private final Activity activity;

    private KeyboardListenerHelper(Activity activity) {
        this.activity = activity;
    }

    public static KeyboardListenerHelper with(Activity activity) {
        return new KeyboardListenerHelper(activity);
    }

    public void setKeyboardVisibilityListener(final KeyboardVisibilityListener listener) {
        SoftKeyboardWatcher.attach(activity, new SoftKeyboardWatcher.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                listener.onKeyboardShow();
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                listener.onKeyboardHide();
            }
        });
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}

package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard opened for the view's window. */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = imm(view);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of the window's focused view, if any. */
    public static void hideKeyboard(Window window) {
        if (window == null) {
            return;
        }
        View focus = window.getCurrentFocus();
        hideKeyboard(focus != null ? focus : window.getDecorView());
    }

    public static void hideSoftInput(Window window) {
        hideKeyboard(window);
    }

    public static void hide(View view) {
        hideKeyboard(view);
    }

    /** Focuses the view and opens the keyboard for it. */
    public static void show(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = imm(view);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** "open" shows the keyboard for the view, "close" hides it. */
    public static void toggleSoftInput(View view, String action) {
        if ("open".equals(action)) {
            show(view);
        } else if ("close".equals(action)) {
            hideKeyboard(view);
        }
    }
}

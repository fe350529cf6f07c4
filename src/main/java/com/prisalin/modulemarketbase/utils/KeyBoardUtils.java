package com.prisalin.modulemarketbase.utils;

import android.view.View;

import com.prisalin.agentapp2.KeyboardUtils;

/** The soft keyboard helper under the name the intake screens use. */
public class KeyBoardUtils extends KeyboardUtils {

    public static void showKeyboard(View view) {
        show(view);
    }

    /** "open" shows the keyboard for the view, "close" hides it. */
    public static void toggleKeyboard(View view, String action) {
        toggleSoftInput(view, action);
    }
}

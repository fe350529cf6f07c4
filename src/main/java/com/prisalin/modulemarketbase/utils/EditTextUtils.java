/*
 * Opens or closes the soft keyboard for one EditText. Hiding uses the field's window token and
 * then drops its focus. Showing first makes the field focusable and focused, because the keyboard
 * attaches to the focused view.
 */
package com.prisalin.modulemarketbase.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an input field.
 */
public class EditTextUtils {

    public static void hideSoftInput(EditText editText, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // Clearing focus after hiding stops the field from taking keys or reopening the keyboard.
        editText.clearFocus();
    }

    /** Focuses the field and opens the keyboard on it. */
    public static void showSoftInputFromWindow(EditText editText) {
        // requestFocus fails on a view that is not focusable, so both flags are set before it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT only requests the keyboard; the system may decline, for example when a
            // hardware keyboard is present.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

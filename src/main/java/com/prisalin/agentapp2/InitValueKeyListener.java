package com.prisalin.agentapp2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * The starting-value field of the pick-code settings: the keyboard's enter key closes the keyboard
 * and ends the editing instead of adding a line.
 */
public class InitValueKeyListener implements View.OnKeyListener {

    private final EditText editText;

    public InitValueKeyListener(Context context, EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            KeyboardUtils.hideKeyboard(editText);
            editText.clearFocus();
        }
        return true;
    }
}

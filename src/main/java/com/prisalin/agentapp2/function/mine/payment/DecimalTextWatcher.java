/*
 * Saves the text before each edit and checks the text after it; an edit that fails the check is
 * undone by writing the saved text back.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field to at most integerDigits digits before the point and decimalDigits after
 * it; a keystroke that goes beyond is taken back.
 */
public class DecimalTextWatcher implements TextWatcher {

    private final EditText editText;
    private final int integerDigits;
    private final int decimalDigits;
    private String before = "";

    public DecimalTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
        this.editText = editText;
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        before = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The text is split at the first point; with limits 5 and 2, "12.345" gives the fraction
        // "345", which is too long, so "12.34" is restored.
        int point = text.indexOf('.');
        String whole = point < 0 ? text : text.substring(0, point);
        String fraction = point < 0 ? "" : text.substring(point + 1);
        // A point inside the fraction means a second point was typed, as in "1.2.3", and that edit
        // is undone too.
        if (whole.length() > integerDigits || fraction.length() > decimalDigits || fraction.indexOf('.') >= 0) {
            // Replacing the text fires afterTextChanged again, so the watcher detaches first and
            // reattaches afterwards to avoid re-entering this check.
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), before);
            editText.setSelection(s.length());
            editText.addTextChangedListener(this);
        }
    }
}

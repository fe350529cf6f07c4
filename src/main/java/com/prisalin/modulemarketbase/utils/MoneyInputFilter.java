/*
 * Rebuilds the whole text the field would hold after the edit and checks that, so pasted text and
 * edits in the middle meet the same rules as typing. Returning null accepts the edit, an empty
 * string rejects it, and "0." replaces the typed text.
 */
package com.prisalin.modulemarketbase.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a field take an amount only: digits with one point and at most two decimals. A point typed
 * first becomes "0.".
 */
public class MoneyInputFilter implements InputFilter {

    private static final int DECIMALS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        // Deleting everything is allowed.
        if (result.isEmpty()) {
            return null;
        }
        if (result.equals(".")) {
            return "0.";
        }
        int point = result.indexOf('.');
        if (point != result.lastIndexOf('.')) {
            return "";
        }
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c != '.' && !Character.isDigit(c)) {
                return "";
            }
        }
        // Counts digits after the point: "1.23" has 4-1-1 = 2 and passes, while "1.234" has 3 and
        // is rejected.
        if (point >= 0 && result.length() - point - 1 > DECIMALS) {
            return "";
        }
        return null;
    }
}

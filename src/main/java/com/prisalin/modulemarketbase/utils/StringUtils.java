/*
 * Keeps the base module's helper names and forwards most of them to
 * com.prisalin.agentapp2.StringUtils, CheckUtils or UIUtils. Some pairs of names lead to the same
 * target, such as checkString and emptyIfNull, or ifEmptyOrNullThen and getSuggestData. Only the
 * varargs isEmpty, notNull, getSubCount and setTextColor have their own logic here. Of those, the
 * ones that test emptiness reuse the shared isEmpty.
 */
package com.prisalin.modulemarketbase.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * String helper of the base module; the common rules are com.prisalin.agentapp2.StringUtils's.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return com.prisalin.agentapp2.StringUtils.isEmpty(text);
    }

    /** True when any of the texts is empty. */
    public static boolean isEmpty(CharSequence first, CharSequence... others) {
        // Stops at the first empty text. With no extra arguments only first is checked, and others
        // must not be passed as a null array, or the loop throws.
        if (com.prisalin.agentapp2.StringUtils.isEmpty(first)) {
            return true;
        }
        for (CharSequence other : others) {
            if (com.prisalin.agentapp2.StringUtils.isEmpty(other)) {
                return true;
            }
        }
        return false;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return com.prisalin.agentapp2.StringUtils.equals(a, b);
    }

    public static boolean notNull(Object value) {
        return value != null;
    }

    public static String checkString(String text) {
        return com.prisalin.agentapp2.StringUtils.nullToEmpty(text);
    }

    public static String emptyIfNull(String text) {
        return com.prisalin.agentapp2.StringUtils.nullToEmpty(text);
    }

    public static String ifEmptyOrNullThen(String text, String defaultText) {
        return com.prisalin.agentapp2.StringUtils.defaultIfEmpty(text, defaultText);
    }

    public static String getSuggestData(String text, String defaultText) {
        return com.prisalin.agentapp2.StringUtils.defaultIfEmpty(text, defaultText);
    }

    public static String hidePhone(String phone) {
        return com.prisalin.agentapp2.StringUtils.maskPhone(phone);
    }

    public static String hideName(String name) {
        return com.prisalin.agentapp2.StringUtils.maskName(name);
    }

    public static String subStringEndDot(String text, int maxLength) {
        return com.prisalin.agentapp2.StringUtils.ellipsize(text, maxLength);
    }

    public static String subString(int start, int end, String text) {
        return com.prisalin.agentapp2.StringUtils.substring(start, end, text);
    }

    public static String filterNumber(String text) {
        return com.prisalin.agentapp2.StringUtils.extractDigits(text);
    }

    public static boolean checkChinese(String text) {
        return CheckUtils.checkChinese(text);
    }

    /** How many times sub occurs in text, without overlaps. */
    public static int getSubCount(String text, String sub) {
        // Besides giving 0 for empty input, this guards the loop: with an empty sub, indexOf("", i
        // + 0) would keep returning i and never end.
        if (com.prisalin.agentapp2.StringUtils.isEmpty(text) || com.prisalin.agentapp2.StringUtils.isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        // Each search resumes after the end of the previous match, so matches never overlap. For
        // "aaaa" and "aa", matches are found at 0 and 2, then indexOf from 4 gives -1, so the
        // count is 2, not 3.
        for (int i = text.indexOf(sub); i >= 0; i = text.indexOf(sub, i + sub.length())) {
            count++;
        }
        return count;
    }

    /** The text with the characters from start to end (exclusive) in the given colour, e.g. "#ff0000". */
    public static SpannableString setTextColor(String text, String color, int start, int end) {
        // A null text becomes an empty string. start and end must lie within the text, or setSpan
        // throws IndexOutOfBoundsException. The colour must be a form Color.parseColor accepts, or
        // it throws IllegalArgumentException.
        SpannableString spannable = new SpannableString(com.prisalin.agentapp2.StringUtils.nullToEmpty(text));
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static String getString(int resId) {
        return UIUtils.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return UIUtils.getString(resId, formatArgs);
    }
}

package com.prisalin.modulemarketbase.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.prisalin.agentapp2.StringUtils2;

/**
 * String helper of the base module; the common rules are StringUtils2's.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils2.isEmpty(text);
    }

    /** True when any of the texts is empty. */
    public static boolean isEmpty(CharSequence first, CharSequence... others) {
        if (StringUtils2.isEmpty(first)) {
            return true;
        }
        for (CharSequence other : others) {
            if (StringUtils2.isEmpty(other)) {
                return true;
            }
        }
        return false;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return StringUtils2.equals(a, b);
    }

    public static boolean notNull(Object value) {
        return value != null;
    }

    public static String checkString(String text) {
        return StringUtils2.nullToEmpty(text);
    }

    public static String emptyIfNull(String text) {
        return StringUtils2.nullToEmpty(text);
    }

    public static String ifEmptyOrNullThen(String text, String defaultText) {
        return StringUtils2.defaultIfEmpty(text, defaultText);
    }

    public static String getSuggestData(String text, String defaultText) {
        return StringUtils2.defaultIfEmpty(text, defaultText);
    }

    public static String hidePhone(String phone) {
        return StringUtils2.maskPhone(phone);
    }

    public static String hideName(String name) {
        return StringUtils2.maskName(name);
    }

    public static String subStringEndDot(String text, int maxLength) {
        return StringUtils2.ellipsize(text, maxLength);
    }

    public static String subString(int start, int end, String text) {
        return StringUtils2.substring(start, end, text);
    }

    public static String filterNumber(String text) {
        return StringUtils2.extractDigits(text);
    }

    public static boolean checkChinese(String text) {
        return CheckUtils.checkChinese(text);
    }

    /** How many times sub occurs in text, without overlaps. */
    public static int getSubCount(String text, String sub) {
        if (StringUtils2.isEmpty(text) || StringUtils2.isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        for (int i = text.indexOf(sub); i >= 0; i = text.indexOf(sub, i + sub.length())) {
            count++;
        }
        return count;
    }

    /** The text with the characters from start to end (exclusive) in the given colour, e.g. "#ff0000". */
    public static SpannableString setTextColor(String text, String color, int start, int end) {
        SpannableString spannable = new SpannableString(StringUtils2.nullToEmpty(text));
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

package com.prisalin.agentapp2;

/**
 * Another name for StringUtils2.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils2.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return StringUtils2.isNotEmpty(text);
    }

    /** True when either text is empty. */
    public static boolean isAnyEmpty(CharSequence a, CharSequence b) {
        return StringUtils2.isAnyEmpty(a, b);
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static boolean notNull(Object value) {
        return value != null;
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return StringUtils2.equals(a, b);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return StringUtils2.equals(a, b);
    }

    public static String nullToEmpty(String text) {
        return StringUtils2.nullToEmpty(text);
    }

    public static String formatPhone(String phone) {
        return StringUtils2.maskPhone(phone);
    }

    public static String maskPhone(String phone) {
        return StringUtils2.maskPhone(phone);
    }

    public static String extractDigits(String text) {
        return StringUtils2.extractDigits(text);
    }

    public static String extractPhone(String text) {
        return StringUtils2.extractPhone(text);
    }

    public static String getString(int resId) {
        return StringUtils2.getString(resId);
    }
}

package com.prisalin.agentapp2;

/**
 * Another name for StringUtils2's checks.
 */
public class StringUtils3 {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils2.isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtils2.isBlank(text);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return StringUtils2.equals(a, b);
    }
}

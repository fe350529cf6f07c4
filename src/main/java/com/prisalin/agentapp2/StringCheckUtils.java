package com.prisalin.agentapp2;

/**
 * Another name for StringUtils2's emptiness check.
 */
public class StringCheckUtils {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils2.isEmpty(text);
    }
}

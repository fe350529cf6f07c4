package com.prisalin.agentapp2;

/**
 * Another name for StringUtils's emptiness check.
 */
public class StringCheckUtils {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}

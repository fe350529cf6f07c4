/*
 * Argument guards that return the checked value unchanged so they can wrap an assignment, and
 * throw NullPointerException with the given message when the check fails; an empty array or empty
 * string fails just as null does.
 */
package com.prisalin.h5zcache.util;

/**
 * 方法描述：判断数组或者字符串中是否含有null或空值
 */
public class ConditionChecks {

    private ConditionChecks() {
        // Do nothing
    }

    public static Object[] checkArrayNotNull(Object[] objs, String message) {
        if (objs == null || objs.length == 0) {
            throw new NullPointerException(message);
        }

        return objs;
    }

    public static <T> T checkNotNull(T object, String message) {
        if (null == object) {
            throw new NullPointerException(message);
        }

        return object;
    }

    public static String checkStrNotNull(String value, String message) {
        if (isEmpty(value)) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * True for null or zero length; a string of spaces counts as content.
     */
    public static boolean isEmpty(String string) {
        return null == string || string.length() == 0;
    }
}

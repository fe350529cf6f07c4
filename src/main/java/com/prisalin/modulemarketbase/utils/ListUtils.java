package com.prisalin.modulemarketbase.utils;

import java.util.Collection;
import java.util.List;

/**
 * List helper: null counts as empty.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** Clears the list if there is one. */
    public static void releaseList(List<?> list) {
        if (list != null) {
            list.clear();
        }
    }
}

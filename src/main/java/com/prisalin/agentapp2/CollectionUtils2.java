package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.utils.ListUtils;

import java.util.Collection;

/**
 * List helper; isEmpty is ListUtils'.
 */
public class CollectionUtils2 {

    public static boolean isEmpty(Collection<?> list) {
        return ListUtils.isEmpty(list);
    }

    /** A HashMap capacity that holds expectedSize entries without rehashing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}

package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.utils.ListUtils;

import java.util.Collection;
import java.util.List;

/**
 * The list helper: isEmpty and clearList are ListUtils'.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> list) {
        return ListUtils.isEmpty(list);
    }

    public static void clearList(List<?> list) {
        ListUtils.releaseList(list);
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

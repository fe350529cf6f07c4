package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.utils.ListUtils;

import java.util.Collection;
import java.util.List;

/**
 * Another name for the list helper ListUtils.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> list) {
        return ListUtils.isEmpty(list);
    }

    public static void clearList(List<?> list) {
        ListUtils.releaseList(list);
    }
}

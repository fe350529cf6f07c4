/*
 * Walks lists in order with caller-given callbacks, treating a null list as one with no items. map
 * and filter always build and return a new ArrayList, which is empty for null input, and never
 * change the source list; isEmpty hands its check to the market-base module's own ListUtils.
 */
package com.prisalin.agentapp2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List helper with small functional operations; a null list acts as an empty one.
 */
public class ListUtils {

    public interface Action<T> {
        void accept(T item);
    }

    public interface Mapper<T, R> {
        R apply(T item);
    }

    public interface Condition<T> {
        boolean test(T item);
    }

    public static boolean isEmpty(Collection<?> list) {
        return com.prisalin.modulemarketbase.utils.ListUtils.isEmpty(list);
    }

    public static <T> void forEach(List<T> list, Action<? super T> action) {
        if (list == null) {
            return;
        }
        for (T item : list) {
            action.accept(item);
        }
    }

    /**
     * Gives one result per item in source order, so mapping [a, b] yields [f(a), f(b)]; a null
     * from the mapper is added as it is.
     */
    public static <T, R> List<R> map(List<T> list, Mapper<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                result.add(mapper.apply(item));
            }
        }
        return result;
    }

    /**
     * Keeps the same item references, not copies, in their original order, so a filter that
     * rejects everything returns an empty list rather than null.
     */
    public static <T> List<T> filter(List<T> list, Condition<? super T> condition) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                if (condition.test(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}

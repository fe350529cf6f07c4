/*
 * A single instance that acts as both a supplier and a function, returning a new empty ArrayList
 * on each call. The static helpers cast that one instance to whatever generic types the caller
 * needs.
 */
package com.prisalin.agentapp2;

import java.util.ArrayList;
import java.util.List;

public enum EmptyListFunction implements ObjectSupplier<List<Object>> ,
        ObjectFunction<Object, List<Object>> {
    INSTANCE;

    public static <T, O> ObjectFunction<O, List<T>> asFunction() {
        return (ObjectFunction)INSTANCE;
    }

    public static <T>  ObjectSupplier<List<T>> asSupplier() {
        return (ObjectSupplier)INSTANCE;
    }

    @Override
    public List<Object> apply(Object input) {
        return new ArrayList();
    }

    @Override
    public List<Object> get() {
        return new ArrayList();
    }
}

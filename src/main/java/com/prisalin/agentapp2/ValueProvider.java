/*
 * Functional interface that redeclares ObjectSupplier's get, so a lambda or method reference
 * returning T can serve as one.
 */
package com.prisalin.agentapp2;

@FunctionalInterface
public interface ValueProvider<T> extends ObjectSupplier<T> {
    @Override
    T get();
}

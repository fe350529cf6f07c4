/*
 * Consumer whose accept may throw any Throwable, usable wherever RxJava 3 expects a Consumer.
 */
package com.prisalin.agentapp2;

@FunctionalInterface
public interface ThrowingConsumer<T> extends io.reactivex.rxjava3.functions.Consumer<T> {
    void accept(T t) throws Throwable;
}

/*
 * Functional interface that wraps a downstream observer into an observer for the upstream type,
 * and may throw.
 */
package com.prisalin.agentapp2;

/**
 * 将下游观察者转换为上游观察者
 */
@FunctionalInterface
public interface ObserverOperator<Downstream, Upstream> {

    Observer<? super Upstream> apply(Observer<? super Downstream> downstream) throws Throwable;
}

/*
 * Function type that also reports external, infix, inline, operator and suspend flags.
 */
package com.prisalin.agentapp2;

public interface FunctionInfo<R> extends KCallable<R>, Function<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}

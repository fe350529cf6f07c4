/*
 * A Function that also reports how many arguments it takes.
 */
package com.prisalin.agentapp2;

public interface FunctionWithArity<R> extends Function<R> {

    int getArity();
}

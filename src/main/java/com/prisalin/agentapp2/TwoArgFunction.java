/*
 * Declares a two-argument function type that extends Kotlin's Function interface.
 */
package com.prisalin.agentapp2;

import kotlin.Function;

public interface TwoArgFunction<P1, P2, R> extends Function<R> {
    R invoke(P1 p1, P2 p2);
}

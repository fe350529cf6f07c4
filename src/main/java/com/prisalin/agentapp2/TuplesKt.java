/*
 * Static factory that wraps two values in a new Pair, first then second.
 */
package com.prisalin.agentapp2;

public final class TuplesKt {

    public static final <A, B> Pair<A, B> pairOf(final A first, final B second) {
        return new Pair<>(first, second);
    }

}

/*
 * Declares no members. Of its five type parameters, only R is passed to the supertype.
 */
package com.prisalin.agentapp2;

public interface SearchCallback<P1, P2, P3, P4, R> extends qu1<R> {
}

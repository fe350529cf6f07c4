/*
 * Combines FusionRequestable and Disposable into one type that has no members of its own.
 */
package com.prisalin.agentapp2;

public interface TypedCallback<T> extends FusionRequestable<T>, Disposable {
}

/*
 * Marker interface combining FusionRequestable and Subscription, with no members of its own.
 */
package com.prisalin.agentapp2;

public interface TypedContinuation<T> extends FusionRequestable<T>, Subscription {
}

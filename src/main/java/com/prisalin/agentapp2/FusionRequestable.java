/*
 * A QueueFuseable that accepts a requested fusion mode and returns an int.
 */
package com.prisalin.agentapp2;

public interface FusionRequestable<T> extends QueueFuseable<T> {

    int requestFusion(int mode);
}

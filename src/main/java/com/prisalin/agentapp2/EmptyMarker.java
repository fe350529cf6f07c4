/*
 * Declares a marker interface with no methods or constants.
 */
package com.prisalin.agentapp2;

public interface EmptyMarker {}

/*
 * Declares no members; classes implement it to carry this type.
 */
package com.prisalin.agentapp2;

public interface Marker2 {
}

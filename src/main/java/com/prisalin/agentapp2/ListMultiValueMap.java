/*
 * Subtype of MultiValueMap that adds no methods of its own.
 */
package com.prisalin.agentapp2;

public interface ListMultiValueMap<K, V> extends MultiValueMap<K, V> {
}

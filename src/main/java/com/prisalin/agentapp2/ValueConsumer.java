/*
 * Callback that receives one value of type T and returns nothing.
 */
package com.prisalin.agentapp2;

public interface ValueConsumer<T> {

	void accept(T value);
}

/*
 * Declares an empty final generic class with no fields or methods.
 */
package com.prisalin.agentapp2;

public final class GenericHolder<T> {
}

/*
 * Converts a T into a JsonElement using its type and context.
 */
package com.prisalin.agentapp2;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {

    JsonElement serialize(T src, Type typeOfSrc, SerializationContext context);
}

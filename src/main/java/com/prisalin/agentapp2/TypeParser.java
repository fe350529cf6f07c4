package com.prisalin.agentapp2;

import java.lang.reflect.Type;

/**
 * Interface representing a type parser which is capable of parsing a tree into an instance of a provided type.
 * 
 * 
 * @param <T>
 *            the type of object that this parser can process.
 */
public interface TypeParser<T> {

	/**
	 * To parse a tree into an instance of the provided type.
	 * 
	 * @param json
	 *            The tree to be parsed for converting to an object.
	 * @param typeOfT
	 *            The type of the Object to convert to.
	 * @param context
	 *            The context of parsing progress.
	 * @return An instance of type T from parsing {@code json}.
	 * @throws AppRuntimeException2 if the tree cannot be parsed
	 */
	public T parse(JsonTree json, Type typeOfT, ParseContext context) throws AppRuntimeException2;
}

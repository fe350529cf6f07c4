/*
 * Decoded item that holds one character at a position, with a check for whether that character is
 * a dollar sign.
 */
package com.prisalin.agentapp2;

final class CharToken extends DecodedItem {

	private final char value;

	CharToken(int pos, char c) {
		super(pos);
		value = c;
	}

	char getValue() {
		return value;
	}

	boolean isDollar() {
		return value == '$';
	}
}

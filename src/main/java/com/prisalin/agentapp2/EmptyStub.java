/*
 * Declares a public class with no fields, methods or behavior.
 */
package com.prisalin.agentapp2;

public class EmptyStub {
}

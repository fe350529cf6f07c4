/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.prisalin.agentapp2.templatemodel.base;

public class BaseMarker {
}

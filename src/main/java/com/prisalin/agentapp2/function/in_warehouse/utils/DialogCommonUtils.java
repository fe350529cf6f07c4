/*
 * Declares an empty utility class with no fields or methods.
 */
package com.prisalin.agentapp2.function.in_warehouse.utils;

public class DialogCommonUtils {
}

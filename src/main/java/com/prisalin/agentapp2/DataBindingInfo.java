/*
 * Declares an empty public class with no fields or methods.
 */
package com.prisalin.agentapp2;

public class DataBindingInfo {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.prisalin.agentapp2.function.main.fragment;

public class AdTestDialog {
}

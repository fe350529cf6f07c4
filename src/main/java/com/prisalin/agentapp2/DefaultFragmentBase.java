/*
 * Subclass of AbstractDataHolder that adds no members of its own.
 */
package com.prisalin.agentapp2;

public class DefaultFragmentBase extends AbstractDataHolder {
}

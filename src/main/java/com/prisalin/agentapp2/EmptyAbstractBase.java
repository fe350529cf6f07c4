/*
 * Declares a package-private abstract class with no members and no behavior of its own.
 */
package com.prisalin.agentapp2;

abstract class EmptyAbstractBase {
}

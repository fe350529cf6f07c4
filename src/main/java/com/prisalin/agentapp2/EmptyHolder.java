/*
 * Declares a final, package-private class with no members.
 */
package com.prisalin.agentapp2;

final class EmptyHolder {
}

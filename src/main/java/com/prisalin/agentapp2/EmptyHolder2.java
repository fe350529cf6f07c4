package com.prisalin.agentapp2;

/**
 * Marker parameter of the companion constructors (always passed as null), so that they differ from
 * the classes' own constructors.
 */
public final class EmptyHolder2 {
    private EmptyHolder2() {
    }
}

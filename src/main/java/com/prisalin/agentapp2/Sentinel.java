/*
 * A marker object whose private constructor leaves INSTANCE as the only instance.
 */
package com.prisalin.agentapp2;

public final class Sentinel {
    public static final Sentinel INSTANCE = new Sentinel();

    private Sentinel() {
    }
}

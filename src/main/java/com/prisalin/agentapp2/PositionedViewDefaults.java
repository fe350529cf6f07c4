/*
 * Default values for a PositionedView. Each method ignores its argument and returns a constant: 17
 * for the seed, zero for the rest.
 */
package com.prisalin.agentapp2;

public final class PositionedViewDefaults {
    public static int getDefaultSeed(PositionedView o) {
        return 17;
    }

    public static float getDefaultScaleX(PositionedView o) {
        return (float) 0;
    }

    public static float getDefaultScaleY(PositionedView o) {
        return (float) 0;
    }

    public static int getDefaultOffset(PositionedView o) {
        return 0;
    }

    public static int getDefaultIndex(PositionedView o) {
        return 0;
    }
}

/*
 * Holds a detection: a dimension value, the coordinate array exactly as passed, and two points
 * built from startX and endX on the same row.
 */
package com.prisalin.agentapp2;

public final class DetectionResult {
    private final int dimension;
    private final int[] coords;
    private final Point2[] points;

    public DetectionResult(int d, int[] c, int startX, int endX, int row) {
        this.dimension = d;
        this.coords = c;
        this.points = new Point2[]{new Point2((float) startX, (float) row), new Point2((float) endX, (float) row)};
    }

    public Point2[] getPoints() {
        return this.points;
    }

    public int[] getCoords() {
        return this.coords;
    }

    public int getDimension() {
        return this.dimension;
    }

    /**
     * Equality and hashCode use only dimension, so results with different coordinates or points
     * compare equal.
     */
    public boolean equals(Object other) {
        if (!(other instanceof DetectionResult)) {
            return false;
        } else {
            DetectionResult vr = (DetectionResult) other;
            return this.dimension == vr.dimension;
        }
    }

    public int hashCode() {
        return this.dimension;
    }
}

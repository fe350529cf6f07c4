/*
 * Immutable pair of a detected bit matrix and the point arrays found with it; both are returned
 * exactly as given to the constructor.
 */
package com.prisalin.agentapp2;

import java.util.List;

public final class DetectorResult {
    private final BitMatrix2 bits;
    private final List<Point2[]> points;

    public DetectorResult(BitMatrix2 bits, List<Point2[]> points) {
        this.bits = bits;
        this.points = points;
    }

    public BitMatrix2 getBits() {
        return this.bits;
    }

    public List<Point2[]> getPoints() {
        return this.points;
    }
}

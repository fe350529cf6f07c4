/*
 * Receives a Point2 each time a possible result point is reported.
 */
package com.prisalin.agentapp2;

public interface ResultPointCallback {
    void foundPossibleResultPoint(Point2 point);
}

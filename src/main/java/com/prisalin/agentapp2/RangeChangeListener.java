/*
 * Callback taking a new start, a new end and a scroll direction value.
 */
package com.prisalin.agentapp2;

public interface RangeChangeListener {
    void onRangeChanged(int newStart, int newEnd, int scrollDir);
}

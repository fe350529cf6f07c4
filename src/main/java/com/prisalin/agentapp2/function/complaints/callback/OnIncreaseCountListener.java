/*
 * Receives the three per-status complaint counts shown on the list tabs.
 */
package com.prisalin.agentapp2.function.complaints.callback;

public interface OnIncreaseCountListener {
    void showIncreaseCount(int toProcessCount, int timeoutCount, int processedCount);
}

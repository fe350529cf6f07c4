package com.prisalin.agentapp2.function.complaints.callback;

/**
 * ComplaintsDetailModel calls this only after a successful response, so success is always true there.
 */
public interface OnComplaintsHandleListener {
    void callState(boolean success);
}

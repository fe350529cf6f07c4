package com.prisalin.agentapp2.function.complaints.callback;

/**
 * ComplaintsDetailModel calls this only after a successful response, so b is always true there.
 */
public interface OnComplaintsHandleListener {
    void callState(boolean b);
}

package com.prisalin.agentapp2;

/**
 * Handles received content.
 */
public interface ContentReceiver {
    /**
     * @param payload the received content
     * @return the resulting content
     */
    ReceivedContent onReceiveContent(ReceivedContent payload);
}

package com.prisalin.agentapp2;

/**
 * Told how a pick-code repeat check goes: its dialog opening and closing, pausing and resuming,
 * and the shelf and next code it settles on (onMessage).
 */
public interface StatusListener {

    void onOpen();

    void onClose();

    void onPause();

    void onResume();

    void onMessage(String shelfNumber, String message);
}

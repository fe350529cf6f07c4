package com.prisalin.agentapp2;

/**
 * Told how a pick-code repeat check goes: its dialog opening and closing, pausing and resuming,
 * and the shelf and next code it settles on (onMessage). Screens implement each step under one
 * of its names; the checker's names hand on to the settings screen's (no repeat: confirm, a
 * repeated pick code or closing: skip, a kept number: continue, a changed code: onPickCodeChanged).
 */
public interface StatusListener {

    default void onOpen() {
        onConfirm();
    }

    default void onClose() {
        onSkip();
    }

    default void onPause() {
        onSkip();
    }

    default void onResume() {
        onContinue();
    }

    default void onMessage(String shelfNumber, String message) {
        onPickCodeChanged(shelfNumber, message);
    }

    default void onConfirm() {
    }

    default void onSave() {
    }

    default void onPickCodeChanged(String duplicatePickCode, String modifiedPickCode) {
    }

    default void onContinue() {
    }

    default void onSkip() {
    }
}

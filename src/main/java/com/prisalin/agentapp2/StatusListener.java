package com.prisalin.agentapp2;

/**
 * Told how a pick-code repeat check goes: its dialog opening and closing, pausing and resuming,
 * and the shelf and next code it settles on (onMessage).
 * The pick-code settings page listens by outcome instead: no repeat confirms, a failed check
 * skips the check (saves and closes), a repeated code continues, keeping a repeated number skips the check, and a changed
 * number comes as onPickCodeChanged(shelf, new code).
 */
public interface StatusListener {

    default void onOpen() {
        onConfirm();
    }

    default void onClose() {
        onSkip();
    }

    default void onPause() {
        onContinue();
    }

    default void onResume() {
        onSkip();
    }

    default void onMessage(String shelfNumber, String message) {
        onPickCodeChanged(shelfNumber, message);
    }

    default void onConfirm() {
    }

    default void onSave() {
    }

    default void onContinue() {
    }

    default void onSkip() {
    }

    default void onPickCodeChanged(String duplicatePickCode, String modifiedPickCode) {
    }
}

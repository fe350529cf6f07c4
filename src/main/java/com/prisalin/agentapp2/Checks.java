package com.prisalin.agentapp2;

/**
 * Argument checks of the video proxy cache.
 */
final class Checks {

    private Checks() {
    }

    static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}

/*
 * Defines a logging callback taking a numeric level, a tag and a message; the DEFAULT instance
 * passes only the level and message to OkHttp's platform logger, dropping the tag.
 */
package com.prisalin.agentapp2.templatemodel.http.interceptor.logging;

import okhttp3.internal.platform.Platform;

public interface Logger {
    void log(int level, String tag, String message);

    Logger DEFAULT = new Logger() {
        @Override
        public void log(final int level, String tag, final String message) {
            Platform.get().log(level, message, null);
        }
    };
}

// Stand-in for a missing class of the Testin crash agent (vendored in part, not served): limits of the crash store.
package com.testin.agent.util;

import android.content.Context;

public final class AgentConfig {
    /** Attempts to send one crash before it is dropped. */
    private static final int MAX_UPLOAD_COUNT = 3;
    /** Crashes kept at most. */
    private static final int MAX_CRASH_COUNT = 50;

    private AgentConfig() {}

    public static int getMaxUploadCount(Context context) {
        return MAX_UPLOAD_COUNT;
    }

    public static int getMaxCrashCount(Context context) {
        return MAX_CRASH_COUNT;
    }
}

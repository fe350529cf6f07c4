// Stand-in for a missing class of the Testin crash agent (vendored in part, not served): the agent's log.
package com.testin.agent.util;

import android.util.Log;

public final class Logger {
    private Logger() {}

    public static void log(String message) {
        Log.d("TestinAgent", String.valueOf(message));
    }
}
